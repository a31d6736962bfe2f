/*
 * Loads the terms-of-use page into a WebView. The endpoint comes from M2xManager by the key
 * "termsOfUse"; for any session locale tag other than "en-US" the tag is inserted as the first
 * path segment after the host before loading. onCreate runs setupLayout, which assigns webView,
 * before loadTermsOfUse, which uses it.
 */
package com.lorsatix.sg.treasures.ui.more;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.SessionState;
import com.alteria.m2x.controller.M2xManager;

public class MoreAboutWebActivity extends BaseActivity {

    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_about_web);
        setupLayout();
        // Must follow setupLayout: webView stays null until setupLayout assigns it, and loadUrl on
        // null would throw.
        loadTermsOfUse();
    }

    private void loadTermsOfUse() {
        String endpoint = M2xManager.getEndpoint("termsOfUse");
        String localeTag = SessionState.getInstance().getLocaleTag();
        // "en-US" is the only tag that leaves the endpoint unchanged; the comparison is exact and
        // case-sensitive.
        if (!localeTag.equals("en-US")) {
            /* swap locale path */

            if (endpoint.startsWith("https://")) {
                endpoint = endpoint.replaceFirst("https://", "");
                int slash = endpoint.indexOf('/') < 0 ? endpoint.length() : endpoint.indexOf('/');
                endpoint = "https://" + endpoint.substring(0, slash) + "/" + localeTag +
                        endpoint.substring(slash);
            } else if (endpoint.startsWith("http://")) {
                endpoint = endpoint.replaceFirst("http://", "");
                int slash = endpoint.indexOf('/') < 0 ? endpoint.length() : endpoint.indexOf('/');
                endpoint = "http://" + endpoint.substring(0, slash) + "/" + localeTag +
                        endpoint.substring(slash);
            } else {
                // Without a recognized scheme, the text up to the first '/' is taken as the host
                // and the tag goes after it.
                int slash = endpoint.indexOf('/') < 0 ? endpoint.length() : endpoint.indexOf('/');
                endpoint = endpoint.substring(0, slash) + "/" + localeTag +
                        endpoint.substring(slash);
            }
        }

        webView.loadUrl(endpoint);

    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_more_about_web, getResources().getString(R.string.login_web_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.webView = (WebView) findViewById(R.id.moreAboutWebView);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_more_about_web, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

}
