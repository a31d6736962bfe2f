package lounge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.common.ServiceChecker;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.MonitoringStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.app.AppService;
import stubserver.app.LoungeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BG-BEACON-CONTROL and BG-BEACON: Smart Lounge switched on in More starts the beacon service (its
 * job hands it on), which Android's list of running services then shows, and switching it off
 * stops it; refused location leaves it off with the app's explanation. While it runs, a lounge's
 * beacon seen, and later no longer seen, is reported to the server as an entry and an exit through
 * AltBeacon's own monitoring (the beacon handed to its monitoring status as the device's scanner
 * would, there being no Bluetooth here); a beacon of no lounge is not. A member whose membership
 * has expired is refused, and the service stops.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLoungeBeaconTest {

    private static final String TERMINAL_3 = "608F86D6-DD6F-4CE7-98A9-B884704FE2AC";

    @Test
    public void theSwitchStartsAndStopsTheService() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        Activity more = switchOn(app);
        assertTrue(running());
        LoungeApp.click(more, "switchLounge");
        app.rest();
        assertFalse(running());
    }

    @Test
    public void refusedLocationShowsWhyAndLeavesTheServiceOff() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        Activity home = moreTab(app);
        LoungeApp.click(home, "switchLounge");
        app.rest();
        // the system's permission prompt, answered "Deny"
        home.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        app.rest();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(LoungeApp.texts(dialog.getWindow().getDecorView()),
                LoungeApp.texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.smart_lounge_location_description_desc)));
        assertFalse(running());
    }

    @Test
    public void enteringAndLeavingALoungeIsReported() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        switchOn(app);

        // no lounge has this beacon
        inside(beacon("11111111-2222-3333-4444-555555555555"));
        app.rest();
        assertEquals(0, StubServer.group(LoungeRoutes.class).visits(LoungeApp.USER).size());

        inside(beacon(TERMINAL_3));
        app.rest();
        ShadowSystemClock.advanceBy(Duration.ofMillis(BeaconManager.getRegionExitPeriod() + 1000));
        MonitoringStatus.getInstanceForApplication(RuntimeEnvironment.getApplication()).updateNewlyOutside();
        app.rest();

        ArrayNode visits = StubServer.group(LoungeRoutes.class).visits(LoungeApp.USER);
        assertEquals(2, visits.size());
        assertEquals("L-01", visits.get(0).path("loungeId").asText());
        assertEquals(1, visits.get(0).path("enter").asInt());
        assertEquals(0, visits.get(1).path("enter").asInt());
    }

    @Test
    public void anExpiredMembershipIsRefusedAndStopsTheService() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        switchOn(app);
        StubServer.group(AppService.class).account("alex@mail.example").put("expireAt", System.currentTimeMillis() - 1000);

        inside(beacon(TERMINAL_3));
        app.rest();

        assertEquals(0, StubServer.group(LoungeRoutes.class).visits(LoungeApp.USER).size());
        assertFalse(running());
    }

    /** Home's More tab. */
    private static Activity moreTab(LoungeApp app) throws Exception {
        Activity home = app.front();
        ((ViewPager) LoungeApp.view(home, "view_pager")).setCurrentItem(3, false);
        app.rest();
        return home;
    }

    /** On a device with Bluetooth LE switched on and location allowed, the More tab's Smart Lounge switch is tapped. */
    private static Activity switchOn(LoungeApp app) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity home = moreTab(app);
        LoungeApp.click(home, "switchLounge");
        app.rest();
        return home;
    }

    /** Whether Android's list of running services shows the beacon service (the app's own check). */
    static boolean running() {
        return ServiceChecker.isBeaconServiceRunning(RuntimeEnvironment.getApplication());
    }

    private static void inside(Beacon beacon) {
        MonitoringStatus.getInstanceForApplication(RuntimeEnvironment.getApplication()).updateNewlyInsideInRegionsContaining(beacon);
    }

    private static Beacon beacon(String uuid) {
        return new Beacon.Builder().setId1(uuid).setId2("1").setId3("2").setTxPower(-59).setRssi(-60).build();
    }
}
