package member;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/**
 * DIR-BROWSE from home's directory card: the first category's places, a place's address and
 * opening hours, and its directions handed to a maps app as a geo: link.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest extends ServerReset {

    @Test
    public void aPlaceOfACategoryShowsItsAddressAndDirections() throws Exception {
        App app = new App();
        Activity categories = app.card(app.home(), 8, "DirectoryCategoryListingActivity");
        ((RecyclerView) App.view(categories, "recycler_view_directory_category")).getChildAt(0).performClick();
        Activity places = app.rest("DirectoryPlaceListingActivity");
        Activity place = app.tapRow(places, "Alexandra Branch", "DirectoryPlaceDetailActivity");
        assertTrue(App.texts(place).toString(), App.texts(place).containsAll(Arrays.asList("Alexandra Branch",
                "1 Example Street #01-01 Sample Mall, Sample Town 000001", "Mon - Fri: 8.30 AM - 4.30 PM\nSat: 8.30 AM - 1.00 PM")));

        App.click(place, "btn_direct");
        app.rest("DirectoryPlaceDetailActivity");
        assertTrue(app.log(), app.log().contains("geo:0,0?q=1.273987,103.801425"));
    }
}
