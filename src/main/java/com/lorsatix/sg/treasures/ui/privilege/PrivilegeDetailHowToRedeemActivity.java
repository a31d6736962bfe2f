/*
 * Shows the privilege's "how to redeem" HTML, received in the "privilegeHowToRedeem" extra, inside
 * a WebView under a localized toolbar title. onCreate reads the extra before setupLayout, which
 * decides what to load. The loading overlay is shown first and hidden right after the HTML is
 * handed to the WebView, not when rendering finishes.
 */
package com.lorsatix.sg.treasures.ui.privilege;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

public class PrivilegeDetailHowToRedeemActivity extends BaseActivity {

    WebView webView;
    String howToRedeemHtml;
    LinearLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_detail_how_to_redeem);
        // The extra is read before setupLayout because setupLayout checks it to decide whether to
        // load anything.
        howToRedeemHtml = getIntent().getStringExtra("privilegeHowToRedeem");
        this.setupLayout();
    }

    @Override
    protected void setupLayout() {

        setupToolbar(R.id.toolbar_activity_privilege_detail_how_to_redeem, getResources().getString(R.string.title_how_to_redeem), true);
        Toolbar toolbar = this.getToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.privilegeDetailHowToRedeemWebView);
        loadingLayout = (LinearLayout) findViewById(R.id.privilege_detail_how_to_redeem_loading);
        showLoadingOverlay(true, loadingLayout, -1);
        // Transparent background so the layout behind shows through the page.
        webView.setBackgroundColor(0);

        // If the HTML is null or empty, nothing is loaded and the overlay shown above stays
        // visible.
        if (howToRedeemHtml != null && !howToRedeemHtml.equals("")) {
            // The HTML is loaded from the string itself as text/html in utf-8, with no base or
            // history URL.
            webView.loadDataWithBaseURL(null, howToRedeemHtml, "text/html", "utf-8", null);
            showLoadingOverlay(false, loadingLayout, -1);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_privilege_detail_how_to_redeem, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Context getActivityContext() {
        return PrivilegeDetailHowToRedeemActivity.this;
    }
}
