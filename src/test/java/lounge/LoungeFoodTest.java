package lounge;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeFavouriteFoodMenuListActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeNewFoodMenuListActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.AirportLoungeSelectServiceActivity;
import com.lorsatix.sg.treasures.ui.airportlounge.FoodMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashSet;

import stubserver.StubServer;
import stubserver.app.LoungeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LNG-FOOD: the food menu's category pages with their foods, a food liked there among the
 * favourites; the lounges serving a menu today, and a lounge's menu showing only its favourites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class LoungeFoodTest {

    @Test
    public void aFoodLikedOnTheMenuIsAmongTheFavourites() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        LoungeApp.click(app.openCard(3, "action_btn"), "food_menu_btn");
        Activity menu = app.rest();
        assertTrue(menu instanceof AirportLoungeNewFoodMenuListActivity);
        RecyclerView breakfast = page(menu, "FC-1");
        assertEquals(3, ((android.support.v4.view.ViewPager) LoungeApp.view(menu, "foodMenuViewPager")).getAdapter().getCount());
        breakfast.scrollToPosition(1);
        app.rest();
        String shown = LoungeApp.texts(breakfast);
        assertTrue(shown, shown.contains("Breakfast") && shown.contains("2 food items") && shown.contains("Kaya toast"));

        breakfast.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgBtnFavourite).performClick();
        app.rest();
        assertEquals(new LinkedHashSet<>(Arrays.asList("F-202", "F-203", "F-101")), favourites());

        shadowOf(menu).clickMenuItem(R.id.action_favourite_food);
        Activity favourites = app.rest();
        assertTrue(favourites instanceof AirportLoungeFavouriteFoodMenuListActivity);
        String listed = LoungeApp.texts(favourites.getWindow().getDecorView());
        assertTrue(listed, listed.contains("Kaya toast") && listed.contains("Wonton noodles") && listed.contains("Chicken rice"));
    }

    @Test
    public void aLoungesMenuShowsOnlyItsFavourites() throws Exception {
        LoungeApp app = LoungeApp.loggedIn();
        // nothing in the app opens the lounges' menu summary (see README): opened directly
        Activity home = app.front();
        home.startActivity(new Intent(home, AirportLoungeSelectServiceActivity.class));
        Activity lounges = app.rest();
        ListView list = (ListView) LoungeApp.view(lounges, "terminal_listview");
        String listed = LoungeApp.texts(list);
        assertTrue(listed, listed.contains("Terminal 3 lounge") && listed.contains("Terminal 2 lounge") && !listed.contains("Terminal 1 lounge"));

        LoungeApp.tapRow(list, "Terminal 2 lounge");
        Activity menu = app.rest();
        shadowOf(menu).clickMenuItem(R.id.action_favourite_food);
        String favourites = LoungeApp.texts(app.rest().getWindow().getDecorView());
        assertTrue(favourites, favourites.contains("Wonton noodles"));
        assertFalse(favourites, favourites.contains("Chicken rice"));
    }

    private static java.util.Set<String> favourites() {
        return StubServer.group(LoungeRoutes.class).favourites(LoungeApp.USER);
    }

    /** The recycler of the menu's page of that food category. */
    private static RecyclerView page(Activity menu, String foodCategoryId) {
        for (Fragment f : ((AppCompatActivity) menu).getSupportFragmentManager().getFragments()) {
            if (f instanceof FoodMenuFragment && ((FoodMenuFragment) f).getFoodCategories().getFoodCategoryId().equals(foodCategoryId)) {
                return (RecyclerView) f.getView().findViewById(R.id.food_menu_list_recyclerview);
            }
        }
        throw new AssertionError("No page " + foodCategoryId);
    }
}
