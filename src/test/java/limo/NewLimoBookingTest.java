/*
 * Walks through a new limo booking from the card stack's add button, with the PlaceGeocoder shadow
 * in place. It covers the intro pager with the server's terms, the reservation's start airport,
 * destination and service, the location list with recents, favourites and search, the airport
 * list, and the confirm screen. Each test starts from a fresh server through LimoScreens and moves
 * between screens with taps and rest. It checks both shown texts and the stub server's LimoRoutes
 * and HomeRoutes data. confirmScreen and pickTime hold the steps shared by the two tests that
 * submit or try to submit a booking.
 */
package limo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoConfirmBookingActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoConfirmBookingDepartFromActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoConfirmBookingIntroActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoLocationSelectionActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoNewReservationActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoSelectServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import stubserver.StubServer;
import stubserver.app.HomeRoutes;
import stubserver.app.LimoRoutes;

import static limo.LimoScreens.click;
import static limo.LimoScreens.tapText;
import static limo.LimoScreens.texts;
import static limo.LimoScreens.type;
import static limo.LimoScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LIMO-INTRO, LIMO-NEW, LIMO-DEPART-FROM, LIMO-CONFIRM: a new booking from the limo cards' "+",
 * against the server's airports, terms, favourites and bookings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp", shadows = PlaceGeocoder.class)
public class NewLimoBookingTest {

    @Test
    public void theIntroShowsTheServersTermsThenOpensANewReservation() throws Exception {
        LimoScreens app = new LimoScreens();
        Activity cards = app.limoCards();
        // The add action is a menu item, so it is clicked through the activity's shadow instead of
        // a view.
        shadowOf(cards).clickMenuItem(com.lorsatix.sg.treasures.R.id.button_add_white);
        Activity intro = app.rest();
        assertEquals(LimoConfirmBookingIntroActivity.class, intro.getClass());

        ViewPager pager = (ViewPager) view(intro, "limoIntrotViewPager");
        // The pager holds three pages; the test checks the first and the last.
        assertEquals(3, pager.getAdapter().getCount());
        // the first page is the server's first term, not the bundled one, and the dots show
        assertTrue(texts(intro), texts(intro).contains("Transfers are booked at least 24 hours before the pick-up time."));
        assertEquals(View.VISIBLE, view(intro, "viewPagerDots").getVisibility());
        // Jumps straight to the last page without a scroll animation, and rest lets the app settle
        // before that page's text is read.
        pager.setCurrentItem(2, false);
        app.rest();
        assertTrue(texts(intro), texts(intro).contains("An ambassador meets you at the gate"));

        click(intro, "buttonGetIt");
        // "Got it" leads on to the new-reservation screen.
        assertEquals(LimoNewReservationActivity.class, app.rest().getClass());
    }

    @Test
    public void aNewReservationStartsAtTheDefaultAirportAndTakesADestination() throws Exception {
        LimoScreens app = new LimoScreens();
        Activity reservation = app.newReservation();
        // Before any choice is made, the start location is the default airport.
        assertEquals("Singapore Changi Airport", ((TextView) view(reservation, "current_location_textview")).getText().toString());

        click(reservation, "new_booking_to_linearLayout");
        Activity locations = app.rest();
        assertEquals(LimoLocationSelectionActivity.class, locations.getClass());
        // The location screen gets the user's favourite ids as an intent extra, which must contain
        // both seeded favourites.
        ArrayList<String> favourites = locations.getIntent().getStringArrayListExtra("favouriteLocationIdList");
        assertTrue(String.valueOf(favourites), favourites.contains("sg-ion-orchard") && favourites.contains("sg-gardens-by-the-bay"));

        tapText(locations, "Raffles Hotel");
        // Picking a place returns to the same reservation instance, not a new one.
        assertEquals(reservation, app.rest());
        assertEquals("Raffles Hotel", ((TextView) view(reservation, "destination_location_textview")).getText().toString());
        // the directions service's route (the great circle, at 40 km/h) reaches the confirm screen
        click(reservation, "new_booking_confirm_button");
        // A 17.1 km route at 40 km/h takes 17.1 / 40 × 60 ≈ 25.7 minutes, which shows as 26.
        assertEquals("17.1 km, about 26 min", ((TextView) view(app.rest(), "limoConfirmRouteText")).getText().toString());
    }

    @Test
    public void theLocationsShowRecentsAndFavouritesAndASearchedPlaceIsLiked() throws Exception {
        LimoScreens app = new LimoScreens();
        Activity reservation = app.newReservation();
        click(reservation, "new_booking_to_linearLayout");
        Activity locations = app.rest();
        String shown = texts(locations);
        // recent: the latest used first; then the favourites by name
        assertTrue(shown, shown.indexOf("ION Orchard") < shown.indexOf("Raffles Hotel")
                && shown.indexOf("Raffles Hotel") < shown.indexOf("Gardens by the Bay"));

        ((View) LimoScreens.text(locations.getWindow().getDecorView(), "Gardens by the Bay").getParent())
                .findViewById(com.lorsatix.sg.treasures.R.id.cbFavourite).performClick();
        app.rest();
        LimoRoutes server = StubServer.group(LimoRoutes.class);
        // Tapping the checkbox of a seeded favourite must clear like on the server's copy of that
        // place.
        assertFalse(server.location("u-1001", "sg-gardens-by-the-bay").path("like").asBoolean());

        type(locations, "searchView", "Marina Bay");
        // Moves the main looper 600 ms ahead, so work scheduled after typing into the search runs
        // before rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        app.rest();
        ((View) LimoScreens.text(locations.getWindow().getDecorView(), "Marina Bay Sands").getParent())
                .findViewById(com.lorsatix.sg.treasures.R.id.cbFavourite).performClick();
        app.rest();
        // A place found by search, which was not a favourite, becomes liked on the server.
        assertTrue(server.location("u-1001", "sg-marina-bay-sands").path("like").asBoolean());
    }

    @Test
    public void departFromListsTheAirportsByCountryDefaultFirst() throws Exception {
        LimoScreens app = new LimoScreens();
        Activity reservation = app.newReservation();
        click(reservation, "new_booking_from_linearLayout");
        Activity airports = app.rest();
        assertEquals(LimoConfirmBookingDepartFromActivity.class, airports.getClass());
        String list = texts(airports);
        // The expected order is the default airport first, then the other Singapore airport, then
        // other countries in the order Hong Kong, Malaysia, Thailand.
        assertTrue(list, list.indexOf("Seletar Airport") > list.indexOf("Singapore Changi Airport")
                && list.indexOf("Hong Kong International Airport") > list.indexOf("Seletar Airport")
                && list.indexOf("Malaysia") > list.indexOf("Hong Kong") && list.indexOf("Thailand") > list.indexOf("Malaysia"));

        tapText(airports, "Hong Kong International Airport");
        assertEquals(reservation, app.rest());
        // A new start airport replaces the current location on the same reservation.
        assertEquals("Hong Kong International Airport", ((TextView) view(reservation, "current_location_textview")).getText().toString());
    }

    @Test
    public void anotherStartAirportPutsTheServiceBackToLimousine() throws Exception {
        LimoScreens app = new LimoScreens();
        Activity reservation = app.newReservation();
        click(reservation, "new_booking_service_linearLayout");
        android.widget.ListView list = (android.widget.ListView) view(app.rest(), "limoServiceListView");
        // Picks the second service row by position, passing the row view, position 1 and id 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(reservation, app.rest());
        click(reservation, "new_booking_from_linearLayout");
        // Choosing an airport again, even the same one, after another service was picked is what
        // puts the service back to limousine.
        tapText(app.rest(), "Singapore Changi Airport");
        assertEquals(reservation, app.rest());

        assertEquals(reservation.getResources().getString(com.lorsatix.sg.treasures.R.string.txv_limousine),
                ((TextView) view(reservation, "service_textview")).getText().toString());
        click(reservation, "new_booking_to_linearLayout");
        tapText(app.rest(), "Raffles Hotel");
        assertEquals(reservation, app.rest());
        click(reservation, "new_booking_confirm_button");
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, app.rest().getIntent().getIntExtra("serviceNum", -1));
    }

    @Test
    public void confirmingAnAmbassadorArrivalAddsARequestedBooking() throws Exception {
        LimoScreens app = new LimoScreens();
        Activity confirm = confirmScreen(app);
        // Typed in lower case; the stored booking holds it upper-cased.
        type(confirm, "limoConfirmFlightNoA", "sq 222");
        pickTime(app, confirm, 2031, Calendar.MARCH, 3, 9, 30);
        type(confirm, "limoConfirmPassengers", "2");
        type(confirm, "limoConfirmLuggage", "4");
        click(confirm, "limoConfirmButton");
        Activity cards = app.rest();

        assertEquals(HomeCardStackActivity.class, cards.getClass());
        // The seed holds three bookings, so the new booking is expected as the fourth item, at
        // index 3.
        JsonNode made = StubServer.group(HomeRoutes.class).items("u-1001", "limoBookings").get(3);
        assertEquals(100, made.path("statusId").asInt());
        assertEquals(1, made.path("serviceType").asInt());
        assertEquals("SQ 222", made.path("ambassador").path("arrFlightNo").asText());
        // The expected time is built in GMT+8 from cleared fields, so seconds and milliseconds are
        // zero and the app must store the picked time in that zone.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.clear();
        at.set(2031, Calendar.MARCH, 3, 9, 30);
        assertEquals(at.getTimeInMillis(), made.path("ambassador").path("arrRequestedAt").asLong());
        assertEquals(4, made.path("noOfLuggage").asInt());
    }

    @Test
    public void aBookingWithoutPassengersIsNotSent() throws Exception {
        LimoScreens app = new LimoScreens();
        Activity confirm = confirmScreen(app);
        type(confirm, "limoConfirmFlightNoA", "SQ222");
        pickTime(app, confirm, 2031, Calendar.MARCH, 3, 9, 30);
        // Zero passengers must block the send: an alert shows the passenger-required message and
        // the server still has only its three seeded bookings.
        type(confirm, "limoConfirmPassengers", "0");
        click(confirm, "limoConfirmButton");
        app.rest();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(confirm), confirm.getResources().getString(com.lorsatix.sg.treasures.R.string.alert_limo_passenger_required)
                .contentEquals(((TextView) dialog.findViewById(android.R.id.message)).getText()));
        assertEquals(3, StubServer.group(HomeRoutes.class).items("u-1001", "limoBookings").size());
    }

    /** A new reservation at Changi chosen again from the airports, the ambassador arrival service, then confirm. */
    private static Activity confirmScreen(LimoScreens app) throws Exception {
        // Each choice returns to the same reservation instance, which is asserted after every
        // step.
        Activity reservation = app.newReservation();
        click(reservation, "new_booking_from_linearLayout");
        Activity airports = app.rest();
        tapText(airports, "Singapore Changi Airport");
        assertEquals(reservation, app.rest());

        click(reservation, "new_booking_service_linearLayout");
        Activity services = app.rest();
        assertEquals(LimoSelectServiceActivity.class, services.getClass());
        // The expected label is read from resources, so the check follows the app's own string.
        String arrival = services.getResources().getString(com.lorsatix.sg.treasures.R.string.txv_ambassador_arrival);
        android.widget.ListView list = (android.widget.ListView) view(services, "limoServiceListView");
        // The label check after returning confirms that the second row is the ambassador arrival
        // service.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(reservation, app.rest());
        assertEquals(arrival, ((TextView) view(reservation, "service_textview")).getText().toString());

        click(reservation, "new_booking_confirm_button");
        Activity confirm = app.rest();
        assertEquals(LimoConfirmBookingActivity.class, confirm.getClass());
        return confirm;
    }

    /** Taps the arrival time, then sets the date and the time in their pickers. */
    private static void pickTime(LimoScreens app, Activity confirm, int year, int month, int day, int hour, int minute) throws Exception {
        // The time field opens a date picker first. Idling the main looper after its positive
        // button lets the time picker appear as the latest dialog.
        click(confirm, "limoConfirmTimeA");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month uses Calendar's zero-based constants, as DatePickerDialog expects.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // rest lets the confirm screen take in the picked time before the caller goes on.
        app.rest();
    }
}
