package lounge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeAdditionalServicesActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeCurrencyListActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeNewServiceReservationActivity;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import stubserver.app.HomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LNG-RESERVE and LNG-CURRENCY: a lounge reserved from the reservation screen with the server's
 * lounges, banking hours and currencies; LNG-ADDITIONAL: the screen after it, and the lounge
 * cards it leads to; the server's refusal of a second reservation of the same lounge that day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class LoungeReserveTest {

    @Test
    public void aLoungeReservedWithACurrencyIsKeptByTheServer() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        Activity form = app.openReservation();
        Spinner lounges = (Spinner) LoungeApp.view(form, "loungeSpinner");
        assertEquals(4, lounges.getCount()); // "please select" and the three lounges
        assertEquals("Terminal 2 lounge", lounges.getItemAtPosition(2));
        assertTrue(text(form, "forexHint"), text(form, "forexHint").contains("Banking hours 09:00 to 21:00"));
        assertFalse(LoungeApp.view(form, "btnConfirm").isEnabled());

        lounges.setSelection(2);
        app.rest();
        assertEquals("05:30 to 22:30.", text(form, "tvOperationHours"));
        LoungeApp.type(form, "editTextFlightNum", "xy318");
        LoungeApp.click(form, "buttonAdd");

        // LNG-CURRENCY: the terms, then the server's currencies and "others"
        LoungeApp.click(form, "AddCurrencyButton");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity currencies = app.rest();
        assertTrue(currencies instanceof AirportLoungeCurrencyListActivity);
        String listed = LoungeApp.texts(currencies.getWindow().getDecorView());
        assertTrue(listed, listed.contains("US Dollar") && listed.contains("Hong Kong Dollar") && listed.contains("Others"));
        RecyclerView rows = (RecyclerView) LoungeApp.view(currencies, "recycleViewCurrencyList");
        rows.findViewHolderForAdapterPosition(1).itemView.performClick(); // Euro
        assertEquals(form, app.rest());
        // a second currency, then taken out again
        LoungeApp.click(form, "AddCurrencyButton");
        currencies = app.rest();
        ((RecyclerView) LoungeApp.view(currencies, "recycleViewCurrencyList")).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(form, app.rest());
        RecyclerView picked = (RecyclerView) LoungeApp.view(form, "forexCurrencyResultRecyclerView");
        assertTrue(LoungeApp.texts(picked), LoungeApp.texts(picked).contains("Euro / ") && LoungeApp.texts(picked).contains("US Dollar"));
        picked.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deleteBtn).performClick();
        app.rest();
        assertFalse(LoungeApp.texts(picked), LoungeApp.texts(picked).contains("US Dollar"));
        assertFalse(LoungeApp.view(form, "btnConfirm").isEnabled()); // no amount yet
        ((TextView) picked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.amountEditText)).setText("500");
        assertTrue(LoungeApp.view(form, "btnConfirm").isEnabled());
        LoungeApp.click(form, "btnConfirm");

        assertTrue(app.rest() instanceof AirportLoungeAdditionalServicesActivity);
        JsonNode reservation = reservations().get(1);
        assertEquals("L-02", reservation.path("loungeId").asText());
        assertEquals("XY318", reservation.path("flightNo").asText());
        assertEquals(1, reservation.path("guestCount").asInt());
        assertEquals(100, reservation.path("statusId").asInt());
        assertEquals(1, reservation.path("forex").size());
        assertEquals("EUR", reservation.path("forex").get(0).path("currencyCode").asText());
        assertEquals(500, reservation.path("forex").get(0).path("amount").asInt());
        assertEquals("Foreign currency exchange", reservation.path("requestList").get(0).path("requestNm").asText());
    }

    @Test
    public void aSecondReservationOfTheLoungeThatDayIsRefused() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        reservations().addObject().put("reservationId", "LR-1900").put("loungeId", "L-01").put("statusId", 100)
                .put("departAt", System.currentTimeMillis() + 2 * 3600 * 1000L);
        Activity form = app.openReservation();
        ((Spinner) LoungeApp.view(form, "loungeSpinner")).setSelection(1);
        app.rest();
        LoungeApp.click(form, "btnConfirm");

        assertTrue(app.rest() instanceof AirportLoungeNewServiceReservationActivity);
        String dialog = LoungeApp.texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains(form.getString(R.string.title_duplicate_lounge)));
        assertEquals(2, reservations().size());
    }

    @Test
    public void afterReservingTheInsurancePageOpensAndSkipListsTheReservation() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        Activity form = app.openReservation();
        ((Spinner) LoungeApp.view(form, "loungeSpinner")).setSelection(3);
        app.rest();
        LoungeApp.type(form, "editTextFlightNum", "XY318");
        LoungeApp.click(form, "btnConfirm");
        Activity additional = app.rest();

        // LNG-ADDITIONAL: Traveller Shield opens its page outside the app; no limousine offer
        // without a destination airport that has the service
        assertEquals(View.GONE, LoungeApp.view(additional, "limousine_services_btn").getVisibility());
        LoungeApp.click(additional, "travellershield_btn");
        Intent page = shadowOf(additional.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(LoungeApp.fetch(page.getDataString()).contains("Travel insurance"));
        LoungeApp.click(additional, "btnSkip");

        // the lounge cards, the new reservation among them
        Activity cards = app.rest();
        assertTrue(cards instanceof HomeCardStackActivity);
        String rows = LoungeApp.texts(LoungeApp.view(cards, "card_stack_list_view"));
        assertTrue(rows, rows.contains("XY318 / Terminal 1 lounge") && rows.contains("XY231 / Terminal 3 lounge"));
    }

    private static String text(Activity activity, String id) throws Exception {
        return ((TextView) LoungeApp.view(activity, id)).getText().toString();
    }

    private static com.fasterxml.jackson.databind.node.ArrayNode reservations() {
        return StubServer.group(HomeRoutes.class).items(LoungeApp.USER, "reservations");
    }
}
