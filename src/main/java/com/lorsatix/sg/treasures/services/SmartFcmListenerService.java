/*
 * Receives Firebase Cloud Messaging pushes and turns them into system notifications, and keeps the
 * device push token registered with the M2x backend. A message with no notificationId is shown at
 * once as a plain notification carrying its message text. A message with an id starts
 * M2xManager.init, then getNotification, and the fetched response drives a rich notification whose
 * tap target is picked from its dataTypeId and dataId params. The last notificationId, the push
 * token, the fetched response and the tap intent are kept in fields that later callbacks read, so
 * each step must set its field before the next one runs. Token renewal fetches the Firebase
 * instance ID, stores it, then refreshes the M2x session with it.
 */
package com.lorsatix.sg.treasures.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.NotificationReroutingActivity;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.ui.SplashScreenActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeDetailActivity;
import com.lorsatix.sg.treasures.ui.gift.GiftTransactionActivity;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningDetailActivity;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoBookingDetailActivity;
import com.lorsatix.sg.treasures.ui.livechat.LiveChatActivity;
import com.lorsatix.sg.treasures.ui.newsfeed.NewsFeedDetailActivity;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeDetailActivity;
import com.lorsatix.sg.treasures.ui.travel.TravelArrangingActivity;
import com.lorsatix.sg.treasures.ui.travelitinerary.TravelItinerarySummaryActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferCancelledActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferSummaryActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.model.M2xAppVersionRequest;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.app.AppVersionResponse;
import com.alteria.m2x.webserviceproxy.contract.notification.GetNotificationRequest;
import com.alteria.m2x.webserviceproxy.contract.notification.GetNotificationResponse;
import com.alteria.m2x.webserviceproxy.contract.session.RefreshSessionResponse;
import com.alteria.m2x.webserviceproxy.model.NotificationAdditionalParam;

public class SmartFcmListenerService extends FirebaseMessagingService {

    /**
     * Holds the latest push token; static, so it is shared by every instance of this service,
     * cleared at the start of onNewToken and read by registerPushId once set.
     */
    private static String pushId;
    /**
     * The notificationId of the last received message, overwritten on each onMessageReceived and
     * read back through getNotificationId when a rich fetch starts.
     */
    private static String notificationId;
    /**
     * Tap target for the rich notification; showRichNotification resets it to HomeMainActivity,
     * and openScreen or the splash branch may replace it before it is wrapped in a PendingIntent.
     */
    private Intent intent;
    /**
     * Set by the getNotification success callback just before showRichNotification reads it, so
     * that method must not run before a fetch has succeeded.
     */
    private GetNotificationResponse notificationResponse;
    /**
     * Android reads this as a 500 ms wait before vibrating, then 150 ms of vibration, then 500 ms
     * off.
     */
    private long[] vibratePattern = {500, 150, 500};

    static String getNotificationId() {
        return notificationId;
    }

    /**
     * Stores the token in the shared static field and returns the same value, so a caller can
     * store and assign in one step.
     */
    static String setPushId(String refreshedToken) {
        pushId = refreshedToken;
        return refreshedToken;
    }


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.i("M2FCMListenerService", "onMessageReceived");
        // Both values come from the message's data payload, so they are null when the sender
        // leaves the keys out; the notificationId is kept statically for fetchNotification.
        notificationId = remoteMessage.getData().get("notificationId");
        String enText = remoteMessage.getData().get("message");
        Log.i("M2FCMListenerService", "From: " + remoteMessage.getFrom());
        Log.i("M2FCMListenerService", "NotificationID received: " + notificationId);

        // normal notification only when notificationId is null or empty
        if (notificationId == null || notificationId.isEmpty()) {
            // No backend call is made on this path; the message text, possibly null, becomes both
            // title and body.
            showNotification(enText);
        }
        // rich notification
        else {
            // The notification is built later, only if both init and getNotification succeed; on
            // either failure nothing is shown.
            fetchNotification();
        }
    }

    /**
     * Runs two chained asynchronous calls: getNotification is issued from inside the init success
     * callback, so it only happens after M2xManager.init succeeds.
     */
    private void fetchNotification() {
        final String fetchNotificationId = SmartFcmListenerService.getNotificationId();
        M2xAppVersionRequest request = new M2xAppVersionRequest();
        // Each fetch re-initialises M2xManager with the same fixed version id and PROD environment
        // that registerPushId uses.
        request.appVersionId = "YOUR_APP_VERSION_ID";
        request.environment = "PROD";
        M2xManager.init(this, request, new M2xManager.OnAppInitCallback() {
            @Override
            public void onM2xSuccess(AppVersionResponse response) {
                Log.d("app init", "success");

                GetNotificationRequest getNotificationRequest = new GetNotificationRequest();
                // The id is captured when the fetch starts, not when this callback runs.
                getNotificationRequest.setNotificationId(fetchNotificationId);
                // Content is always requested in en_US, whatever the device locale.
                getNotificationRequest.setLanguage("en_US");

                M2xManager.getNotification(getNotificationRequest, new M2xManager.OnGetNotificationCallback() {

                    @Override
                    public void onM2xSuccess(GetNotificationResponse response) {
                        // The response goes into the field first because showRichNotification
                        // takes no argument and reads it from there.
                        notificationResponse = response;
                        showRichNotification();
                    }

                    @Override
                    public void onM2xFail(GeneralResponse response) {
                    }
                });
            }

            @Override
            public void onM2xFail(GeneralResponse response) {
            }
        });
    }

    private void showNotification(String message) {
        // Nothing is shown unless a non-empty access token is saved in AppPreferences; otherwise
        // the push is only logged and dropped.
        if (AppPreferences.getInstance(getApplicationContext()).getAccessToken() == null || AppPreferences.getInstance(getApplicationContext()).getAccessToken().equals("")) {
            Log.v("M2FCMListenerService", "accessToken is null");
        } else {
            NotificationManager mgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            Log.v("M2FCMListenerService", "building notification");
            // Request code 0 with FLAG_UPDATE_CURRENT makes a later notification update the same
            // PendingIntent, and FLAG_ONE_SHOT lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, HomeMainActivity.class),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Channels are required from Android O; creating one whose id already exists
                // leaves the existing channel in place, so repeating this per message does not add
                // channels.
                mgr.createNotificationChannel(new NotificationChannel("com.lorsatix.sg.treasures", "com.lorsatix.sg.treasures", NotificationManager.IMPORTANCE_HIGH));
            }
            // The builder uses the channel id created above; on versions before O the id is
            // ignored.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(SmartFcmListenerService.this, "com.lorsatix.sg.treasures");
            notification.setVibrate(vibratePattern);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//if running OS version is lollipop or later
                notification.setColor(getResources().getColor(R.color.notification_red_background));
                notification.setSmallIcon(R.drawable.ico_dbs_white_36dp);
            } else {
                notification.setSmallIcon(R.mipmap.ic_launcher);
            }
            notification.setContentTitle(message);
            notification.setContentText(message);
            notification.setAutoCancel(true);
            notification.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            notification.setContentIntent(pendingIntent);
            // Plain notifications always use id 0, so each new one replaces the previous plain
            // one, while rich ones use id 1 and do not clash with it.
            mgr.notify(0, notification.build());
            Log.v("M2FCMListenerService", "end building notification");
        }
    }

    protected void showRichNotification() {
        // The fetch has already happened by now; without a saved access token the fetched content
        // is discarded.
        if (AppPreferences.getInstance(getApplicationContext()).getAccessToken() == null || AppPreferences.getInstance(getApplicationContext()).getAccessToken().equals("")) {
            Log.v("M2FCMListenerService", "accessToken is null");
        } else {
            // Only the dataTypeId and dataId params are read; when a key repeats the last one
            // wins, and when a key is absent the defaults of empty string and 0 remain. For
            // example params dataTypeId "3400" and dataId "P1" give dataTypeId 3400 and dataId P1.
            NotificationAdditionalParam[] params = notificationResponse.getResponse().getNotification().getParams();
            String dataId = "";
            int dataTypeId = 0;
            for (NotificationAdditionalParam item : params) {
                if (item.getKey().equals("dataTypeId")) {
                    // The value must be a decimal int; parseInt throws NumberFormatException
                    // otherwise, and this loop is outside the try below.
                    dataTypeId = Integer.parseInt(item.getValue());
                }

                if (item.getKey().equals("dataId")) {
                    dataId = item.getValue();
                }
            }

            try {
                // The new-notification flag is set before routing, so it stays set even if routing
                // throws.
                AppPreferences.getInstance(getApplicationContext()).setNewNotification(true);
                // HomeMainActivity is the default target that openScreen keeps when it finds no
                // match.
                intent = new Intent(this, HomeMainActivity.class);
                if (isAppRunning()) {
                    this.openScreen(dataTypeId, dataId);
                } else {
                    // With no live session the raw dataTypeId and dataId go to
                    // SplashScreenActivity as extras instead of being routed here.
                    intent = new Intent(this, SplashScreenActivity.class);
                    intent.putExtra("dataTypeId", dataTypeId);
                    intent.putExtra("dataId", dataId);
                }
            } catch (Exception ex) {
                // Any exception is only logged; intent keeps its last assigned value and the
                // notification is still built.
                Log.v("M2FCMListenerService", ex.toString());
            }

            NotificationManager mgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            Log.v("M2FCMListenerService", "building notification");
            // The intent used here is HomeMainActivity unless openScreen or the splash branch replaced it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                mgr.createNotificationChannel(new NotificationChannel("com.lorsatix.sg.treasures", "com.lorsatix.sg.treasures", NotificationManager.IMPORTANCE_HIGH));
            }
            NotificationCompat.Builder notification = new NotificationCompat.Builder(SmartFcmListenerService.this, "com.lorsatix.sg.treasures");
            notification.setVibrate(vibratePattern);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//if running OS version is lollipop or later
                notification.setColor(getResources().getColor(R.color.notification_red_background));
                notification.setSmallIcon(R.drawable.ico_dbs_white_36dp);
            } else {
                notification.setSmallIcon(R.mipmap.ic_launcher);
            }
            // BigTextStyle shows the full content when expanded, while the content text set below
            // is what the collapsed view shows.
            notification.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationResponse.getResponse().getNotification().getContent()));
            notification.setContentTitle(notificationResponse.getResponse().getNotification().getTitle());
            notification.setContentText(notificationResponse.getResponse().getNotification().getContent());
            notification.setAutoCancel(true);
            notification.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
            notification.setContentIntent(pendingIntent);
            // Rich notifications share id 1, so a newer one replaces the one still on screen.
            mgr.notify(1, notification.build());
            Log.v("M2FCMListenerService", "end building notification");
        }
    }

    /**
     * Splits dataTypeId into its first decimal digit, which picks the screen family, and the
     * remaining digits as subType. For 3400 the string is "3400", indicator '3' and subType 400,
     * giving TravelOfferSummaryActivity; for 530000 indicator '5' and subType 30000 give
     * NotificationReroutingActivity; for 3 subType stays 0 and no case matches.
     */
    private void openScreen(int dataTypeId, String dataId) {
        String ss = Integer.toString(dataTypeId);
        // A negative id yields '-' here and a zero id yields '0'; neither matches a branch, so
        // both are only logged.
        char indicator = ss.charAt(0);
        int subType = 0;

        if (ss.length() > 1) {
            // Leading zeros in the rest are dropped by parseInt, so 3010000 gives subType 10000.
            subType = Integer.parseInt(ss.substring(1));
        }

        // When no branch matches, or a '3' subType is not listed, the intent stays on
        // HomeMainActivity, set before this call.
        if (indicator == '2') {
            // Indicator '2' rebuilds HomeMainActivity with no extras, the same target as the
            // default.
            intent = new Intent(this, HomeMainActivity.class);
        } else if (indicator == '1') {
            intent = new Intent(this, LimoBookingDetailActivity.class);
            intent.putExtra("bookingId", dataId);
        } else if (indicator == '3') {
            // Subtypes 100, 200 and 300 open TravelArrangingActivity, 400, 500 and 600 open
            // TravelOfferSummaryActivity, and 700 or 10000 open TravelItinerarySummaryActivity,
            // each with dataId as planId; 20000 opens TravelOfferCancelledActivity with no extra.
            switch (subType) {
                case 100:
                    intent = new Intent(this, TravelArrangingActivity.class);
                    intent.putExtra("planId", dataId);
                    break;
                case 200:
                    intent = new Intent(this, TravelArrangingActivity.class);
                    intent.putExtra("planId", dataId);
                    break;
                case 300:
                    intent = new Intent(this, TravelArrangingActivity.class);
                    intent.putExtra("planId", dataId);
                    break;
                case 400:
                    intent = new Intent(this, TravelOfferSummaryActivity.class);
                    intent.putExtra("planId", dataId);
                    break;
                case 500:
                    intent = new Intent(this, TravelOfferSummaryActivity.class);
                    intent.putExtra("planId", dataId);
                    break;
                case 600:
                    intent = new Intent(this, TravelOfferSummaryActivity.class);
                    intent.putExtra("planId", dataId);
                    break;
                case 700:
                    intent = new Intent(this, TravelItinerarySummaryActivity.class);
                    intent.putExtra("planId", dataId);
                    break;
                case 10000:
                    intent = new Intent(this, TravelItinerarySummaryActivity.class);
                    intent.putExtra("planId", dataId);
                    break;
                case 20000:
                    intent = new Intent(this, TravelOfferCancelledActivity.class);
                    break;
            }
        } else if (indicator == '4') {
            // gift transaction
            intent = new Intent(this, GiftTransactionActivity.class);
            intent.putExtra("shipmentId", dataId);
        } else if (indicator == '5') {
            // smart lounge
            if (subType == 30000) {
                // Subtype 30000 routes through NotificationReroutingActivity with only a flag and
                // no dataId; any other '5' subtype opens the lounge detail with dataId as
                // reservationId.
                intent = new Intent(this, NotificationReroutingActivity.class);
                intent.putExtra("smartLoungeFlag", true);
            } else {
                intent = new Intent(this, AirportLoungeDetailActivity.class);
                intent.putExtra("reservationId", dataId);
            }
        } else if (indicator == '6') {
            // health screening
            intent = new Intent(this, HealthScreeningDetailActivity.class);
            intent.putExtra("treatmentId", dataId);
        } else if (indicator == '7') {
            // live chat
            intent = new Intent(this, LiveChatActivity.class);
        } else if (indicator == '9') {
            // news article
            intent = new Intent(this, NewsFeedDetailActivity.class);
            intent.putExtra("articleId", dataId);
        } else if (indicator == '8') {
            // privilege
            intent = new Intent(this, PrivilegeDetailActivity.class);
            intent.putExtra("privilegeId", dataId);
        } else {
            Log.v("M2FCMListenerService", "indicator not recognized: " + indicator);
        }
    }

    /**
     * A non-empty access token in SessionState is used as the sign that the process still holds a
     * session. When it is empty, the session is treated as gone.
     */
    private boolean isAppRunning() {
        // This checks SessionState, not the AppPreferences token tested by the callers, so a saved
        // token with no in-process session routes through the splash screen.
        String accessToken = SessionState.getInstance().getAccessToken();
        if (accessToken == null || accessToken.isEmpty()) {
            Log.v("M2FCMListenerService", "application is terminated");
            return false;
        } else {
            Log.v("M2FCMListenerService", "application is running");
            return true;
        }
    }

    /**
     * Called if the PUSH ID is invalidated or needs to renew
     */
    @Override
    public void onNewToken(String PUSH_ID) {
        Log.v("M2FCMListenerService", "onNewToken is invoked");

        // The old token is cleared first, so pushId is empty until the instance ID lookup
        // succeeds; if the lookup never succeeds it stays empty and nothing is registered.
        pushId = "";
        // The raw OnSuccessListener type hands back an Object, which handleInstanceId casts to
        // InstanceIdResult.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object instanceIdResult) {
                handleInstanceId((InstanceIdResult) instanceIdResult);
            }

            public void handleInstanceId(InstanceIdResult instanceIdResult) {
                pushId = setPushId(instanceIdResult.getToken());

                // Registration runs only after pushId is set, because registerPushId reads the
                // field rather than taking the token as a parameter.
                registerPushId();
            }
        });
    }

    /**
     * Initialises M2xManager and, only on success, refreshes the session with the stored pushId;
     * an init failure skips the refresh, and refresh success or failure is only logged.
     */
    private void registerPushId() {
        M2xAppVersionRequest request = new M2xAppVersionRequest();
        request.appVersionId = "YOUR_APP_VERSION_ID";
        request.environment = "PROD";
        Log.d("M2FCMListenerService", "YOUR_APP_VERSION_ID");
        Log.d("M2FCMListenerService", "PROD");
        M2xManager.init(this, request, new M2xManager.OnAppInitCallback() {
            @Override
            public void onM2xSuccess(AppVersionResponse response) {
                // pushId is read here, inside the init callback, not at the moment registerPushId
                // was called.
                M2xManager.refreshSession(pushId, new M2xManager.OnRefreshSessionCallback() {
                    @Override
                    public void onM2xSuccess(RefreshSessionResponse response) {
                        Log.d("M2FCMListenerService", "successfully update push id");
                    }

                    @Override
                    public void onM2xFail(GeneralResponse response) {
                        Log.d("M2FCMListenerService", "fail to update push id");
                    }
                });
            }

            @Override
            public void onM2xFail(GeneralResponse response) {
            }
        });
    }
}
