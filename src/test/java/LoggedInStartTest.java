import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stubserver.StubServer;
import stubserver.app.AppService;
import stubserver.m2.M2Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * ACC-LOGIN and the logged-in START-LAUNCH: a login with the server's account reaches home, and
 * the next start with that login stored goes from the splash screen straight to home, with the
 * M2 user session registered for the Firebase instance id.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggedInStartTest {

    @Test
    public void loginReachesHomeAndTheNextStartGoesStraightHome() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        AppStart app = new AppStart(new PrintStream(log, true));
        app.launch();
        Activity login = app.rest();
        AppStart.type(login, "editTextEmail", "alex@mail.example");
        AppStart.type(login, "editTextPassword", "Passw0rd!");
        AppStart.click(login, "btnLogin");
        assertEquals("HomeMainActivity", app.rest().getClass().getSimpleName());

        app.closeAll();
        AppService server = StubServer.group(AppService.class);
        server.account("alex@mail.example").remove("m2UserId");
        log.reset();
        app.launch();
        Activity screen = app.rest();

        assertTrue(log.toString(), log.toString().startsWith("== SplashScreenActivity"));
        assertFalse(log.toString(), log.toString().contains("LoginActivity"));
        assertEquals(log.toString(), "HomeMainActivity", screen.getClass().getSimpleName());
        // registerUserSession, then updateM2User with the M2 user id it returned
        M2Service.User m2User = StubServer.group(M2Service.class).user("YOUR_M2_APP_ID", "alex@mail.example");
        assertNotNull(m2User);
        assertEquals(m2User.id, server.account("alex@mail.example").path("m2UserId").asText());
    }
}
