/*
 * Shows the limo terms page in a web view under a titled toolbar, and the toolbar's back arrow
 * calls onBackPressed. The page address is an endpoint looked up by key from M2xManager. When the
 * session locale tag is anything other than "en-US", the tag is inserted as the first path segment
 * after the host before loading. The same insertion is done for https, for http and for an address
 * with no scheme.
 */
package com.lorsatix.sg.treasures.ui.limo.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;
import com.lorsatix.sg.treasures.common.SessionState;
import com.alteria.m2x.controller.M2xManager;

public class LimoBookingDetailTnCActivity extends BaseActivity {

	WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limo_booking_detail_tn_c);
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_limo_booking_detail_tn_c, getResources().getString(R.string.nav_tnc), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
		webView = (WebView)findViewById(R.id.limoWebView);
		// A transparent web view lets the activity background show through around the page.
		webView.setBackgroundColor(Color.TRANSPARENT);
		String Url 		= M2xManager.getEndpoint("dbsATLimoTerms");
		String locale = SessionState.getInstance().getLocaleTag();

		// Insert the locale as the first path segment for non-default locales
		if (!locale.equals("en-US")) {
			// After the scheme is stripped, an endpoint with no '/' gets the locale at its end.
			if (Url.startsWith("https://")) {
				// startsWith has just confirmed the scheme, so replaceFirst strips only that
				// leading prefix. The scheme is added back unchanged when the address is rebuilt.
				String lang = Url.replaceFirst("https://", "");
				// slash is the index of the first '/' after the host, or the full length when
				// there is none. For a host followed by the path "/terms" and the locale "fr-FR",
				// the result is the scheme, the host, "/fr-FR", then "/terms".
				int slash = lang.indexOf('/') < 0 ? lang.length() : lang.indexOf('/');
				Url = "https://" + lang.substring(0, slash) + "/" + locale + lang.substring(slash);
			} else if (Url.startsWith("http://")) {
				String lang = Url.replaceFirst("http://", "");
				int slash = lang.indexOf('/') < 0 ? lang.length() : lang.indexOf('/');
				Url = "http://" + lang.substring(0, slash) + "/" + locale + lang.substring(slash);
			} else {
				// With no scheme, everything before the first '/' is treated as the host.
				int slash = Url.indexOf('/') < 0 ? Url.length() : Url.indexOf('/');
				Url = Url.substring(0, slash) + "/" + locale + Url.substring(slash);
			}
		}

		// Loads the address with the locale segment, or the endpoint unchanged for "en-US".
		webView.loadUrl(Url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_limo_booking_detail_tn_c, menu);
        // Returning false keeps the menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
