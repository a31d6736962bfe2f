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
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * SET-ACCOUNT and ACC-FP-LOGIN as far as this host goes (no fingerprint sensor, no Samsung Pass
 * device): My account's fingerprint switch is refused as not supported and stays off; with the
 * fingerprint login stored (what the switch stores on a device with a sensor), the next start
 * opens the fingerprint login, which hides its scan button and logs in with the password. With a
 * sensor and an enrolled finger (Robolectric's FingerprintManager, and the device's key store that
 * the host gives), the switch turns touch login on, a password login ends the scan, and a
 * recognised finger logs back in.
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
    @Test
    public void aRegisteredFingerprintTurnsOnTouchLoginAndLogsBackIn() throws Exception {
        AndroidKeyStoreHost.install();
        App app = new App();
        android.app.Application device = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(device).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        android.hardware.fingerprint.FingerprintManager sensor =
                (android.hardware.fingerprint.FingerprintManager) device.getSystemService(android.content.Context.FINGERPRINT_SERVICE);
        org.robolectric.shadows.ShadowFingerprintManager shadowSensor = org.robolectric.shadow.api.Shadow.extract(sensor);
        shadowSensor.setIsHardwareDetected(true);
        shadowSensor.setDefaultFingerprints(1);

        Activity home = app.more(app.home());
        App.click(home, "myAccountTextView");
        Activity account = app.rest("MyAccountActivity");
        ((Switch) App.view(account, "switchTouchID")).setChecked(true);
        app.rest("MyAccountActivity");
        assertTrue(App.dialog().toString(), App.dialog().contains(account.getString(R.string.alert_message_fingerprint_feature)));
        App.tapDialog(android.content.DialogInterface.BUTTON_POSITIVE);

        Activity fingerprint = app.launch("FingerprintLoginActivity");
        App.type(fingerprint, "editTextPassword", App.PASSWORD);
        App.click(fingerprint, "btnLogin");
        app.rest("HomeMainActivity");
        try {
            shadowSensor.authenticationSucceeds();
            fail("the closed fingerprint login still holds the sensor");
        } catch (IllegalStateException noScanRunning) {
        }

        fingerprint = app.launch("FingerprintLoginActivity");
        App.click(fingerprint, "btnFingerprintScan");
        shadowSensor.authenticationSucceeds();
        app.rest("HomeMainActivity");
    }
}
