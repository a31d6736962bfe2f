/*
 * Walks the forgot-password flow from the login screen through the e-mail, code and new-password
 * screens, then logs in with the new password. pin() reads the code the stub server issued for the
 * account, so the test can type both a wrong code and the right one.
 */
package member;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorsatix.sg.treasures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.app.AppService;

import static org.junit.Assert.assertTrue;

/**
 * ACC-FORGOT-PW: from the login screen, the e-mail gets a code; a wrong code is refused on the
 * code screen, the right one leads to the new password, which then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest extends ServerReset {

    @Test
    public void theCodeSentByMailSetsANewPassword() throws Exception {
        App app = new App();
        Activity login = app.launch("LoginActivity");
        App.click(login, "tvForgotPassword");
        Activity email = app.rest("ForgotPasswordEmailActivity");
        assertTrue(App.texts(email).toString(), App.texts(email).contains("[" + email.getString(R.string.hint_username) + "]"));
        App.type(email, "forgotPasswordEmailEditText", App.EMAIL);
        assertTrue(App.texts(email).toString(), App.texts(email).contains(App.EMAIL)); // an address, not masked
        App.click(email, "btnEmailConfirm");

        Activity code = app.rest("ForgotPasswordCodeActivity");
        // Picks a code that must differ from the issued one: if the pin is 000000 it types 111111,
        // otherwise 000000.
        App.type(code, "forgotPasswordCodeEditText", "000000".equals(pin()) ? "111111" : "000000");
        App.click(code, "btnCodeConfirm");
        app.rest("ForgotPasswordCodeActivity");
        assertTrue(App.dialog().toString(), App.dialog().contains(code.getString(R.string.invalid_validation_pin)));
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);

        App.type(code, "forgotPasswordCodeEditText", pin());
        App.click(code, "btnCodeConfirm");
        Activity newPassword = app.rest("ForgotPasswordNewPasswordActivity");
        App.type(newPassword, "editTextNewPassword", "N3wSecret");
        App.click(newPassword, "btnNewPasswordConfirm");
        app.rest("ForgotPasswordNewPasswordActivity");
        // After confirming, the screen stays put until its dialog's OK leads back to login.
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);
        app.rest("LoginActivity");

        // Logging in with N3wSecret and reaching home shows the server took the new password.
        app.login(App.EMAIL, "N3wSecret", "HomeMainActivity");
    }

    private static String pin() {
        return StubServer.group(AppService.class).pin(App.EMAIL);
    }
}
