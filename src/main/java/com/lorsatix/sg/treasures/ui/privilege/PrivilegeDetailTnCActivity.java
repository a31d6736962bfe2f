/*
 * Shows the privilege's terms HTML, received in the "privilegeTerms" extra, in a WebView. When the
 * extra is missing or empty, a "no terms" text is shown instead. onCreate reads the extra before
 * setupLayout chooses between the two.
 */
package com.lorsatix.sg.treasures.ui.privilege;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

public class PrivilegeDetailTnCActivity extends BaseActivity {

    WebView webView;
    String termsHtml;
    TextView noTermsText;
    LinearLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_detail_tn_c);
        // Read before setupLayout, which branches on it.
        termsHtml = getIntent().getStringExtra("privilegeTerms");
        this.setupLayout();
    }

    @Override
    protected void setupLayout() {

        setupToolbar(R.id.toolbar_activity_privilege_detail_tnc, getResources().getString(R.string.terms_and_conditions), true);
        Toolbar toolbar = this.getToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.privilegeDetailTncWebView);
        noTermsText = (TextView) findViewById(R.id.noTermsTextView);
        loadingLayout = (LinearLayout) findViewById(R.id.privilege_detail_tnc_loading);
        // The overlay is shown and then hidden in both branches below, so it only covers the
        // screen while setupLayout runs.
        showLoadingOverlay(true, loadingLayout, -1);
        webView.setBackgroundColor(0);

        // For example, an extra of "" takes the else branch: the no-terms text is shown and the
        // WebView stays empty.
        if (termsHtml != null && !termsHtml.equals("")) {
            noTermsText.setVisibility(View.GONE);
            // The WebView loads the string itself as text/html in utf-8, with no base or history
            // URL, after the no-terms text is removed from the layout.
            webView.loadDataWithBaseURL(null, termsHtml, "text/html", "utf-8", null);
            showLoadingOverlay(false, loadingLayout, -1);
        } else {
            noTermsText.setVisibility(View.VISIBLE);
            showLoadingOverlay(false, loadingLayout, -1);
        }

    }

    @Override
    protected Context getActivityContext() {
        return PrivilegeDetailTnCActivity.this;
    }
}
