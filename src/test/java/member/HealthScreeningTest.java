package member;

import android.app.Activity;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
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

/**
 * HS-BOOK and HS-DETAIL from home's health card: with no requests the card opens the booking
 * form, which starts on the server's first default country; the country search finds another
 * country, and the request comes back in the health list; a listed request opens its detail with
 * the concierge's remark.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthScreeningTest extends ServerReset {

    @Test
    public void aScreeningIsBookedInASearchedCountry() throws Exception {
        App app = new App();
        Activity form = app.card(app.home(), 4, "HealthScreeningNewBookingActivity");
        assertTrue(App.texts(form).toString(), App.texts(form).contains("Singapore"));
        App.click(form, "txtCountry");
        Activity search = app.rest("HealthScreeningSearchCountryActivity");
        App.type(search, "inputSearchAirport", "jap");
        app.rest("HealthScreeningSearchCountryActivity");
        assertEquals(Arrays.asList("Japan"), countries(search));
        app.tapRow(search, "Japan", "HealthScreeningNewBookingActivity");
        App.type(form, "editTextHealthCity", "Tokyo");
        App.type(form, "editTextHealthRemarks", "Full body check");
        App.click(form, "btnConfirm");

        Activity list = app.rest("HomeCardStackActivity");
        assertTrue(App.texts(list).toString(), App.texts(list).contains(list.getString(R.string.health_request_submitted)));
        Treatment listed = (Treatment) ((ListView) App.view(list, "card_stack_list_view")).getAdapter().getItem(0);
        assertEquals("Japan / 100", listed.getCountry() + " / " + listed.getStatusId());
        JsonNode sent = StubServer.group(HomeRoutes.class).items("u-1001", "treatments").get(0);
        assertEquals("JP / Tokyo / Full body check / SGD", sent.path("countryCode").asText() + " / " + sent.path("city").asText()
                + " / " + sent.path("remark").asText() + " / " + sent.path("currencyCode").asText());
    }

    @Test
    public void aListedScreeningShowsItsDetail() throws Exception {
        App app = new App();
        StubServer.group(HomeRoutes.class).items("u-1001", "treatments").add(Json.MAPPER.readTree("{\"treatmentId\": \"HS-1001\","
                + " \"caseId\": \"C-5001\", \"country\": \"Thailand\", \"city\": \"Bangkok\", \"provider\": \"Riverside Hospital\","
                + " \"requiredAt\": 4102444800000, \"budget\": 1200, \"currencyCode\": \"SGD\", \"remark\": \"Morning slot\","
                + " \"operatorRemark\": \"Booked for 9 am\", \"statusId\": 300}"));
        Activity list = app.card(app.home(), 4, "HomeCardStackActivity");
        Activity detail = app.tapRow(list, "Thailand", "HealthScreeningDetailActivity");
        assertTrue(App.texts(detail).toString(), App.texts(detail).containsAll(Arrays.asList("HS-1001", "Thailand", "Bangkok",
                "Riverside Hospital", "SGD 1,200.00", "Morning slot", "Booked for 9 am", detail.getString(R.string.status_confirmed))));
    }

    private static java.util.List<String> countries(Activity search) throws Exception {
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) App.view(search, "recycleViewSearchCountry");
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.countryName)).getText().toString());
        }
        return names;
    }
}
