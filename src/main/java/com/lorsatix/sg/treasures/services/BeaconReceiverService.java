/*
 * Background service that monitors two beacon regions through the AltBeacon BeaconManager and
 * reports each entry and exit to the server through postNearbyUser. onStartCommand records the
 * user's preference and binds the BeaconManager; the library then calls onBeaconServiceConnect,
 * which starts monitoring and installs the MonitorNotifier whose enter and exit callbacks update
 * currentRegionId and post requests. handleResponse and handleFailure take the request results,
 * and showNotification posts status notifications only while the app is not active. A local logout
 * or access_denied broadcast clears the session and stops the service.
 */
package com.lorsatix.sg.treasures.services;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.airportlounge.NearbyUserController;
import com.lorsatix.sg.treasures.dao.UserPreferencesDataAccess;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;
import com.lorsatix.sg.treasures.webserviceproxy.common.OAuthUtil;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertNearbyUserRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.airportlounge.InsertNearbyUserResponse;
import com.alteria.mobilebase.api.wsclient.Status;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

/**
 * The type Beacon receiver service.
 */

@TargetApi(21)
public class BeaconReceiverService extends Service implements BeaconConsumer {

    private final String logTag = "BeaconReceiverService";
    /**
     * The Service.
     */
    private Service service = this;
    private BeaconManager beaconManager;
    private BroadcastReceiver logoutReceiver;

    /**
     * Notification ids, one per kind of event; a later notification of the same kind replaces the
     * earlier one.
     */
    private final int notifyDidEnter = 0;
    private final int notifyEnterService = 1;
    private final int notifyEnterSuccess = 2;
    private final int notifyDidExit = 3;
    private final int notifyExitService = 4;
    private final int notifyExitSuccess = 5;

    /**
     * Upper-cased id of the region last entered, or empty when none; didEnterRegion uses it to
     * post an exit that never arrived before the new entry.
     */
    private String currentRegionId = "";
    private boolean inRegion = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "In onCreate()");
        OAuthUtil.init(this.getApplicationContext());
        // Clears the access token, profile id, full name and all app preferences before stopping
        // the service.
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(logTag, "Received Broadcast");
                SessionState.getInstance().setAccessToken(null);
                SessionState.getInstance().setUserProfId(null);
                SessionState.getInstance().setFullName((String) null);
                AppPreferences.getInstance(context).clearAll();
                stopSelf();
            }
        };
        // One receiver object is registered for both actions; the single unregisterReceiver in
        // onDestroy removes both registrations.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(logoutReceiver, new IntentFilter("logout"));
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(logoutReceiver, new IntentFilter("access_denied"));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "in onStartCommand()");
        OAuthUtil.init(this.getApplicationContext());
        // Stores Boolean.TRUE in the preference record for the current profile id, and saves 1
        // under that same id as the key.
        new UserPreferencesDataAccess().updatePreferences(AppPreferences.getInstance(service.getApplicationContext()).getUserProfId(), Boolean.TRUE, null, null);
        AppPreferences.getInstance(service.getApplicationContext()).saveInt(AppPreferences.getInstance(service.getApplicationContext()).getUserProfId(), 1);
        // Makes the library use its pre-Android-5 scanning path instead of the Lollipop scanner.
        BeaconManager.setAndroidLScanningDisabled(true);
        beaconManager = BeaconManager.getInstanceForApplication(this);
        // bind is asynchronous: monitoring starts only when the library calls
        // onBeaconServiceConnect back.
        beaconManager.bind(this);
        try {
            // Foreground scans last 1100 ms with 1100 ms pauses between them; updateScanPeriods
            // applies them and can throw RemoteException, which is only printed.
            beaconManager.setForegroundScanPeriod(1100L);
            beaconManager.setForegroundBetweenScanPeriod(1100L);
            beaconManager.updateScanPeriods();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The parser is added only when the beacon feature is on in preferences; otherwise the
        // service stops itself, although the manager is already bound.
        if (AppPreferences.getInstance(this.getApplicationContext()).isBeaconStarted()) {

            BeaconParser beaconParser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
            beaconManager.getBeaconParsers().add(beaconParser);
        } else {
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "In onDestroy()");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(logoutReceiver);
        // Null when onStartCommand never ran.
        if (beaconManager != null) {
            beaconManager.unbind(this);
        }
    }

    /**
     * Handle response.
     *
     * @param response the response
     * @param region   the region
     * @param enter    the enter
     */
    public void handleResponse(InsertNearbyUserResponse response, String region, int enter) {
        // enter 1 and 0 follow the flag postNearbyUser sends; a null response or any other value
        // only logs.
        if (response != null) {
            Log.d(logTag, "Service Called Success");
            if (enter == 1) {
                String regionName = "Unknown terminal";

                // Ids are compared with the same two upper-case constants monitored in
                // onBeaconServiceConnect; any other id keeps the unknown name.
                if (region.equals("608F86D6-DD6F-4CE7-98A9-B884704FE2AC")) {
                    regionName = "Terminal 3";
                } else if (region.equals("91BF7965-6778-4310-8075-14FB70941843")) {
                    regionName = "Terminal 2";
                }
                showNotification(notifyEnterSuccess, "Enter Service Called Successfully", regionName);
            } else{
                if (enter == 0) {
                    String regionName = "Unknown terminal";
                    if (region.equals("608F86D6-DD6F-4CE7-98A9-B884704FE2AC")) {
                        regionName = "Terminal 3";
                    } else if (region.equals("91BF7965-6778-4310-8075-14FB70941843")) {
                        regionName = "Terminal 2";
                    }
                    showNotification(notifyExitSuccess, "Exit Service Called Successfully", regionName);
                }
            }

            Log.d(logTag, "Notification Sent");

        }

    }

    /**
     * Handle failure.
     *
     * @param response the response
     * @param region   the region
     */
    public void handleFailure(InsertNearbyUserResponse response, String region) {
        if (response != null) {
            // Only the first status is read; code 1257, logged as membership expired, stops the
            // service so no further region requests are sent.
            if (((Status) response.getStatusList().get(0)).getStatusCode() == 1257) {
                Log.d(logTag, "Membership Expired");
                stopSelf();

            }
        }
        Log.d(logTag, "Service Called Failed");
    }

    @Override
    public void onBeaconServiceConnect() {
        Log.d(logTag, "In onBeaconServiceConnect()");
        try {
            // Each region matches on its first identifier only; the null second and third
            // identifiers match any value.
            beaconManager.startMonitoringBeaconsInRegion(new Region("myRangingUniqueId1", Identifier.parse("608F86D6-DD6F-4CE7-98A9-B884704FE2AC"), null, null));
            beaconManager.startMonitoringBeaconsInRegion(new Region("myRangingUniqueId2", Identifier.parse("91BF7965-6778-4310-8075-14FB70941843"), null, null));
        } catch (RemoteException e) {
        }

        beaconManager.setMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                Log.d(logTag, "didEnterRegion");
                String regionName = "Unknown terminal";

                //Do call to exit the other region if enter occurs and no exit occurs
                if (!currentRegionId.equals("")) {
                    // The exit uses the stored id before currentRegionId is overwritten below.
                    postNearbyUser(currentRegionId, 0);

                    if (currentRegionId.equals("608F86D6-DD6F-4CE7-98A9-B884704FE2AC")) {
                        regionName = "Terminal 3";
                    } else if (currentRegionId.equals("91BF7965-6778-4310-8075-14FB70941843")) {
                        regionName = "Terminal 2";
                    }
                    showNotification(notifyExitService, "Exit Service Called", regionName);
                }

                // The identifier's string is upper-cased so it compares equal to the upper-case
                // constants whatever case it prints in.
                if (region.getId1().toString().toUpperCase().equals("608F86D6-DD6F-4CE7-98A9-B884704FE2AC")) {
                    regionName = "Terminal 3";
                } else if (region.getId1().toString().toUpperCase().equals("91BF7965-6778-4310-8075-14FB70941843")) {
                    regionName = "Terminal 2";
                }
                showNotification(notifyDidEnter, "Did Enter Region", regionName);

                // State is updated before the request is posted, so the next enter sees this
                // region as current.
                inRegion = true;
                currentRegionId = region.getId1().toString().toUpperCase();
                postNearbyUser(region.getId1().toString().toUpperCase(), 1);
                showNotification(notifyEnterService, "Enter Service Called", regionName);

            }

            @Override
            public void didExitRegion(Region region) {
                Log.d(logTag, "didExitRegion");
                String regionName = "Unknown terminal";
                if (region.getId1().toString().toUpperCase().equals("608F86D6-DD6F-4CE7-98A9-B884704FE2AC")) {
                    regionName = "Terminal 3";
                } else if (region.getId1().toString().toUpperCase().equals("91BF7965-6778-4310-8075-14FB70941843")) {
                    regionName = "Terminal 2";
                }
                showNotification(notifyDidExit, "Did Exit Region", regionName);
                // Cleared before the exit is posted, so a later enter does not post a second exit
                // for this region.
                inRegion = false;
                currentRegionId = "";
                postNearbyUser(region.getId1().toString().toUpperCase(), 0);
                showNotification(notifyExitService, "Exit Service Called", regionName);
            }

            @Override
            public void didDetermineStateForRegion(int i, Region region) {
                Log.d(logTag, "didDetermineStateForRegion");
            }
        });

    }

    /**
     * Posts nothing while SessionState reports the app active.
     */
    private void showNotification(int id, String title, String region) {
        SessionState.getInstance();
        if (!SessionState.isAppActive()) {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service)
                    .setSmallIcon(R.drawable.btn_info).setColor(0xFF123456)
                    .setContentTitle(title)
                    .setContentText(region);

            // Tapping opens HomeMainActivity on top of its parent stack, so Back leads to the
            // parent activity rather than out of the app.
            Intent resultIntent = new Intent(service, HomeMainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
            stackBuilder.addParentStack(HomeMainActivity.class);

            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, updated each time.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * entering is 1 for an entry and 0 for an exit; a new NearbyUserController is created for
     * every request.
     */
    private void postNearbyUser(String regionId, int entering) {
        InsertNearbyUserRequest request = new InsertNearbyUserRequest();
        request.setClientId("YOUR_CLIENT_ID");
        request.setLocTagId(regionId);
        request.setUserProfId(AppPreferences.getInstance(service.getApplicationContext()).getUserProfId());
        request.setEnter(entering);
        NearbyUserController controller = new NearbyUserController(service);
        controller.nearbyUserTask.invoke(request);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
