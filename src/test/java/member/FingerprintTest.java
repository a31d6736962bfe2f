package member;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.FingerprintAuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SET-ACCOUNT and ACC-FP-LOGIN as far as this host goes (no fingerprint sensor, no Samsung Pass
 * device): My account's fingerprint switch is refused as not supported and stays off; with the
 * fingerprint login stored (what the switch stores on a device with a sensor), the next start
 * opens the fingerprint login, which hides its scan button and logs in with the password.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest extends ServerReset {

    @Test
    public void withoutASensorTheSwitchIsRefusedAndTheFingerprintLoginTakesThePassword() throws Exception {
        App app = new App();
        Activity home = app.more(app.home());
        App.click(home, "myAccountTextView");
        Activity account = app.rest("MyAccountActivity");
        assertTrue(App.texts(account).toString(), App.texts(account).contains(App.EMAIL));
        Switch touch = (Switch) App.view(account, "switchTouchID");
        touch.setChecked(true);
        app.rest("MyAccountActivity");
        assertTrue(App.dialog().toString(), App.dialog().contains(account.getString(R.string.alert_title_fingerprint_feature_not_supported)));
        assertFalse(touch.isChecked());

        new FingerprintAuthHelper(account).setFingerprintEnabled(true);
        Activity fingerprint = app.launch("FingerprintLoginActivity");
        assertTrue(App.texts(fingerprint).toString(), App.texts(fingerprint).contains(App.EMAIL));
        App.click(fingerprint, "btnFingerprintScan");
        assertEquals(View.GONE, App.view(fingerprint, "btnFingerprintScan").getVisibility());
        App.type(fingerprint, "editTextPassword", App.PASSWORD);
        App.click(fingerprint, "btnLogin");
        app.rest("HomeMainActivity");
    }
}
