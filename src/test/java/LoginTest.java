/*
 * Drives the app under Robolectric from launch to the login screen and checks two failed logins.
 * loginScreen launches the app, lets it settle with rest and asserts that the front screen is
 * LoginActivity. Each test then types into views found by their id names and clicks the login
 * button. One test expects a dialog with the server's refusal text while the screen stays put; the
 * other counts the stub server's password grants to show that an empty password sends nothing.
 */
import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stubserver.StubServer;
import stubserver.app.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** ACC-LOGIN failures: a refused password shows the server's message; an empty field never leaves the phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own AppStart; its printed
     * trace goes to an in-memory stream that nothing reads.
     */
    private final AppStart app = new AppStart(new PrintStream(new ByteArrayOutputStream()));

    private Activity loginScreen() throws Exception {
        app.launch();
        Activity screen = app.rest();
        assertEquals("LoginActivity", screen.getClass().getSimpleName());
        return screen;
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = loginScreen();
        AppStart.type(login, "editTextEmail", "alex@mail.example");
        AppStart.type(login, "editTextPassword", "not-the-password");
        AppStart.click(login, "btnLogin");

        // rest returning the same activity shows that the refused login did not navigate away.
        assertSame(login, app.rest());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppStart.texts(dialog.getWindow().getDecorView()).contains("Invalid username or password."));
    }

    @Test
    public void emptyPasswordIsCaughtBeforeAnyCall() throws Exception {
        Activity login = loginScreen();
        int grantsBefore = StubServer.group(AppService.class).grants("password");
        AppStart.type(login, "editTextEmail", "alex@mail.example");
        AppStart.click(login, "btnLogin");
        app.rest();

        assertNotNull(((TextInputLayout) AppStart.view(login, "passwordTextWrapper")).getError());
        assertNull(((TextInputLayout) AppStart.view(login, "emailTextWrapper")).getError());
        assertEquals(grantsBefore, StubServer.group(AppService.class).grants("password"));
        assertSame(login, app.front());
    }
}
