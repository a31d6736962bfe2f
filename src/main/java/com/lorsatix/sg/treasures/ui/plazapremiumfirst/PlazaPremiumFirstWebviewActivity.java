/*
 * Displays a web page whose address comes from a key sent by the launching screen, with the sent
 * title on the toolbar. setupLayout reads the "key" and "toolbar_title" extras and resolves the
 * key through M2xManager.getEndpoint. buildLocalizedUrl then places the session's locale tag as
 * the first path segment before the page is loaded.
 */
package com.lorsatix.sg.treasures.ui.plazapremiumfirst;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.SessionState;
import com.alteria.m2x.controller.M2xManager;

public class PlazaPremiumFirstWebviewActivity extends BaseActivity {

    WebView webView;
    private String pageKey, toolbarTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plaza_premium_first_webview);
        setupLayout();
    }

    @Override
    protected Context getActivityContext() {
        return PlazaPremiumFirstWebviewActivity.this;
    }

    @Override
    protected void setupLayout() {
        webView = (WebView) findViewById(R.id.ppfWebView);
        // A colour of 0 is fully transparent ARGB, so the layout behind the WebView shows through
        // until the page paints.
        webView.setBackgroundColor(0);
        pageKey = getIntent().getStringExtra("key");
        toolbarTitle = getIntent().getStringExtra("toolbar_title");
        setupToolbar(R.id.toolbar_activity_plaza_premium_first_webview, toolbarTitle, true);
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView.loadUrl(buildLocalizedUrl(pageKey));
    }

    // Inserts the current locale tag after the host part of the endpoint unless the locale is en-US
    private String buildLocalizedUrl(String jsonKey) {
        String baseUrl = M2xManager.getEndpoint(jsonKey);
        String currentLang = SessionState.getInstance().getLocaleTag();
        // An empty endpoint is returned as the empty string without localizing, and that is what
        // gets loaded.
        if (baseUrl.length() == 0) {
            baseUrl = "";
        } else if (!currentLang.equals("en-US")) {
            if (baseUrl.startsWith("https://")) {
                String suburlFull = baseUrl.replaceFirst("https://", "");
                // The endpoint must contain a '/' after the host. suburlEnd keeps that slash, so
                // the tag lands between the host and the path.
                String suburlMid = suburlFull.substring(0, suburlFull.indexOf('/'));
                String suburlEnd = suburlFull.substring(suburlFull.indexOf('/'));
                baseUrl = "https://" + suburlMid + "/" + currentLang + suburlEnd;
            } else if (baseUrl.startsWith("http://")) {
                String suburlFull = baseUrl.replaceFirst("http://", "");
                String suburlMid = suburlFull.substring(0, suburlFull.indexOf('/'));
                String suburlEnd = suburlFull.substring(suburlFull.indexOf('/'));
                baseUrl = "http://" + suburlMid + "/" + currentLang + suburlEnd;
            } else {
                // Without a scheme, everything before the first '/' is treated as the host.
                String suburlMid = baseUrl.substring(0, baseUrl.indexOf('/'));
                String suburlEnd = baseUrl.substring(baseUrl.indexOf('/'));
                baseUrl = suburlMid + "/" + currentLang + suburlEnd;
            }
        }
        return baseUrl;
    }
}
