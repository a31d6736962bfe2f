/*
 * Hosts the e-commerce site in a WebView. onCreate turns the intent extras into a title and a
 * route path. setupLayout wires the toolbar, pull-to-refresh and a WebViewClient that records the
 * current URL in pageUrl. loadEcommerceUrl then enables JavaScript, exposes EcommerceWebBridge
 * under the name "Android" and loads the site with encrypted session data. The bridge reads
 * pageUrl to check which page is calling it. The back key steps through web history before closing
 * the screen.
 */
package com.lorsatix.sg.treasures.ui.ecommerce;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.crypto.AesCrypto;
import com.alteria.m2x.controller.M2xManager;

public class EcommerceShoppingActivity extends BaseActivity {

    SwipeRefreshLayout refreshLayout;
    WebView webView;
    LinearLayout loadingView;
    String route = "";
    String productId = "";
    String navTitle = "";
    /**
     * Volatile because the WebViewClient writes it on the UI thread, while the bridge reads it
     * from the JavaScript-interface thread.
     */
    volatile String pageUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce_shopping);

        if (getIntent().getExtras() != null) {
            // Without a navTitle extra, the title falls back to the nav_ecommerce string resource.
            navTitle = getIntent().getExtras().getString("navTitle", getResources().getString(R.string.nav_ecommerce));
            route = getIntent().getExtras().getString("route", "");
            // Any route other than the two product routes is used unchanged; without extras the
            // route stays "" and the path becomes just "/".
            switch (route) {
                case "landing":
                    break;
                case "productDetail":
                case "checkout":
                    productId = getIntent().getExtras().getString("productId", "");
                    if (productId.equals("")) {
                        route = "landing";
                    } else {
                        // For example, route "checkout" with productId "P9" becomes "checkout/P9";
                        // an empty productId falls back to "landing".
                        route += "/" + productId;
                    }
                    break;
            }
        }
        // Must run before loadEcommerceUrl, because it assigns webView, which loadEcommerceUrl
        // then uses.
        setupLayout();
        //load url
        loadEcommerceUrl();

    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_ecommerce_shopping, navTitle, true);

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        loadingView = (LinearLayout) findViewById(R.id.ecommerceLoading);
        webView = (WebView) findViewById(R.id.ecommerce_WebView);
        webView.setBackgroundColor(0);//transparent
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // Recording the URL as loading starts lets the bridge's page check follow
                // redirects and navigations before the page finishes.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageUrl = url;
                // Stops the pull-to-refresh spinner that onRefresh started through reload.
                refreshLayout.setRefreshing(false);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
    }

    private void loadEcommerceUrl() {
        //setting
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        // DOM storage is turned on together with JavaScript so the site's scripts can keep
        // client-side state.
        webView.getSettings().setDomStorageEnabled(true);

        //add interface
        webView.addJavascriptInterface(new EcommerceWebBridge(this), "Android");

        //build param
        String ecommerceSiteUrl = M2xManager.getEndpoint("ecommerceWebSite");

        // All four values are read from AppPreferences at load time and joined in the order token,
        // user id, email, refresh token.
        String token = AppPreferences.getInstance(this).getOAuthCredentials().getAccess_token();
        String refreshToken = AppPreferences.getInstance(this).getOAuthCredentials().getRefresh_token();
        String usedId = AppPreferences.getInstance(this).getUserProfId();
        String email = AppPreferences.getInstance(this).getEmail();

        try {

            // The comma-joined string is encrypted by AesCrypto and sent as the enc query
            // parameter, for example site/checkout/P9?enc=<ciphertext>.
            String enc = AesCrypto.encrypt(String.format("%s,%s,%s,%s", token, usedId, email, refreshToken));
            String url = String.format(ecommerceSiteUrl + "/" + route + "?enc=%s", enc);
            webView.loadUrl(url);

        } catch (Exception e) {
            // If encryption or formatting throws, no URL is loaded.
            e.printStackTrace();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Check if the key event was the Back button and if there's history
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // No web page history: close the activity
                finish();
            }
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ecommerce_shopping, menu);
        // Returning false means the inflated menu is not displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Context getActivityContext() {
        // Hands the activity itself to BaseActivity as its Context.
        return this;
    }
}
