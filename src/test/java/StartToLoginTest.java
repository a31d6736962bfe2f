/*
 * Launches the app with no stored login and checks, from the printed screen trace, that the splash
 * screen came first and that the app settled on LoginActivity.
 */
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** START-LAUNCH with no stored login: the launcher opens the splash screen, which ends on login. */
@RunWith(RobolectricTestRunner.class)
public class StartToLoginTest {

    @Test
    public void launcherStartWithoutLoginEndsOnLoginScreen() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        AppStart app = new AppStart(new PrintStream(log, true));
        app.launch();
        Activity screen = app.rest();

        // The whole trace is the assertion message, so a failure shows which screens appeared.
        assertTrue(log.toString(), log.toString().startsWith("== SplashScreenActivity"));
        assertEquals("LoginActivity", screen.getClass().getSimpleName());
    }
}
