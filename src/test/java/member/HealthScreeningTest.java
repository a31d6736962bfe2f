/*
 * Exercises health screening from home's card of type 4 against the stub server's member "u-1001",
 * who starts with no treatments. book() drives one booking: it opens the country search, expects
 * exactly one match, picks it, fills city and remark, confirms, and ends on the card stack. The
 * first test books twice and checks what the server stored and what the list shows. The second
 * seeds a treatment before the app opens and checks how its detail screen formats the fields.
 */
package member;

import android.app.Activity;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.model.Treatment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.Json;
import stubserver.StubServer;
import stubserver.app.HomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HS-BOOK and HS-DETAIL from home's health card: with no requests the card opens the booking
 * form, which starts on the server's first default country; the country search finds another
 * country, and the request, sent with the country picked, comes back in the health list, whose
 * "+" books another in another country; a listed request opens its detail with the concierge's
 * remark.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthScreeningTest extends ServerReset {

    @Test
    public void screeningsAreBookedInTheCountriesPickedFromTheSearch() throws Exception {
        App app = new App();
        // With no treatments yet, the card opens the booking form directly; once a treatment
        // exists the same card opens the card stack, as in the second test.
        Activity form = app.card(app.home(), 4, "HealthScreeningNewBookingActivity");
        // The form starts on the server's first default country, here Singapore.
        assertTrue(App.texts(form).toString(), App.texts(form).contains("Singapore"));
        Activity list = book(app, form, "jap", "Japan", "Tokyo");
        assertTrue(App.texts(list).toString(), App.texts(list).contains(list.getString(R.string.health_request_submitted)));
        Treatment listed = (Treatment) ((ListView) App.view(list, "card_stack_list_view")).getAdapter().getItem(0);
        // The new booking is the list's first row, with the country picked and the new-request
        // status 100.
        assertEquals("Japan / 100", listed.getCountry() + " / " + listed.getStatusId());

        shadowOf(list).clickMenuItem(R.id.button_add_white);
        list = book(app, app.rest("HealthScreeningNewBookingActivity"), "thai", "Thailand", "Bangkok");
        // Both bookings are on the server in the order they were made.
        ArrayNode sent = StubServer.group(HomeRoutes.class).items("u-1001", "treatments");
        // For example, booking(sent.get(0)) joins "Japan", "JP" and "Tokyo" into "Japan JP Tokyo",
        // so the country code the form sent is checked along with the name.
        assertEquals("Japan JP Tokyo / Thailand TH Bangkok", booking(sent.get(0)) + " / " + booking(sent.get(1)));
        // Along with the remark the form sends SGD as the currency, though the test never enters
        // one.
        assertEquals("Full body check / SGD", sent.get(1).path("remark").asText() + " / " + sent.get(1).path("currencyCode").asText());
        Activity detail = app.tapRow(list, "Thailand", "HealthScreeningDetailActivity");
        assertTrue(App.texts(detail).toString(), App.texts(detail).containsAll(Arrays.asList("Thailand", "Bangkok")));
    }

    /** On the booking form: the country searched and picked from the list, the city, a remark, then confirm. */
    private static Activity book(App app, Activity form, String search, String country, String city) throws Exception {
        App.click(form, "txtCountry");
        Activity countries = app.rest("HealthScreeningSearchCountryActivity");
        // The app rests after typing so the search filters the rows before they are read.
        App.type(countries, "inputSearchAirport", search);
        app.rest("HealthScreeningSearchCountryActivity");
        // The search term must match only the one country, so the tap below cannot pick a
        // neighbouring row.
        assertEquals(Arrays.asList(country), countries(countries));
        app.tapRow(countries, country, "HealthScreeningNewBookingActivity");
        // Picking a row returns to the same form object, which now shows the chosen country.
        assertTrue(App.texts(form).toString(), App.texts(form).contains(country));
        App.type(form, "editTextHealthCity", city);
        App.type(form, "editTextHealthRemarks", "Full body check");
        App.click(form, "btnConfirm");
        return app.rest("HomeCardStackActivity");
    }

    /**
     * Country name, code and city joined by spaces, for example "Thailand TH Bangkok".
     */
    private static String booking(JsonNode sent) {
        return sent.path("country").asText() + " " + sent.path("countryCode").asText() + " " + sent.path("city").asText();
    }

    @Test
    public void aListedScreeningShowsItsDetail() throws Exception {
        App app = new App();
        // Seeded before the app opens so the card finds a treatment; requiredAt is in epoch
        // milliseconds, 1200 with SGD is expected as "SGD 1,200.00", and statusId 300 as the
        // confirmed status text.
        StubServer.group(HomeRoutes.class).items("u-1001", "treatments").add(Json.MAPPER.readTree("{\"treatmentId\": \"HS-1001\","
                + " \"caseId\": \"C-5001\", \"country\": \"Thailand\", \"city\": \"Bangkok\", \"provider\": \"Riverside Hospital\","
                + " \"requiredAt\": 4102444800000, \"budget\": 1200, \"currencyCode\": \"SGD\", \"remark\": \"Morning slot\","
                + " \"operatorRemark\": \"Booked for 9 am\", \"statusId\": 300}"));
        // With a treatment present, the same card now opens the card stack instead of the booking
        // form.
        Activity list = app.card(app.home(), 4, "HomeCardStackActivity");
        Activity detail = app.tapRow(list, "Thailand", "HealthScreeningDetailActivity");
        assertTrue(App.texts(detail).toString(), App.texts(detail).containsAll(Arrays.asList("HS-1001", "Thailand", "Bangkok",
                "Riverside Hospital", "SGD 1,200.00", "Morning slot", "Booked for 9 am", detail.getString(R.string.status_confirmed))));
    }

    /**
     * Reads the country names of the rows the RecyclerView currently has laid out as children, in
     * order; with a single expected match that is the whole result.
     */
    private static java.util.List<String> countries(Activity search) throws Exception {
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) App.view(search, "recycleViewSearchCountry");
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.countryName)).getText().toString());
        }
        return names;
    }
}
