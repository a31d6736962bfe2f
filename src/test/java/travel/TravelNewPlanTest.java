/*
 * Fills the new-plan form the way a member would and checks what reaches the stub server. Each
 * pick on a sub-screen returns to the same form activity. Resting between steps lets results,
 * dialogs and delayed searches land. The second test submits an empty form and checks that an
 * alert appears and the plan count stays unchanged.
 */
package travel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorsatix.sg.treasures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.app.HomeRoutes;
import stubserver.app.TravelRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TRV-NEW-PLAN: the travel requests' "+", the new-plan form with its searches, and the plan sent. */
@RunWith(RobolectricTestRunner.class)
public class TravelNewPlanTest {

    @Test
    public void aPlanMadeInTheFormIsTheMembersNewRequest() throws Exception {
        TravelApp app = new TravelApp();
        Activity requests = app.travelRequests(app.login());
        shadowOf(requests).clickMenuItem(R.id.button_add_white);
        Activity form = app.rest();

        TravelApp.click(form, "btnAddPlace");
        Activity places = app.rest();
        // The recent locations show before anything is typed.
        assertTrue(TravelApp.AllTexts.joined(places).contains("Tokyo / Hong Kong")); // recent locations
        TravelApp.type(places, "searchView", "Bangkok");
        app.rest(); // the search starts half a second after the last key
        // Moves the looper clock past the half-second delay so the delayed search runs; the rest
        // that follows delivers its results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        app.rest();
        TravelApp.tapRow((ListView) TravelApp.view(places, "listview_searchedplaces"), "Bangkok");
        // The place pick returns to the very same form instance.
        assertEquals(form, app.rest());

        TravelApp.click(form, "textViewDepartDate");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 is June; this is the "01 Jun 2030" the list shows
        // later.
        picker.updateDate(2030, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TravelApp.click(form, "textViewDepartFrom");
        Activity airports = app.rest();
        // row with NO_ID stops at the first view without an id, which may be the text itself.
        View airport = TravelApp.row(airports, "Singapore Changi Airport", View.NO_ID);
        // Climbs on to the RecyclerView's item view, the view that takes the click.
        while (!(airport.getParent() instanceof RecyclerView)) {
            airport = (View) airport.getParent();
        }
        airport.performClick();
        assertEquals(form, app.rest());
        TravelApp.click(form, "checkBoxFlight");
        // Adds the request text as a flight request.
        TravelApp.row(form, "Aisle seat", View.NO_ID).performClick();
        TravelApp.click(form, "btnSubmit");
        Activity after = app.rest();

        // The new plan heads the list, under the travel title.
        assertTrue(TravelApp.AllTexts.joined(after), TravelApp.AllTexts.joined(after).startsWith(
                after.getString(R.string.home_card_stack_toolbar_travel_title_text) + " / 01 Jun 2030 / Bangkok / "
                + after.getString(R.string.status_requested)));
        // These are the plans the stub server holds for the member; the one just sent is the last.
        JsonNode plans = StubServer.group(HomeRoutes.class).items("u-1001", "plans");
        JsonNode plan = plans.get(plans.size() - 1);
        // Its status id is 100, the plan the list shows as requested.
        assertEquals(100, plan.path("statusId").asInt());
        assertEquals("Bangkok", plan.path("placeList").get(0).path("locNm").asText());
        // The airport picked as departure is also sent as returnTo.
        assertEquals("SIN", plan.path("returnTo").path("airportId").asText());
        // The cabin id is sent even though the test picks no cabin.
        assertEquals("C-ECO", plan.path("flight").path("cabinId").asText());
        assertEquals("Aisle seat", plan.path("flight").path("requestList").get(0).path("requestNm").asText());
        // The chosen place becomes the member's first recent location on the server.
        assertEquals("th-bangkok", StubServer.group(TravelRoutes.class).recentLocations("u-1001").get(0).path("locId").asText());
    }

    @Test
    public void aFormWithoutAPlaceIsNotSent() throws Exception {
        TravelApp app = new TravelApp();
        Activity requests = app.travelRequests(app.login());
        shadowOf(requests).clickMenuItem(R.id.button_add_white);
        Activity form = app.rest();
        TravelApp.click(form, "btnSubmit");
        app.rest();

        // The form stays put behind an alert that names the missing place.
        assertEquals(form.getString(R.string.travel_new_booking_no_place), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Still four, the seeded plan count, so nothing was sent.
        assertEquals(4, StubServer.group(HomeRoutes.class).items("u-1001", "plans").size());
    }
}
