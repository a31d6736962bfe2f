/*
 * Shows a screen with two buttons that each open the web view screen for one page. A click stores
 * a page key and a localized title, and openWebView passes them as the "key" and "toolbar_title"
 * extras. The toolbar's back arrow defers to onBackPressed.
 */
package com.lorsatix.sg.treasures.ui.plazapremiumfirst;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

public class PlazaPremiumFirstActivity extends BaseActivity {

    private Button termsButton, locationButton;
    /**
     * Both fields are overwritten on every click and only forwarded to openWebView, so they hold
     * whichever button was tapped last.
     */
    private String webKey, webTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plaza_premium_first);
        // setupLayout must run after setContentView because it looks up the toolbar and buttons
        // with findViewById.
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_plaza_premium_first, getActivityContext().getString(R.string.title_plaza_premium_first), true);
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        termsButton = (Button) findViewById(R.id.terms_and_conditions_btn);
        locationButton = (Button) findViewById(R.id.location_btn);

        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is not a URL; the web view screen resolves it to an endpoint.
                webKey = "ppfTerms";
                webTitle = getResources().getString(R.string.terms_and_conditions);
                openWebView(webKey, webTitle);

            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webKey = "ppfLocation";
                webTitle = getResources().getString(R.string.location);
                openWebView(webKey, webTitle);
            }
        });

    }

    /**
     * The extra names must match the ones PlazaPremiumFirstWebviewActivity reads with
     * getStringExtra, or it receives null.
     */
    private void openWebView(String key, String title) {
        Intent intent = new Intent(getActivityContext(), PlazaPremiumFirstWebviewActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("toolbar_title", title);
        startActivity(intent);
    }

    @Override
    protected Context getActivityContext() {
        return PlazaPremiumFirstActivity.this;
    }
}
