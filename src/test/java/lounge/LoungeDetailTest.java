/*
 * Logs in the seeded member and opens home's lounge card (type 3) through its image button, which
 * leads to the card stack of reservations. One test checks a reservation's row and then its detail
 * screen. The other deletes that reservation on the server after the list has loaded, so the row
 * is still shown but the detail lookup fails and a dialog appears.
 */
package lounge;

import android.app.Activity;
import android.widget.ListView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeDetailActivity;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import stubserver.app.HomeRoutes;

import static org.junit.Assert.assertTrue;

/**
 * HOME-MODULE-LIST (lounge) and LNG-DETAIL: home's lounge card lists the member's reservations
 * from the server, a tapped one shows its detail with the flight's information, and one that the
 * server no longer has shows the not-found dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class LoungeDetailTest {

    @Test
    public void aListedReservationShowsItsDetail() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        Activity cards = app.openCard(3, "image_btn");
        assertTrue(cards instanceof HomeCardStackActivity);
        ListView list = (ListView) LoungeApp.view(cards, "card_stack_list_view");
        String row = LoungeApp.texts(list);
        // The row must show the flight, the lounge name and the reserved status together. texts
        // joins the list's visible rows.
        assertTrue(row, row.contains("XY231") && row.contains("Terminal 3 lounge") && row.contains(cards.getString(R.string.status_reserved)));

        LoungeApp.tapRow(list, "XY231");
        Activity detail = app.rest();
        assertTrue(detail instanceof AirportLoungeDetailActivity);
        String shown = LoungeApp.texts(detail.getWindow().getDecorView());
        // Each value must appear somewhere in the detail screen's joined texts, not in a given
        // field.
        for (String expected : new String[]{"LR-1001", "XY231", "Terminal 3 lounge", "x1", "Sample Air", "B2", "Sydney", "Scheduled"}) {
            assertTrue(expected + " in " + shown, shown.contains(expected));
        }
    }

    @Test
    public void aReservationTheServerNoLongerHasShowsNotFound() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        ListView list = (ListView) LoungeApp.view(app.openCard(3, "image_btn"), "card_stack_list_view");
        // The removal happens after the list has been captured, so the row is still on screen.
        // Only the server's copy is gone when the tap triggers the detail fetch.
        StubServer.group(HomeRoutes.class).items(LoungeApp.USER, "reservations").remove(0);

        LoungeApp.tapRow(list, "XY231");
        Activity detail = app.rest();
        // The not-found message is read from the most recent dialog's window, not from the detail
        // activity's views.
        String dialog = LoungeApp.texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains(detail.getString(R.string.airport_lounge_detail_request_not_found)));
    }
}
