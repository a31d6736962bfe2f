/*
 * Drives the privilege screens end to end under Robolectric. Each test gets a fresh
 * PrivilegeScreens, opens the privileges screen at MARINA through the login and home's card, then
 * taps rows, menus and tabs. It checks both the texts on screen and what StubServer's
 * PrivilegeRoutes now holds for member u-1001 (favourites, category selection). Every action that
 * posts work is followed by app.rest(), so that replies are shown before the next assertion. Order
 * checks go through assertInOrder, which compares first indexes in the list of visible texts.
 */
package privilege;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeConciergeContactListActivity;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeDetailActivity;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeFilterActivity;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeMapviewNearbyActivity;
import com.lorsatix.sg.treasures.ui.privilege.PrivilegeSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import stubserver.app.PrivilegeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static privilege.PrivilegeScreens.row;
import static privilege.PrivilegeScreens.texts;

/**
 * The privilege jobs, each from home's privilege card as the seeded member (favourites: the lounge
 * guest offer and an expired dessert offer; all categories; one recent search), against the
 * replacement server. The screen is tall, so that every row of a list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceLocationShadow.class, qualifiers = "h2400dp")
public class PrivilegeTest {

    /**
     * Latitude then longitude in degrees; the nearest-first order of the nearby list and the
     * nearest outlet on the detail screen are both judged from this position.
     */
    private static final double[] MARINA = {1.2834, 103.8607};

    /**
     * Built in the constructor, and JUnit makes one test-class instance per test method, so every
     * test drives its own AppStart harness.
     */
    private final PrivilegeScreens app;

    public PrivilegeTest() throws Exception {
        app = new PrivilegeScreens();
    }

    /** PRV-BROWSE: the catalogue by category without expired offers; a liked offer joins the favourites tab, an expired favourite is removed from it. */
    @Test
    public void catalogueByCategoryAndFavouritesTab() throws Exception {
        // openPrivileges resets StubServer first, so every test starts from the seeded favourites
        // and categories.
        Activity privileges = app.openPrivileges(MARINA[0], MARINA[1]);
        // The texts come from the whole decor view; assertInOrder only needs each header to come
        // before its offers and the next header.
        assertInOrder(texts(privileges), "Dining", "1-for-1 dinner buffet", "15% off tasting menu", "Shopping", "10% off luggage",
                "Gift with purchase", "Travel", "Free lounge guest", "Lifestyle", "Spa day for two");
        // The expired dessert is one of the member's favourites, yet it is not in the catalogue.
        assertFalse(texts(privileges).contains("Complimentary dessert"));

        // Taps the favourite checkbox inside the luggage row; rest() lets the request reach the
        // server before the list is read back.
        row(privileges, R.id.privilege_recycler_view_catalogue, "10% off luggage").findViewById(R.id.privilege_favourite_checkbox).performClick();
        app.rest();
        // The new favourite is first in the server's list, ahead of the seeded lounge guest
        // (PV-3001) and dessert (PV-1003), as the later removals show.
        assertEquals(Arrays.asList("PV-2001", "PV-3001", "PV-1003"), favourites());

        favouritesTab(privileges);
        // The tab lists favourites in the server's order.
        assertInOrder(texts(privileges), "10% off luggage", "Free lounge guest", "Complimentary dessert");
        // after a rotation the tab on screen, restored by the fragment manager, is filled again
        privileges = app.recreate();
        assertInOrder(texts(privileges), "10% off luggage", "Free lounge guest", "Complimentary dessert");
        // The expired favourite stays on the tab, marked by its expired badge.
        View expired = row(privileges, R.id.privilege_recycler_view_favourite, "Complimentary dessert");
        assertEquals(View.VISIBLE, expired.findViewById(R.id.privilege_expired_item).getVisibility());
        // Unticking it deletes PV-1003 on the server; the catalogue never showed the dessert, so
        // its absence afterwards proves the tab dropped the row.
        expired.findViewById(R.id.privilege_favourite_checkbox).performClick();
        app.rest();
        assertEquals(Arrays.asList("PV-2001", "PV-3001"), favourites());
        assertFalse(texts(privileges).contains("Complimentary dessert"));
    }

    /** PRV-NEARBY: offers within 50 km of the device, nearest first; (un)favourited there, the favourites tab follows. */
    @Test
    public void nearbyByDistanceWithFavourites() throws Exception {
        Activity privileges = app.openPrivileges(MARINA[0], MARINA[1]);
        // The toolbar's map-view item opens the nearby screen.
        Activity nearby = app.menu(privileges, R.id.btn_general_showmapview);
        assertTrue(nearby instanceof PrivilegeMapviewNearbyActivity);
        // Passing the screen also feeds the fix to its location manager's listeners; a stored
        // lastFix alone reaches only getLastKnownLocation callers.
        PrivilegeScreens.moveTo(nearby, MARINA[0], MARINA[1]);
        app.rest();
        List<String> texts = texts(nearby);
        // Nearest first from MARINA; every expected offer must be present, because a missing one
        // has index -1.
        assertInOrder(texts, "1-for-1 dinner buffet", "15% off tasting menu", "10% off luggage", "Spa day for two", "Free lounge guest");
        assertFalse(texts.contains("Gift with purchase") || texts.contains("Complimentary dessert"));

        // favourite() toggles: the spa offer was not a favourite and is added, the lounge guest
        // was and is removed, which leaves the spa id ahead of the dessert.
        favourite(nearby, "Spa day for two");
        favourite(nearby, "Free lounge guest");
        assertEquals(Arrays.asList("PV-4001", "PV-1003"), favourites());

        // back() also asserts that the very privileges instance is in front again.
        app.back(nearby, privileges);
        favouritesTab(privileges);
        // The tab reflects changes made on the nearby screen, and drops the lounge guest.
        assertInOrder(texts(privileges), "Spa day for two", "Complimentary dessert");
        assertFalse(texts(privileges).contains("Free lounge guest"));
    }

    /** PRV-FILTER: categories chosen on the filter screen are saved, and the catalogue shows only them. */
    @Test
    public void chosenCategoriesFilterTheCatalogue() throws Exception {
        Activity privileges = app.openPrivileges(MARINA[0], MARINA[1]);
        Activity filter = app.menu(privileges, R.id.btn_general_filter);
        assertTrue(filter instanceof PrivilegeFilterActivity);
        String all = filter.getString(R.string.lbl_lounge_all);
        // The seeded member has all categories, so the All row starts ticked.
        assertTrue(((CheckBox) row(filter, R.id.privilege_filter_recycler_view, all).findViewById(R.id.privilege_filter_checkbox)).isChecked());

        // Tapping the whole row, not just its checkbox, toggles the category.
        row(filter, R.id.privilege_filter_recycler_view, "Dining").performClick();
        row(filter, R.id.privilege_filter_recycler_view, "Travel").performClick();
        app.rest();
        // The server stores category ids, and Dining and Travel come out as "1" and "3".
        assertEquals(Arrays.asList("1", "3"), StubServer.group(PrivilegeRoutes.class).categorySelection("u-1001"));
        // Picking single categories unticks All.
        assertFalse(((CheckBox) row(filter, R.id.privilege_filter_recycler_view, all).findViewById(R.id.privilege_filter_checkbox)).isChecked());

        // The tick item closes the filter; the same privileges instance returns and reloads with
        // the saved choice.
        app.menu(filter, R.id.tickBtn);
        assertEquals(privileges, app.rest());
        List<String> texts = texts(privileges);
        // A header names the chosen categories, joined with ", ".
        assertTrue(texts.contains("Filtered by: Dining, Travel"));
        assertInOrder(texts, "1-for-1 dinner buffet", "15% off tasting menu", "Free lounge guest");
        assertFalse(texts.contains("10% off luggage") || texts.contains("Spa day for two"));
    }

    /** PRV-SEARCH: recent searches, then results for a text; an opened result joins the recent searches. */
    @Test
    public void searchOpensAResultAndRemembersIt() throws Exception {
        Activity privileges = app.openPrivileges(MARINA[0], MARINA[1]);
        Activity search = app.menu(privileges, R.id.btn_home_search);
        assertTrue(search instanceof PrivilegeSearchActivity);
        // Before any term is typed, the screen lists the seeded recent search.
        assertTrue(texts(search).contains("Spa day for two"));

        search(search, "harbour");
        // The term matches these two offers; the spa offer vanishing shows the recent list has
        // been replaced.
        assertInOrder(texts(search), "1-for-1 dinner buffet", "10% off luggage");
        assertFalse(texts(search).contains("Spa day for two"));

        // Opening a result is what records it as a recent search.
        row(search, R.id.privilege_search_recycleView, "10% off luggage").performClick();
        Activity detail = app.rest();
        assertTrue(detail instanceof PrivilegeDetailActivity);
        assertEquals("10% off luggage", ((TextView) detail.findViewById(R.id.privilegeTitleText)).getText().toString());
        app.back(detail, search);
        // the results stay while the term does; cleared, the box shows the recent searches again
        assertInOrder(texts(search), "1-for-1 dinner buffet", "10% off luggage");
        assertFalse(texts(search).contains("Spa day for two"));
        // Clearing the term brings the recent searches back, with the opened luggage offer added
        // after the seeded spa one.
        app.menu(search, R.id.action_clear);
        assertInOrder(texts(search), "Spa day for two", "10% off luggage");
    }

    /** A search that finds nothing says so, quoting the text. */
    @Test
    public void searchWithoutResultSaysSo() throws Exception {
        Activity search = app.menu(app.openPrivileges(MARINA[0], MARINA[1]), R.id.btn_home_search);
        search(search, "caviar");
        // With no match the list is hidden, and the no-data text quotes the term.
        assertEquals(View.GONE, search.findViewById(R.id.privilege_search_recycleView).getVisibility());
        assertTrue(((TextView) search.findViewById(R.id.noDataDisplayText)).getText().toString().contains("\"caviar\""));
    }

    /** PRV-DETAIL: the offer with its outlet nearest to the device and its images; liked there, it is a favourite on return. */
    @Test
    public void detailShowsNearestOutletAndLikes() throws Exception {
        Activity privileges = app.openPrivileges(MARINA[0], MARINA[1]);
        Activity detail = openDetail(privileges, "1-for-1 dinner buffet");
        assertEquals("By Harbour Grill", text(detail, R.id.privilegeMerchantText));
        assertEquals("Dining", text(detail, R.id.categoryValue));
        // Trimmed, since only the address itself is compared.
        assertEquals("10 Bayfront Avenue", text(detail, R.id.txtPrivilegeAddress).trim());
        assertEquals("65 6688 1001", text(detail, R.id.txtPrivilegePhone));
        assertEquals("http://www.harbourgrill.example", text(detail, R.id.txtPrivilegeWebsite));
        // One dot per image of the pager, so three images.
        assertEquals(3, ((LinearLayout) detail.findViewById(R.id.viewPagerDots)).getChildCount());

        // The like item adds PV-1001 ahead of the two seeded favourites.
        app.menu(detail, R.id.btn_like);
        assertEquals(Arrays.asList("PV-1001", "PV-3001", "PV-1003"), favourites());
        app.back(detail, privileges);
        favouritesTab(privileges);
        assertTrue(texts(privileges).contains("1-for-1 dinner buffet"));
    }

    /** PRV-CONCIERGE: the offer's contact button lists the concierge's numbers. */
    @Test
    public void conciergeContactsFromAnOffer() throws Exception {
        Activity detail = openDetail(app.openPrivileges(MARINA[0], MARINA[1]), "Spa day for two");
        detail.findViewById(R.id.contactButton).performClick();
        Activity contacts = app.rest();
        assertTrue(contacts instanceof PrivilegeConciergeContactListActivity);
        // Each country is listed before its number.
        assertInOrder(texts(contacts), "Singapore", "65 6123 4567", "Hong Kong", "852 2123 4567");
    }

    /** Swipes to the favourites tab. */
    private void favouritesTab(Activity privileges) throws Exception {
        ((ViewPager) privileges.findViewById(R.id.privilegeViewPager)).setCurrentItem(1, false);
        // setCurrentItem(1, false) jumps to the second page without a scroll animation; rest()
        // lets that tab load its list.
        app.rest();
    }

    /**
     * Checks the title so that a tap on the wrong row fails here, not later.
     */
    private Activity openDetail(Activity privileges, String title) throws Exception {
        row(privileges, R.id.privilege_recycler_view_catalogue, title).performClick();
        Activity detail = app.rest();
        assertEquals(title, text(detail, R.id.privilegeTitleText));
        return detail;
    }

    /** Types the text and presses the keyboard's search key. */
    private void search(Activity search, String text) throws Exception {
        // The id is looked up by its name through AppStart's view helper.
        EditText input = (EditText) PrivilegeScreens.view(search, "inputSearchAirport");
        input.setText(text);
        // onEditorAction acts as the keyboard's search key would; setText alone does not search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.rest();
    }

    /** Toggles the favourite box of the nearby row. */
    private void favourite(Activity nearby, String title) throws Exception {
        // Toggles, so a call on a favourite removes it.
        row(nearby, R.id.privilege_mapview_nearby_recycler_view, title)
                .findViewById(R.id.privilege_mapview_nearby_viewholder_favourite_checkbox).performClick();
        app.rest();
    }

    /**
     * Read from the server, not the screen, in the order the server keeps.
     */
    private static List<String> favourites() {
        return StubServer.group(PrivilegeRoutes.class).favourites("u-1001");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each expected text must appear at a later first index than the one before. at starts at -1,
     * so a missing text (indexOf -1) always fails. Example: texts [A, B, A] with A, B passes (0
     * then 1); with B, A it fails, because A's first index 0 is below 1.
     */
    private static void assertInOrder(List<String> texts, String... expected) {
        int at = -1;
        for (String text : expected) {
            int next = texts.indexOf(text);
            assertTrue(text + " after the one before in " + texts, next > at);
            at = next;
        }
    }
}
