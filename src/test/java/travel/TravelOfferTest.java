/*
 * Chooses offers for one day of a plan, saves them, and confirms the plan into a fake device
 * calendar. The plan's JSON node is the object the stub server holds, so checks read the server's
 * changes straight from it. Logging out afterwards must remove those calendar events and the app's
 * stored ids for them. The second test changes the stub's plan after the summary opens, so
 * confirming meets a plan the server already holds as confirmed.
 */
package travel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.dao.TravelOfferEventDataAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.app.HomeRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * TRV-OFFER-SELECT and TRV-OFFER-SUMMARY: the offers arranged for a plan, chosen per day and
 * saved, then confirmed (on the default screen, where the day's offers show below its header); the
 * confirmed trips go into the device's calendar, and leave it at logout.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelOfferTest {

    @Test
    public void offersChosenForADayAreSavedThenConfirmedIntoTheCalendar() throws Exception {
        TravelApp app = new TravelApp();
        Activity requests = app.travelRequests(app.login());
        Activity summary = app.openRequest(requests, "Hong Kong");
        // Taps the enclosing row of the day to open its offer selection.
        TravelApp.row(summary, "Day 1", R.id.layout_content).performClick();
        Activity select = app.rest();
        TravelApp.tapOffer(select, "Harbour Air");
        ((RecyclerView) TravelApp.view(select, "rv_root")).scrollToPosition(1);
        // After the scroll, resting lays out the lower offer so it can be ticked.
        app.rest();
        TravelApp.tapOffer(select, "Harbour View Hotel");
        // With offers ticked, the button reads as a save.
        assertEquals(select.getString(R.string.travel_offer_select_offer_save), ((TextView) TravelApp.view(select, "btn_save_draft")).getText().toString());
        TravelApp.click(select, "btn_save_draft");
        assertEquals(summary, app.rest());

        // The second seeded plan. The same node is read again after confirming, so that check sees
        // the stub server's change in place.
        JsonNode plan = StubServer.group(HomeRoutes.class).items("u-1001", "plans").get(1);
        assertEquals(500, plan.path("statusId").asInt());
        // 800 is the total of both chosen offers, shown as SGD 800.00 on the summary.
        assertEquals(800.0, plan.path("totalPrice").asDouble(), 0);
        String shown = TravelApp.AllTexts.joined(summary);
        assertTrue(shown, shown.contains("Day 1 / Mar 05 2030 / Hong Kong / Harbour Air / Harbour View Hotel") && shown.contains("SGD 800.00"));

        // the device's calendar, and the member lets the app write to it
        TravelApp.Calendar calendar = TravelApp.Calendar.install();
        // The permission is granted before confirming, so the app can write events.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        TravelApp.click(summary, "btn_confirm");
        // Confirming returns to the request list.
        assertEquals(requests, app.rest());

        assertEquals(600, plan.path("statusId").asInt());
        assertTrue(TravelApp.AllTexts.joined(requests).contains("Hong Kong / " + requests.getString(R.string.status_itinerary_reserved)));
        // The fake calendar's ids start at 101, since lastId begins at 100 and is raised before
        // each insert. The flight is written first, then the hotel.
        assertEquals("Harbour Air HA 601", calendar.events.get(101L).getAsString("title"));
        assertEquals("Harbour View Hotel", calendar.events.get(102L).getAsString("title"));
        // The app keeps its own record of these event ids for the member.
        assertArrayEquals(new long[]{101, 102}, new TravelOfferEventDataAccess().queryEventIds("u-1001"));

        // logging out (More, Log out, Yes) takes the trips out of the calendar again
        requests.onBackPressed();
        Activity home = app.rest();
        ((ViewPager) TravelApp.view(home, "view_pager")).setCurrentItem(3, false);
        // Index 3 is the More page; resting lets the pager settle so btnLogout is found.
        app.rest();
        TravelApp.click(home, "btnLogout");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("LoginActivity", app.rest().getClass().getSimpleName());
        // The failure message lists any events that are still left.
        assertTrue(calendar.events.toString(), calendar.events.isEmpty());
        assertEquals(0, new TravelOfferEventDataAccess().queryEventIds("u-1001").length);
    }

    @Test
    public void anItineraryConfirmedElsewhereCannotBeConfirmedAgain() throws Exception {
        TravelApp app = new TravelApp();
        Activity requests = app.travelRequests(app.login());
        // Taken as an ObjectNode so the test can edit the stub server's plan in place. The next
        // line marks a flight as chosen before the summary opens.
        ObjectNode plan = (ObjectNode) StubServer.group(HomeRoutes.class).items("u-1001", "plans").get(1);
        ((ObjectNode) plan.path("itineraryList").get(0).path("flightList").get(0)).put("isSelected", true);
        Activity summary = app.openRequest(requests, "Hong Kong");
        // Changed after the summary loaded, so the app's copy of the plan is out of date.
        plan.put("statusId", 600); // confirmed on another device meanwhile
        TravelApp.click(summary, "btn_confirm");
        app.rest();

        assertEquals("This itinerary can no longer be changed.", ShadowToast.getTextOfLatestToast());
        // The app stays on the summary instead of returning to the list.
        assertEquals("TravelOfferSummaryActivity", app.rest().getClass().getSimpleName());
    }
}
