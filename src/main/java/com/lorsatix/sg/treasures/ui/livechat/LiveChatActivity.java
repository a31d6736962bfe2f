/*
 * Shows a live chat web page in a WebView and lets that page upload files through the system
 * picker. onCreate builds the toolbar and WebView clients in setupLayout. loadWebContent then
 * enables JavaScript and DOM storage and loads the chat endpoint, with the member's name, email
 * and id encrypted into an enc query parameter. When the page asks for a file, onShowFileChooser
 * keeps the WebView's callback and starts a picker with request code 100, and onActivityResult
 * hands the chosen URIs back and clears the callback. Back steps through the page history before
 * closing.
 */
package com.lorsatix.sg.treasures.ui.livechat;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.crypto.AesCrypto;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.alteria.m2x.controller.M2xManager;

public class LiveChatActivity extends BaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // On Lollipop and later, the multi-file callback kept by onShowFileChooser is answered.
        // Below that, only request code 1 with the single-URI uploadCallback is handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != 100) {
                return;
            }
            if (filePathCallback == null) {
                return;
            }
            // parseResult gives null when the picker was cancelled, and that null is still
            // delivered so the page's file input is released. The field is then cleared so a later
            // result cannot reach a spent callback.
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            if (requestCode != 1) {
                return;
            }
            if (uploadCallback == null) {
                return;
            }
            // Stays null when the picker was cancelled or returned no intent, and null is still
            // passed on.
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
    }

    WebView webView;
    String chatUrl = "";
    LinearLayout loadingLayout;
    public ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);
        // setupLayout must run first because it assigns webView, which loadWebContent
        // dereferences.
        setupLayout();
        loadWebContent();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_live_chat, this.getResources().getString(R.string.live_chat_toolbar_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveChatActivity.this.onBackPressed();
            }
        });

        loadingLayout = findViewById(R.id.live_chat_loading);
        webView = findViewById(R.id.live_chat_webView);
        // Colour 0 is fully transparent, so the layout behind shows through until the page paints.
        webView.setBackgroundColor(0);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true tells the WebView
                // the load has already been handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient()
        {
            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCb, WebChromeClient.FileChooserParams fileChooserParams) {
                // cancel any pending file chooser callback
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                // The new callback is kept until onActivityResult answers request code 100.
                filePathCallback = filePathCb;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the picker intent, the callback is dropped and false
                    // is returned, telling the WebView it will not be invoked.
                    filePathCallback = null;
                    return false;
                }
                return true;
            }

        });
    }

    private void loadWebContent(){
        // Both settings are applied before loadUrl so the chat page's scripts and storage work
        // from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        try {
            String liveChatUrl = M2xManager.getEndpoint("liveChatWeb");
            String memberId = AppPreferences.getInstance(this).getMemberId();
            String email = AppPreferences.getInstance(this).getEmail();
            String name = AppPreferences.getInstance(this).getFullName();
            // Encrypt parameters
            String details = String.format("%s,%s,%s", name, email, memberId);

            // The plain text is name, email and member id joined by commas in that order. A null
            // preference value is formatted as the text "null".
            String encryptedData = AesCrypto.encrypt(details);
            String url = String.format("%s?enc=%s", liveChatUrl, encryptedData);
            webView.loadUrl(url);
        } catch (Exception ex) {
            // Any failure while reading the endpoint or preferences, or while encrypting, only
            // logs the stack trace and leaves the WebView without a page.
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back first walks the page history and closes the activity only when there is
                    // none. The key is consumed either way.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu is inflated but not shown
        getMenuInflater().inflate(R.menu.menu_live_chat, menu);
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
        return LiveChatActivity.this;
    }
}
