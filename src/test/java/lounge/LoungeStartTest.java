package lounge;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.webkit.WebView;

import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeNewFoodMenuListActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeNewServiceReservationActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeServiceSelectionActivity;
import com.lorsatix.sg.treasures.ui.plazapremiumfirst.PlazaPremiumFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import stubserver.app.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LNG-START: home's lounge card opens the lounge services, which lead to a reservation or the food
 * menu, and Bluetooth turned on at the prompt there starts Smart Lounge; LNG-PPF: the Plaza
 * Premium First card's terms and locations pages, served by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class LoungeStartTest {

    @Test
    public void theLoungeServicesLeadToAReservationOrTheFoodMenuAndStartSmartLounge() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        Activity services = app.openCard(3, "action_btn");
        assertTrue(services instanceof AirportLoungeServiceSelectionActivity);

        // the user allowed location and turned Bluetooth on at the prompt: Smart Lounge starts
        shadowOf(services.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(services).callOnActivityResult(141, Activity.RESULT_OK, null);
        app.rest();
        assertTrue(AppPreferences.getInstance(services).isBeaconStarted());
        assertTrue(SmartLoungeBeaconTest.running());

        LoungeApp.click(services, "request_service_btn");
        Activity reservation = app.rest();
        assertTrue(reservation instanceof AirportLoungeNewServiceReservationActivity);
        reservation.onBackPressed();
        LoungeApp.click(app.rest(), "food_menu_btn");
        assertTrue(app.rest() instanceof AirportLoungeNewFoodMenuListActivity);
    }

    @Test
    public void plazaPremiumFirstOpensItsTermsAndLocationsPages() throws Exception {
        // the card is shown to members whose concierge indicator has an H in third place
        LoungeApp app = LoungeApp.loggedIn(() -> StubServer.group(AppService.class).account("alex@mail.example").put("conciergeIndicator", "11H"));
        Activity ppf = app.openCard(12, "action_btn");
        assertTrue(ppf instanceof PlazaPremiumFirstActivity);
        String[][] pages = {{"terms_and_conditions_btn", "Lounge terms and conditions"}, {"location_btn", "Lounge locations"}};
        for (String[] page : pages) {
            LoungeApp.click(ppf, page[0]);
            Activity web = app.rest();
            String url = shadowOf((WebView) LoungeApp.view(web, "ppfWebView")).getLastLoadedUrl();
            assertTrue(url, LoungeApp.fetch(url).contains(page[1]));
            web.onBackPressed();
            assertEquals(ppf, app.rest());
        }
    }
}
