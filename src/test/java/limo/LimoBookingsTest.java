/*
 * Drives the app's limo screens through LimoScreens against the stub server's seeded bookings for
 * user u-1001. Each test logs in afresh on a fresh server and reaches the card stack or a
 * booking's detail by tapping shown texts. It then checks what the screens show and what the
 * server's HomeRoutes group now holds. The helpers find a tab's list fragment by its position
 * argument, render every adapter row as text so order can be compared with indexOf, return a
 * booking's JSON node by id so a test can read or change it, and read a page's body from a URL.
 */
package limo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.airportlimosine.AirportLimosineDetailActivity;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.ui.home.HomeFragment;
import com.lorsatix.sg.treasures.ui.home.LimoBookingListFragment;
import com.lorsatix.sg.treasures.ui.limo.user.LimoBookingDetailActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoBookingDetailAdditionalChargesActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoBookingDetailTnCActivity;
import com.lorsatix.sg.treasures.ui.limo.user.LimoContactOperatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;
import stubserver.app.HomeRoutes;

import static limo.LimoScreens.click;
import static limo.LimoScreens.tapText;
import static limo.LimoScreens.texts;
import static limo.LimoScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HOME-MODULE-LIST (the limo tab), LIMO-DETAIL, LIMO-CHARGES-TNC, LIMO-CONTACT-OPERATOR and
 * LIMO-AIRPORT-LIMOSINE: the member's seeded bookings on the limo cards and what opens from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class LimoBookingsTest {

    /**
     * Order is checked by where each status label first appears in the joined row texts of a tab.
     */
    @Test
    public void theLimoCardsListEachTabsBookingsInTheChosenOrder() throws Exception {
        LimoScreens app = new LimoScreens();
        Activity cards = app.limoCards();
        String requested = cards.getString(R.string.limo_home_detail_status_requested);
        String assigned = cards.getString(R.string.limo_home_detail_status_assigned);
        // newest first: LB-1001 was booked after LB-1002
        String limo = rows(tab(cards, 0));
        // The message is the whole row text, so a failure shows the order the list really had.
        assertTrue(limo, limo.indexOf(requested) < limo.indexOf(assigned) && limo.contains("15 Jan 2030"));
        assertTrue(rows(tab(cards, 1)), rows(tab(cards, 1)).contains(cards.getString(R.string.limo_home_detail_status_closed)));

        // The sort dialog opens from the tab's own view. The second item is picked, and rest lets
        // the list redraw before it is read again.
        tab(cards, 0).findViewById(R.id.tvSortBy).performClick();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        sort.getListView().performItemClick(null, 1, 1); // arrival time: LB-1002 lands first but later
        app.rest();
        limo = rows(tab(cards, 0));
        assertTrue(limo, limo.indexOf(assigned) < limo.indexOf(requested));
    }

    @Test
    public void aRequestedBookingIsChangedThenCancelled() throws Exception {
        LimoScreens app = new LimoScreens();
        // Opens the first shown row with the requested label, which in the seed is LB-1001.
        Activity detail = open(app, R.string.limo_home_detail_status_requested);
        String shown = texts(detail);
        assertTrue(shown, shown.contains("LB-1001") && shown.contains("Raffles Hotel") && shown.contains("SQ321"));

        type(detail, "limoDetailPassengers", "3");
        type(detail, "limoDetailNote", "Two more bags");
        click(detail, "limoDetailUpdateButton");
        app.rest();
        // Reads the server's stored booking, so the edit is checked where it landed rather than on
        // screen.
        ObjectNode booking = booking("LB-1001");
        assertEquals(3, booking.path("noOfPassenger").asInt());
        assertEquals("Two more bags", booking.path("note").asText());

        // Cancelling asks for confirmation first; only after the positive button does the cancel
        // go out.
        click(detail, "limoDetailCancelButton");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // rest returns the screen in front, which after the cancel must be the card stack again.
        Activity cards = app.rest();
        assertEquals(HomeCardStackActivity.class, cards.getClass());
        assertEquals(20000, booking("LB-1001").path("statusId").asInt());
        assertTrue(rows(tab(cards, 0)), rows(tab(cards, 0)).contains(cards.getString(R.string.limo_home_detail_status_cancelled)));
    }

    @Test
    public void aChangeToABookingTheOperatorHasTakenShowsTheServersRefusal() throws Exception {
        LimoScreens app = new LimoScreens();
        Activity detail = open(app, R.string.limo_home_detail_status_requested);
        // Changes the server's copy behind the open screen. The detail still offers the update,
        // but the server now sees status 300 and a new modification time.
        booking("LB-1001").put("statusId", 300).put("modifiedAt", System.currentTimeMillis());

        type(detail, "limoDetailPassengers", "4");
        click(detail, "limoDetailUpdateButton");
        app.rest();
        // The refusal comes back as a toast with the server's message, and the passenger count
        // stays at its seeded 2.
        assertEquals("Only a requested booking can be changed.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, booking("LB-1001").path("noOfPassenger").asInt());
    }

    @Test
    public void theChargesOpenTheTransferTermsPage() throws Exception {
        LimoScreens app = new LimoScreens();
        // An assigned booking is used because its detail offers the charges button.
        Activity detail = open(app, R.string.limo_home_detail_status_assigned);
        click(detail, "limoDetailChargesButton");
        Activity charges = app.rest();
        assertEquals(LimoBookingDetailAdditionalChargesActivity.class, charges.getClass());
        click(charges, "btnTermsAndCondition");
        Activity terms = app.rest();
        assertEquals(LimoBookingDetailTnCActivity.class, terms.getClass());

        // Robolectric's WebView shadow records the last loaded URL. It must point at the stub
        // server's terms page, which is then read directly to check its text.
        String url = shadowOf((WebView) LimoScreens.view(terms, "limoWebView")).getLastLoadedUrl();
        assertEquals(StubServer.baseUrl() + "/app/pages/dbsATLimoTerms", url);
        assertTrue(page(url), page(url).contains("Airport transfer terms and conditions"));
    }

    @Test
    public void theOperatorScreenShowsTheDriverAndTheConciergeNumbers() throws Exception {
        LimoScreens app = new LimoScreens();
        Activity detail = open(app, R.string.limo_home_detail_status_assigned);
        // The assigned booking's detail shows the driver's name from the seed.
        assertTrue(texts(detail), texts(detail).contains("Daniel Lim"));
        click(detail, "limoDetailChargesButton");
        Activity charges = app.rest();
        click(charges, "button_additional_charges");
        Activity operator = app.rest();
        assertEquals(LimoContactOperatorActivity.class, operator.getClass());
        String shown = texts(operator);
        // All three numbers must appear on the operator screen.
        assertTrue(shown, shown.contains("65 9123 4567") && shown.contains("65 6123 4567") && shown.contains("852 2123 4567"));
    }

    @Test
    public void theAirportLimousineCardOpensThePartnersPage() throws Exception {
        LimoScreens app = new LimoScreens();
        // no module key lets home show card 6 (Module has none for it), so its card action is called as a tap would
        Activity home = app.login();
        // Home's cards sit in the platform fragment manager, not the support one, so HomeFragment
        // is looked for there.
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                ((HomeFragment) f).openCardDetail(6);
            }
        }
        Activity limousine = app.rest();
        assertEquals(AirportLimosineDetailActivity.class, limousine.getClass());
        click(limousine, "button_airport_limosine_detail");
        // The partner button starts an outside view intent rather than an app screen. The intent
        // is therefore taken from the application's shadow, and its URL is read.
        Intent view = shadowOf(limousine.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(page(view.getDataString()), page(view.getDataString()).contains("Airport limousine"));
    }

    /** The limo cards, then the limo tab's booking with this status: its detail. */
    private static Activity open(LimoScreens app, int status) throws Exception {
        // limoCards logs in again, so each detail comes from a fresh app and server.
        Activity cards = app.limoCards();
        // tapText picks the first shown view with that exact text, which here is the first row in
        // the limo tab with that status.
        tapText(cards, cards.getString(status));
        Activity detail = app.rest();
        // A wrong screen fails here rather than later in the caller.
        assertEquals(LimoBookingDetailActivity.class, detail.getClass());
        return detail;
    }

    private static ObjectNode booking(String bookingId) {
        // Searches the user's limoBookings list on the server by bookingId; with duplicate ids,
        // the first match wins.
        for (com.fasterxml.jackson.databind.JsonNode b : StubServer.group(HomeRoutes.class).items("u-1001", "limoBookings")) {
            if (b.path("bookingId").asText().equals(bookingId)) {
                // The cast to ObjectNode lets tests put fields on the node, and the stale-booking
                // test relies on those puts reaching the server's data.
                return (ObjectNode) b;
            }
        }
        // An unknown id fails the test and names the id.
        throw new AssertionError("No booking " + bookingId);
    }

    /** The view of the limo (0) or ambassador (1) tab. */
    private static View tab(Activity cards, int position) {
        for (Fragment f : ((FragmentActivity) cards).getSupportFragmentManager().getFragments()) {
            // Both tabs are LimoBookingListFragment instances, told apart by the position argument
            // they were created with.
            if (f instanceof LimoBookingListFragment && f.getArguments().getInt("position") == position) {
                return f.getView();
            }
        }
        throw new AssertionError("No tab " + position);
    }

    /** The texts of a tab's rows in order, each row as its adapter makes it. */
    private static String rows(View tab) throws Exception {
        ListView list = (ListView) tab.findViewById(R.id.list_view);
        StringBuilder rows = new StringBuilder();
        // Each row is built fresh from the adapter, so rows scrolled out of view are included. Row
        // texts are joined with " / " and rows end with " | ".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(String.join(" / ", LimoScreens.allTexts(row))).append(" | ");
        }
        return rows.toString();
    }

    private static String page(String url) throws Exception {
        // Opens the URL directly, outside the app, so the result is whatever the stub server
        // serves.
        InputStream in = new URL(url).openStream();
        try {
            // The \A delimiter makes Scanner return the whole stream as one token; an empty body
            // makes next throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            // The stream is closed in finally, so it is also closed when reading throws.
            in.close();
        }
    }
}
