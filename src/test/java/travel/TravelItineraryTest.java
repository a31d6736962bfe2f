/*
 * Opens a confirmed plan's schedule and checks that only the chosen offers appear. It taps the
 * hotel and attraction rows through to their details, then switches the schedule to its day view.
 * The test runs at a fixed screen size set by Config.
 */
package travel;

import android.app.Activity;

import com.lorsatix.sg.treasures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TRV-ITINERARY: a confirmed plan's schedule of the chosen offers, their hotel and attraction, and the day view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TravelItineraryTest {

    @Test
    public void aConfirmedPlanShowsItsScheduleAndTheChosenHotelAndAttraction() throws Exception {
        TravelApp app = new TravelApp();
        Activity requests = app.travelRequests(app.login());
        // The Bangkok row opens the schedule rather than the arranging screen.
        Activity schedule = app.openRequest(requests, "Bangkok");
        String shown = TravelApp.AllTexts.joined(schedule);
        assertTrue(shown, shown.contains("Flight SA 112") && shown.contains("Check-in, Riverside Grand Bangkok")
                && shown.contains("Grand Palace") && shown.contains("SGD 555.00"));
        assertFalse(shown, shown.contains("Silom Court")); // offered, not chosen

        // Climbs from the text to its enclosing event row and clicks that row.
        TravelApp.row(schedule, "Check-in, Riverside Grand Bangkok", R.id.eventLayout).performClick();
        Activity hotel = app.rest();
        String hotelShown = TravelApp.AllTexts.joined(hotel);
        assertTrue(hotelShown, hotelShown.contains("RGB-55120") && hotelShown.contains("+66 2 123 4567")
                && hotelShown.contains("257 Charoen Nakhon Road Bangkok, 10600 Thailand."));
        // Going back and resting returns to the same schedule activity, so the schedule reference
        // stays usable.
        hotel.onBackPressed();
        app.rest();
        TravelApp.row(schedule, "Grand Palace", R.id.eventLayout).performClick();
        Activity poi = app.rest();
        assertTrue(TravelApp.AllTexts.joined(poi).contains("Grand Palace / The royal palace complex"));

        // the day view: the whole day's hours and the day's events in one scrolling schedule
        poi.onBackPressed();
        app.rest();
        // The schedule's toolbar item switches the view.
        shadowOf(schedule).clickMenuItem(R.id.btn_switch);
        String day = TravelApp.AllTexts.joined(app.rest());
        // The hours run from 12 AM to a closing 12 AM, and the flight follows that last label.
        assertTrue(day, day.contains("12 AM / 1 AM / ") && day.contains("11 PM / 12 AM / Flight SA 112"));
    }
}
