/*
 * Logs in as the seeded member, opens the travel card's list and taps a plan's row by its places.
 * It then checks the screen's visible, non-empty texts, which are joined in view order with " / ".
 * Status words are read from the app's string resources, so the checks hold in any locale the
 * resources provide.
 */
package travel;

import android.app.Activity;

import com.lorsatix.sg.treasures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The travel card's list of the member's plans (HOME-MODULE-LIST, travel), a plan still being
 * arranged (TRV-ARRANGING) and a cancelled one (TRV-OFFER-CANCELLED).
 */
@RunWith(RobolectricTestRunner.class)
public class TravelArrangingTest {

    @Test
    public void aPlanBeingArrangedShowsWhatTheMemberAskedFor() throws Exception {
        TravelApp app = new TravelApp();
        Activity requests = app.travelRequests(app.login());
        // The row listing both places is the plan that is still requested.
        Activity plan = app.openRequest(requests, "Tokyo, Bangkok");

        String shown = TravelApp.AllTexts.joined(plan);
        assertEquals("TravelArrangingActivity", plan.getClass().getSimpleName());
        // The texts must be adjacent and in this order, because joined puts " / " between
        // neighbouring texts.
        assertTrue(shown, shown.contains("TP-1001 / " + plan.getString(R.string.status_requested) + " / 01 Feb 2030 " + plan.getString(R.string.to) + " 10 Feb 2030"
                + " / Singapore Changi Airport (SIN)"));
        // Each place's count is checked with only a trailing space, since more text follows it in
        // the same view.
        assertTrue(shown, shown.contains("Tokyo / 5 ") && shown.contains("Bangkok / 4 ") && shown.contains("x2")
                && shown.contains("SGD 8,000.00") && shown.contains("Anniversary trip"));
    }

    @Test
    public void aCancelledPlanOpensAsCancelled() throws Exception {
        TravelApp app = new TravelApp();
        Activity requests = app.travelRequests(app.login());
        String list = TravelApp.AllTexts.joined(requests);
        // A list row shows its date, place and status as three neighbouring texts.
        assertTrue(list, list.contains("20 May 2030 / Bali / " + requests.getString(R.string.status_cancelled)));

        Activity cancelled = app.openRequest(requests, "Bali");
        assertEquals("TravelOfferCancelledActivity", cancelled.getClass().getSimpleName());
    }
}
