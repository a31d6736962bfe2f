/*
 * Robolectric tests that sign in through the real login screen against the stub server, then
 * inspect the home screen by pulling its fragments straight from the activity's fragment manager.
 * Count cards are told apart by their "type" argument, and tabs are opened by switching the view
 * pager and waiting with app.rest(). Page texts come from a recursive walk of the view tree,
 * joined into one string that the assertions search for substrings. The second test relies on
 * order: tap a message, reload the list, then check both the row colour and the server's stored
 * notification.
 */
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.card.HomeCardFragment;
import com.lorsatix.sg.treasures.ui.healthscreening.HealthScreeningNewBookingActivity;
import com.lorsatix.sg.treasures.ui.home.ConciergeContactFragment;
import com.lorsatix.sg.treasures.ui.home.HomeCardStackActivity;
import com.lorsatix.sg.treasures.ui.home.HomeMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.app.HomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HOME-CARDS, HOME-CONCIERGE and NTF-INBOX against the server's seeded home data of the logged-in
 * member: module counts, highlighted products, concierge contacts and messages, and a message
 * marked read by tapping it comes back read in the next list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheServersCountsProductsContactsAndMessages() throws Exception {
        // The app's log goes to an in-memory stream that nothing reads afterwards.
        AppStart app = new AppStart(new PrintStream(new ByteArrayOutputStream(), true));
        Activity home = login(app);
        // three limo bookings: the card opens the list of them; no treatments: a new booking
        assertEquals(HomeCardStackActivity.class.getName(), tapCountCard(home, 0).getComponent().getClassName());
        assertEquals(HealthScreeningNewBookingActivity.class.getName(), tapCountCard(home, 4).getComponent().getClassName());
        // the carousel scrolls on its own timer: read every card it scrolls through, not the ones on screen now
        RecyclerView carousel = card(home, 50).getView().findViewById(R.id.carousel_view);
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter adapter = carousel.getAdapter();
        String products = "";
        // A new holder is created and bound for each adapter position, so every item is read
        // whatever the layout currently shows. With zero items the string stays empty and the
        // assertion fails on the first contains.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(carousel, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            products += texts(holder.itemView);
        }
        assertTrue(products, products.contains("Leather travel wallet") && !products.contains("Cabin suitcase"));

        String messages = tab(app, home, 1, HomeMessageFragment.class);
        assertTrue(messages, messages.contains("Driver assigned") && messages.contains("Welcome"));
        String contacts = tab(app, home, 2, ConciergeContactFragment.class);
        assertTrue(contacts, contacts.contains("65 6123 4567") && contacts.contains("concierge@service.example"));
    }

    @Test
    public void aMessageTappedComesBackReadInTheNextList() throws Exception {
        AppStart app = new AppStart(new PrintStream(new ByteArrayOutputStream(), true));
        Activity home = login(app);
        tab(app, home, 1, HomeMessageFragment.class);
        // Before the tap, the unread title is drawn in black_1. The same row is checked later for
        // grey_4.
        assertEquals(ContextCompat.getColor(home, R.color.black_1), text(home, "Welcome").getCurrentTextColor());

        ((View) text(home, "Welcome").getParent().getParent()).findViewById(R.id.home_message_item_layout).performClick();
        // Waiting here lets the request triggered by the click finish before the list is reloaded.
        app.rest();
        HomeMessageFragment messages = fragment(home, HomeMessageFragment.class, -1);
        // Setting the flag first means the later isRefreshing check shows that the reload cleared
        // it.
        messages.swipeRefreshLayout.setRefreshing(true); // pull to refresh
        messages.loadNotifications();
        app.rest();

        assertFalse(messages.swipeRefreshLayout.isRefreshing());
        assertEquals(ContextCompat.getColor(home, R.color.grey_4), text(home, "Welcome").getCurrentTextColor());
        // The server's own record for member u-1001 is checked too: the notification at index 1 of
        // its seeded list must now have isRead true.
        assertTrue(StubServer.group(HomeRoutes.class).items("u-1001", "notifications").get(1).path("isRead").asBoolean());
    }

    private static Activity login(AppStart app) throws Exception {
        app.launch();
        Activity login = app.rest();
        AppStart.type(login, "editTextEmail", "alex@mail.example");
        AppStart.type(login, "editTextPassword", "Passw0rd!");
        AppStart.click(login, "btnLogin");
        Activity home = app.rest();
        // Every helper below assumes this activity hosts the home fragments, so a failed login
        // stops the test here.
        assertEquals("HomeMainActivity", home.getClass().getSimpleName());
        return home;
    }

    /** Taps the count card's image button and returns the screen it asks for. */
    private static Intent tapCountCard(Activity home, int type) {
        // Robolectric records started activities instead of launching them. If the click starts
        // nothing, the next started intent is null and the caller fails on getComponent.
        card(home, type).getView().findViewById(R.id.image_btn).performClick();
        return shadowOf(home.getApplication()).getNextStartedActivity();
    }

    private static HomeCardFragment card(Activity home, int type) {
        return fragment(home, HomeCardFragment.class, type);
    }

    @SuppressWarnings("deprecation")
    private static <T extends Fragment> T fragment(Activity home, Class<T> kind, int type) {
        for (Fragment f : home.getFragmentManager().getFragments()) {
            // A negative type matches the first fragment of the class, whatever its arguments.
            // Otherwise the "type" argument must be equal, for example 0 for the limo card or 50
            // for the carousel.
            if (kind.isInstance(f) && (type < 0 || f.getArguments().getInt("type") == type)) {
                return kind.cast(f);
            }
        }
        // Failing with the class name and type shows which card or tab was not found.
        throw new AssertionError("No " + kind.getSimpleName() + " " + type);
    }

    /** Opens the tab and returns the texts of its page. */
    private static String tab(AppStart app, Activity home, int page, Class<? extends Fragment> kind) throws Exception {
        ((ViewPager) AppStart.view(home, "view_pager")).setCurrentItem(page, false);
        // setCurrentItem is called without smooth scrolling. Resting lets the selected page create
        // its view and load its data before its texts are read.
        app.rest();
        return texts(fragment(home, kind, -1).getView());
    }

    /** The title of the message row with this title. */
    private static TextView text(Activity home, String title) {
        for (TextView view : textViews(home.getWindow().getDecorView(), new ArrayList<TextView>())) {
            // Only views with the home_message_status id whose text is exactly the title are
            // matched. The colour assertions read this view.
            if (view.getId() == R.id.home_message_status && title.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("No message " + title);
    }

    /** Every text under the view, on the screen or scrolled off it. */
    private static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        for (TextView view : textViews(root, new ArrayList<TextView>())) {
            // Each text ends with " / ", so the texts of adjacent views cannot run together into a
            // false substring match.
            texts.append(view.getText()).append(" / ");
        }
        return texts.toString();
    }

    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        // The instanceof test sits in the loop condition, so a plain view adds no children. The
        // walk is depth-first, with each parent listed before its children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            textViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
