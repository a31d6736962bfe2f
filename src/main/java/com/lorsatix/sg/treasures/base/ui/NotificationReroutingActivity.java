/*
 * Trampoline activity that closes right away. If the preferences report a data-entry page, it
 * sends the local broadcast "smartLoungeFlag" so an open screen can react. Otherwise it opens
 * HomeMainActivity with a boolean extra of the same name.
 */
package com.lorsatix.sg.treasures.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;

public class NotificationReroutingActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if(AppPreferences.getInstance(this)
        .isDataEntryPage()) {
      LocalBroadcastManager.getInstance(this)
          .sendBroadcast(new Intent("smartLoungeFlag"));
      finish();
    } else {
      Intent intent = new Intent(this, HomeMainActivity.class);
      // CLEAR_TOP removes any activities above an existing HomeMainActivity in the task so that
      // instance comes to the front.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("smartLoungeFlag", true);
      startActivity(intent);
      finish();
    }
    setContentView(R.layout.activity_notification_rerouting);
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_notification_rerouting, menu);
    // Returning false keeps the inflated menu from being shown.
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

}
