/*
 * Drives the splash screen's start-up paths against a stub server and checks which screen ends up
 * in front. Each test seeds the M2 stub with a version, a version status or a maintenance window
 * before launch, because the check runs while the app starts. It then lets the app rest, presses
 * the front dialog's buttons and checks the screen's class name and the app's log. JUnit builds a
 * fresh instance, and so a fresh App, for each test, and freshServer clears the stub server's
 * seeded data after each one.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.ui.SplashScreenActivity;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetSystemConfigResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;

import stubserver.StubServer;
import stubserver.m2.M2Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * START-LAUNCH's outcomes of the M2 version check on the splash screen (optional update, force
 * update, maintenance), START-CRASH-RESTART, and SYS-CONFIG on a logged-in start.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * addVersion and addMaintenance are keyed by APP_ID, and setVersionStatus is keyed by
     * APP_VERSION_ID.
     */
    private static final String APP_ID = "YOUR_M2_APP_ID";
    private static final String APP_VERSION_ID = "YOUR_M2_APP_VERSION_ID";

    private final App app;
    /**
     * The M2 group of the shared stub server, seeded per test and wiped in freshServer.
     */
    private final M2Service m2 = StubServer.group(M2Service.class);

    public SplashTest() throws Exception {
        app = new App();
    }

    @After
    public void freshServer() {
        // Runs after every test so one test's versions or maintenance window do not reach the
        // next.
        StubServer.reset();
    }

    @Test
    public void optionalUpdateLaterGoesOnToLogin() throws Exception {
        // An active version with its own download link leads to a dialog that offers Later, and
        // the splash stays in front until a button is pressed.
        m2.addVersion(APP_ID, "m2-app-1.14.0", "1.14.0", "active", StubServer.baseUrl() + "/downloads/treasures-1.14.0.apk");
        app.launch();
        assertEquals("SplashScreenActivity", app.rest().getClass().getSimpleName());

        // The negative button must read Later, and pressing it lets the start continue to login.
        button(DialogInterface.BUTTON_NEGATIVE, "Later").performClick();
        assertEquals("LoginActivity", app.rest().getClass().getSimpleName());
    }

    @Test
    public void forceUpdateOnlyOpensTheDownload() throws Exception {
        // With the current version inactive, the update is forced: the negative button is not
        // shown, and only OK remains.
        m2.setVersionStatus(APP_VERSION_ID, "inactive");
        app.launch();
        // The screen isn't checked here; resting only lets the dialog come up.
        app.rest();
        assertFalse(button(DialogInterface.BUTTON_NEGATIVE, null).isShown());

        button(DialogInterface.BUTTON_POSITIVE, "OK").performClick();
        // Idles the main looper so the view intent started by OK is recorded before it is peeked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The link is the one the stub server already holds, not the one seeded in the other test.
        assertEquals(StubServer.baseUrl() + "/downloads/treasures-1.13.17.apk", download.getDataString());
        assertEquals("SplashScreenActivity", app.rest().getClass().getSimpleName());
        // The log is the failure message, so a failing run shows how the app reached login.
        assertFalse(app.log(), app.log().contains("LoginActivity"));
    }

    @Test
    public void maintenanceShowsTheServersMessageAndStops() throws Exception {
        // The window began a minute ago and ends an hour from now, so launch falls inside it. The
        // second text is what the dialog shows as its message.
        m2.addMaintenance(APP_ID, Instant.now().minusSeconds(60), Instant.now().plusSeconds(3600),
                "Upgrade in progress", "Back at six.");
        app.launch();
        app.rest();
        assertEquals("Back at six.", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());

        button(DialogInterface.BUTTON_POSITIVE, "OK").performClick();
        assertEquals("SplashScreenActivity", app.rest().getClass().getSimpleName());
        assertFalse(app.log(), app.log().contains("LoginActivity"));
    }

    @Test
    public void theSplashOpenedAgainInTheSameProcessGoesOnToLogin() throws Exception {
        // With nothing seeded, the start goes straight to login.
        app.launch();
        assertEquals("LoginActivity", app.rest().getClass().getSimpleName());
        // as the app restarts itself when a permission changed while it was away
        app.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Reopened in the same process with clear-task flags, the splash must still reach login
        // rather than stop on itself.
        assertEquals(app.log(), "LoginActivity", app.rest().getClass().getSimpleName());
    }

    @Test
    public void crashRestartWaitsForTheRestartDialog() throws Exception {
        // The crash-restart extra keeps the splash in front behind a restart dialog. That dialog
        // is a platform AlertDialog, so the support-library button helper isn't used for it.
        app.launch(new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("isCrashRestart", true));
        assertEquals("SplashScreenActivity", app.rest().getClass().getSimpleName());
        Dialog restart = ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());

        ((android.app.AlertDialog) restart).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("LoginActivity", app.rest().getClass().getSimpleName());
    }

    @Test
    public void loggedInStartStoresTheServersSystemConfig() throws Exception {
        // Logging in first leaves a session, so the relaunch after closeAll lands on Home.
        Activity home = app.login();
        app.closeAll();
        app.launch();
        assertEquals("HomeMainActivity", app.rest().getClass().getSimpleName());

        // These values come from the stub server's config and are stored during the logged-in
        // start.
        GetSystemConfigResponse config = AppPreferences.getInstance(home).getSystemConfig();
        assertEquals("app-ce6d38311560", config.getClientId());
        assertEquals(15, config.getLimit());
    }

    /** The button of the dialog in front, checked by its label when one is given. */
    private static Button button(int which, String label) {
        // Only a support AlertDialog works here; another dialog class fails the cast. A null label
        // skips the text check, as for a button that isn't shown.
        Button button = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
        if (label != null) {
            assertEquals(label, button.getText().toString());
        }
        return button;
    }
}
