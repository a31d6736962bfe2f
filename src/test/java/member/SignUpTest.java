package member;

import android.app.Activity;

import com.lorsatix.sg.treasures.common.DateFormats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;
import stubserver.app.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ACC-VALIDATE-MEMBER, ACC-SIGNUP and ACC-ACTIVATE: from the login screen's sign-up link, the
 * membership (member id and date of birth) is checked, the account is made, the activation screen
 * resends its e-mail, and once activated the new account logs in; a registered membership is
 * refused with the screen's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends ServerReset {

    @Test
    public void aMemberSignsUpActivatesAndLogsIn() throws Exception {
        App app = new App();
        Activity validate = validate(app, "1000002", "1985-07-14");
        App.click(validate, "btnVerify");
        Activity signUp = app.rest("SignUpActivity");
        App.type(signUp, "editTextEmail", "sam@mail.example");
        App.type(signUp, "editTextPassword", "Secret123");
        App.type(signUp, "editTextConfirmPassword", "Secret123");
        App.type(signUp, "editTextMobile", "91234567");
        App.click(signUp, "btnSignUp");

        Activity activation = app.rest("EmailActivationActivity");
        AppService server = StubServer.group(AppService.class);
        assertFalse(server.account("sam@mail.example").path("isValidate").asBoolean());
        assertTrue(App.texts(activation).toString(), App.texts(activation).contains("sam@mail.example"));
        App.click(activation, "btnResendEmailActivation");
        app.rest("EmailActivationActivity");
        assertTrue(app.log(), App.texts(activation).contains(activation.getString(com.lorsatix.sg.treasures.R.string.emailSent)));

        App.click(activation, "btnDoItLaterActivation");
        app.rest("LoginActivity");
        server.activate("sam@mail.example");
        app.login("sam@mail.example", "Secret123", "HomeMainActivity");
        assertEquals("Sam Lee", server.account("sam@mail.example").path("fullNm").asText());
    }

    @Test
    public void aRegisteredMembershipIsRefused() throws Exception {
        App app = new App();
        Activity validate = validate(app, "1000001", "1980-04-12");
        App.click(validate, "btnVerify");
        app.rest("ValidateLoginActivity");
        assertTrue(App.dialog().toString(), App.dialog().contains(validate.getString(com.lorsatix.sg.treasures.R.string.activated_account_error_message)));
    }

    /** The login screen's sign-up link, then the member id and the date of birth as the picker writes it. */
    private static Activity validate(App app, String memberId, String dob) throws Exception {
        Activity login = app.launch("LoginActivity");
        App.click(login, "tvSignUp");
        Activity validate = app.rest("ValidateLoginActivity");
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dob);
        App.type(validate, "editTextDate", new SimpleDateFormat(DateFormats.getShortDateFormat()).format(date));
        App.type(validate, "editTextMemberId", memberId);
        return validate;
    }
}
