/*
 * Drives My account through its change-password and change-email screens and checks the stub
 * server's account after each. Each test logs in fresh with a new App and reaches My account
 * through More with myAccount. Every submit is confirmed with a dialog's positive button. server()
 * is the shared handle on the stub server's app service, whose state ServerReset puts back after
 * each test.
 */
package member;

import android.app.Activity;
import android.content.DialogInterface;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.crypto.AesCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.app.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * SET-CHANGE-PW and SET-CHANGE-EMAIL from My account: (each after its confirmation) a wrong current password is refused with
 * the screen's own message, the right one changes it on the server and My account says so; a new
 * e-mail goes to the server, the verification screen resends its mail
 * and "do it later" logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest extends ServerReset {

    @Test
    public void thePasswordIsChangedWithTheCurrentOne() throws Exception {
        App app = new App();
        Activity account = myAccount(app);
        App.click(account, "changePasswordLayout");
        Activity change = app.rest("ChangePasswordActivity");
        // A wrong current password goes first, so the refusal dialog appears while the screen
        // stays put; its OK must be tapped before the second try.
        App.type(change, "currentPasswordEditText", "Wr0ngPassword");
        App.type(change, "newPasswordEditText", "N3wSecret");
        App.click(change, "btnConfirmChangePassword");
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);
        app.rest("ChangePasswordActivity");
        assertTrue(App.dialog().toString(), App.dialog().contains(change.getString(R.string.failure_change_password_message)));
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);

        // Only the current password is typed again: the new password field still holds N3wSecret
        // from the first try.
        App.type(change, "currentPasswordEditText", App.PASSWORD);
        App.click(change, "btnConfirmChangePassword");
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);
        app.rest("MyAccountActivity");
        assertTrue(App.texts(account).toString(), App.texts(account).contains(account.getString(R.string.success_change_password_message)));
        // The server keeps the password in the form AesCrypto.encrypt gives, so this equality
        // holds only when encrypt returns the same text for the same input.
        assertEquals(AesCrypto.encrypt("N3wSecret"), server().account(App.EMAIL).path("password").asText());
    }

    @Test
    public void aNewEmailIsSentVerifiedLaterAndLogsOut() throws Exception {
        App app = new App();
        Activity account = myAccount(app);
        App.click(account, "changeEmailLayout");
        Activity change = app.rest("ChangeEmailActivity");
        App.type(change, "newEmailEditText", "alex.tan@mail.example");
        App.type(change, "editTextPassword", App.PASSWORD);
        App.click(change, "btnConfirmChangeEmail");
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);

        Activity verify = app.rest("ChangeEmailVerificationActivity");
        // The account is now found under the new address, before any verification.
        assertNotNull(server().account("alex.tan@mail.example"));
        assertTrue(App.texts(verify).toString(), App.texts(verify).contains("alex.tan@mail.example"));
        App.click(verify, "btnResendEmail");
        app.rest("ChangeEmailVerificationActivity");
        assertTrue(App.texts(verify).toString(), App.texts(verify).contains(verify.getString(R.string.emailSent)));
        // Leaving verification for later ends on the login screen, so the change logs the member
        // out.
        App.click(verify, "btnDoItLater");
        app.rest("LoginActivity");
    }

    private static Activity myAccount(App app) throws Exception {
        Activity home = app.more(app.home());
        App.click(home, "myAccountTextView");
        return app.rest("MyAccountActivity");
    }

    private static AppService server() {
        return StubServer.group(AppService.class);
    }
}
