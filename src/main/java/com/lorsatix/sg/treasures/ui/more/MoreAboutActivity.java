/*
 * Shows an about screen with a back-navigating toolbar, a version line read from the installed
 * package, and a terms-of-use label that opens MoreAboutWebActivity. onCreate inflates the layout
 * first because setupLayout looks up views with findViewById, which needs the layout in place.
 */
package com.lorsatix.sg.treasures.ui.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.BaseActivity;

public class MoreAboutActivity extends BaseActivity {

    private TextView versionView;
    private TextView termsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_about);
        setupLayout();
    }

    @Override
    protected void setupLayout() {
        setupToolbar(R.id.toolbar_activity_more_about, getResources().getString(R.string.more_about_toolbar_title), true);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        versionView = (TextView) findViewById(R.id.textViewVersion);
        termsView = (TextView) findViewById(R.id.textViewTermsOfUse);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The text is the version string resource followed by versionName, a dot and
            // versionCode; for versionName "1.2" and versionCode 34 it ends in "1.2.34".
            versionView.setText(getResources().getString(R.string.version) + pInfo.versionName + "." + String.valueOf(pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, a short toast reports it and the version line is left
            // blank rather than showing the prefix alone.
            Toast.makeText(this, getResources().getString(R.string.more_app_version_not_found), Toast.LENGTH_SHORT).show();
            versionView.setText("");
        }

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivityContext returns this activity, so the intent is built against it.
                Intent termsIntent = new Intent(getActivityContext(), MoreAboutWebActivity.class);
                startActivity(termsIntent);
            }
        });
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

}
