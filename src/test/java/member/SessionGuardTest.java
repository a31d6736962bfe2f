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
 * ACC-SESSION-GUARD: a call refused because the account was suspended, or because the session's
 * refresh token has expired, shows its dialog on the screen in front, whose OK logs out to login.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionGuardTest extends ServerReset {

    @Test
    public void aSuspendedAccountIsLoggedOut() throws Exception {
        App app = new App();
        Activity home = app.home();
        StubServer.group(AppService.class).account(App.EMAIL).put("accountStatus", "suspended");
        Activity stack = app.card(home, 2, "HomeCardStackActivity");
        assertTrue(App.dialog().toString(), App.dialog().contains(stack.getString(R.string.desc_account_suspended)));
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);
        app.rest("LoginActivity");
    }

    @Test
    public void anExpiredSessionIsLoggedOut() throws Exception {
        App app = new App();
        Activity home = app.home();
        StubServer.group(AppService.class).expireAccessTokens();
        StubServer.group(AppService.class).expireRefreshTokens();
        Activity stack = app.card(home, 2, "HomeCardStackActivity");
        assertTrue(App.dialog().toString(), App.dialog().contains(stack.getString(R.string.desc_access_token_expired)));
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);
        app.rest("LoginActivity");
    }
}
