package start;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorsatix.sg.treasures.common.ServiceChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BG-BOOT: Smart Lounge runs (switched on by the first login on a device with location allowed and
 * Bluetooth on), the device restarts (the process and its services are gone), and the
 * boot broadcast, delivered to the manifest's receiver, has the beacon service run again.
 */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void afterARebootTheBeaconServiceRunsAgain() throws Exception {
        StubServer.start();
        StubServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        App start = new App();
        start.login(); // Smart Lounge starts with the first login on a device that allows it
        assertTrue(start.log(), ServiceChecker.isBeaconServiceRunning(app));

        start.closeAll();
        App.newProcess();
        assertFalse(ServiceChecker.isBeaconServiceRunning(app));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        start.rest();
        assertTrue(start.log(), ServiceChecker.isBeaconServiceRunning(app));
    }
}
