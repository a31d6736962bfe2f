/*
 * Hands Firebase messaging intents to the manifest's messaging service through
 * App.toMessagingService. It then checks the notifications the app posts, read from Robolectric's
 * notification manager shadow, and the intent each one's content intent saved. Plain pushes are
 * awaited under notification id 0 and M2 rich pushes under id 1. richPush first stores a
 * notification in M2Service so the app can fetch it by the id the push carries. App.await idles
 * the main looper until the notification or server change appears, and fails after 15 seconds.
 */
package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alteria.m2x.datastore.controller.M2xSessionDataController;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.base.ui.NotificationReroutingActivity;
import com.lorsatix.sg.treasures.common.SessionState;
import com.lorsatix.sg.treasures.ui.SplashScreenActivity;
import com.lorsatix.sg.treasures.ui.home.HomeMainActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoBookingDetailActivity;
import com.lorsatix.sg.treasures.ui.traveloffer.TravelOfferSummaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.m2.M2Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NTF-FCM, NTF-ROUTE, START-PUSH-DEEPLINK and NTF-TOKEN: pushes and token refreshes delivered to
 * the app's messaging service as the Firebase stand-in delivers them, for the logged-in member; a
 * Smart Lounge push tapped while home runs comes back to that home (CLEAR_TOP, onNewIntent).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final App app;
    /**
     * The StubServer group that the app's M2 calls reach, so tests can seed notifications and read
     * sessions.
     */
    private final M2Service m2 = StubServer.group(M2Service.class);

    public PushTest() throws Exception {
        app = new App();
    }

    /**
     * Resets after each test, so no notification or session leaks into the next.
     */
    @After
    public void freshServer() {
        StubServer.reset();
    }

    @Test
    public void plainMessageShowsALocalNotificationThatOpensHome() throws Exception {
        app.login();
        // A push with a "message" key needs no server lookup; its text becomes the notification's
        // text.
        App.toMessagingService(push("message", "Your driver is on the way"));

        Notification shown = awaitNotification(0, "Your driver is on the way");
        assertEquals("Your driver is on the way", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeMainActivity.class.getName(), target(shown).getComponent().getClassName());
    }

    @Test
    public void richPushWhileTheAppRunsOpensTheScreenOfItsType() throws Exception {
        app.login();
        // Each row gives a type id, a data id, the screen expected and the extra that must carry
        // the data id; null means no id extra, but the smartLoungeFlag must be true.
        String[][] cases = {
                {"101", "LB-1002", LimoBookingDetailActivity.class.getName(), "bookingId"},
                {"3400", "TP-1002", TravelOfferSummaryActivity.class.getName(), "planId"},
                {"530000", "", NotificationReroutingActivity.class.getName(), null},
        };
        for (String[] c : cases) {
            // Every rich push reuses notification id 1; the title holds the type id, so the wait
            // is for this push's notification, not the previous one.
            Intent target = target(richPush(c[0], c[1]));
            assertEquals(c[2], target.getComponent().getClassName());
            if (c[3] != null) {
                assertEquals(c[1], target.getStringExtra(c[3]));
            } else {
                assertTrue(target.getBooleanExtra("smartLoungeFlag", false));
            }
        }
        // a type that names no screen opens home, not the screen of the push before it
        assertEquals(HomeMainActivity.class.getName(), target(richPush("3800", "TP-1002")).getComponent().getClassName());
    }

    @Test
    public void aSmartLoungePushTappedWhileHomeRunsShowsMoreWithThePrompt() throws Exception {
        Activity home = app.login();
        // send() fires the saved intent as a tap would.
        richPush("530000", "").contentIntent.send(); // the member taps it
        // The same home instance comes back, through CLEAR_TOP and onNewIntent; the log is the
        // failure message.
        assertSame(app.log(), home, app.rest());
        // Home's pager moves to page 3, and the latest dialog is the prompt.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(home.getString(R.string.smart_lounge_enable_smart_lounge_desc),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void richPushToAClosedAppOpensItsScreenThroughTheSplash() throws Exception {
        app.login();
        app.closeAll();
        App.newProcess();
        // In a new process the rich push targets the splash screen instead of the booking screen.
        Intent splash = target(richPush("101", "LB-1002"));
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());

        // The tap runs through the splash and home before reaching the booking detail.
        notificationManager().getNotification(1).contentIntent.send(); // the member taps it
        Activity screen = app.rest();

        assertTrue(app.log(), app.log().contains("== SplashScreenActivity") && app.log().contains("== HomeMainActivity"));
        assertEquals(app.log(), LimoBookingDetailActivity.class, screen.getClass());
        assertEquals("LB-1002", screen.getIntent().getStringExtra("bookingId"));
        // Once routed, the stored notification model is cleared.
        assertNull(SessionState.getInstance().getNotificationModel());
    }

    @Test
    public void newTokenRefreshesTheM2SessionsPushId() throws Exception {
        app.login();
        app.closeAll();
        // A relaunch after login, so that the session holds a push id to test.
        app.launch();
        app.rest();
        final M2Service.Session session = m2.session(M2xSessionDataController.getSessionId());
        String token = session.pushRegistrationId;
        assertNotNull(token);
        // Cleared, so the await can only pass once the app sends the token again.
        session.pushRegistrationId = null; // the server no longer holds it

        App.toMessagingService(new Intent("com.google.firebase.NEW_TOKEN").putExtra("token", token));
        // Polls, because the service posts its server call as background work.
        App.await(() -> session.pushRegistrationId != null);

        assertEquals(token, session.pushRegistrationId);
    }

    /**
     * A Firebase data message: a sender and one data key.
     */
    private static Intent push(String key, String value) {
        return new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender-1").putExtra(key, value);
    }

    /** An M2 notification of this type for the member, pushed by its id; returns what the app shows. */
    private Notification richPush(String dataTypeId, String dataId) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("dataTypeId", dataTypeId);
        params.put("dataId", dataId);
        // The type id in the title lets awaitNotification tell this notification from an earlier
        // one under the same id.
        String title = "Update " + dataTypeId;
        String id = m2.addNotification("YOUR_M2_APP_ID", "alex@mail.example", title, "See the details.", params);
        App.toMessagingService(push("notificationId", id));
        return awaitNotification(1, title);
    }

    private static Notification awaitNotification(int id, String title) throws Exception {
        // Needs both a notification under this id and the matching title.
        App.await(() -> notificationManager().getNotification(id) != null
                && title.equals(notificationManager().getNotification(id).extras.getString(Notification.EXTRA_TITLE)));
        return notificationManager().getNotification(id);
    }

    private static org.robolectric.shadows.ShadowNotificationManager notificationManager() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * The intent that a tap would start, as the shadow saved it.
     */
    private static Intent target(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
