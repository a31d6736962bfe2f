package lounge;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.services.BeaconReceiverService;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.service.MonitoringStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.app.AppService;
import stubserver.app.LoungeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BG-BEACON: the Smart Lounge service, started as the beacon controller asks, monitors the lounges'
 * beacon regions with AltBeacon; a lounge's beacon seen, and later no longer seen, is reported to
 * the server as an entry and an exit through AltBeacon's own monitoring (the beacon handed to its
 * monitoring status as its scanner would, there being no Bluetooth here). A member whose
 * membership has expired is refused, and the service stops.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLoungeBeaconTest {

    private static final String TERMINAL_3 = "608F86D6-DD6F-4CE7-98A9-B884704FE2AC";

    @Test
    public void enteringAndLeavingALoungeIsReported() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        ServiceController<BeaconReceiverService> service = startService(app);

        MonitoringStatus.getInstanceForApplication(RuntimeEnvironment.getApplication()).updateNewlyInsideInRegionsContaining(beacon(TERMINAL_3));
        app.rest();
        ShadowSystemClock.advanceBy(Duration.ofMillis(BeaconManager.getRegionExitPeriod() + 1000));
        MonitoringStatus.getInstanceForApplication(RuntimeEnvironment.getApplication()).updateNewlyOutside();
        app.rest();

        ArrayNode visits = StubServer.group(LoungeRoutes.class).visits(LoungeApp.USER);
        assertEquals(2, visits.size());
        assertEquals("L-01", visits.get(0).path("loungeId").asText());
        assertEquals(1, visits.get(0).path("enter").asInt());
        assertEquals(0, visits.get(1).path("enter").asInt());
        service.destroy();
    }

    @Test
    public void anExpiredMembershipIsRefusedAndStopsTheService() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        StubServer.group(AppService.class).account("alex@mail.example").put("expireAt", System.currentTimeMillis() - 1000);
        ServiceController<BeaconReceiverService> service = startService(app);

        MonitoringStatus.getInstanceForApplication(RuntimeEnvironment.getApplication()).updateNewlyInsideInRegionsContaining(beacon(TERMINAL_3));
        app.rest();

        assertEquals(0, StubServer.group(LoungeRoutes.class).visits(LoungeApp.USER).size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /** The service as Android starts it for the controller, on a device with Bluetooth LE. */
    private static ServiceController<BeaconReceiverService> startService(LoungeApp app) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        AppPreferences.getInstance(context).setBeaconStarted(true);
        ServiceController<BeaconReceiverService> service = Robolectric.buildService(BeaconReceiverService.class).create().startCommand(0, 1);
        app.rest();
        return service;
    }

    private static Beacon beacon(String uuid) {
        return new Beacon.Builder().setId1(uuid).setId2("1").setId3("2").setTxPower(-59).setRssi(-60).build();
    }
}
