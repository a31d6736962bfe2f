/*
 * Opens the news list from home's card 11 and checks the order of the articles, which ones are
 * left out, and one article's detail screen.
 */
package member;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * NEWS-LIST and NEWS-DETAIL from home's news card: the published articles, newest first (one not
 * yet published is left out), and a tapped article's text.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest extends ServerReset {

    @Test
    public void thePublishedArticlesListNewestFirstAndOpen() throws Exception {
        App app = new App();
        Activity list = app.card(app.home(), 11, "NewsFeedListingActivity");
        List<String> texts = App.texts(list);
        // indexOf gives -1 for a missing title, so newest >= 0 stops a missing newer article from
        // passing. With the newer one at 2 and the lounge at 5 the check holds; a missing lounge
        // gives -1 and fails.
        int newest = texts.indexOf("Health screening packages for the new year");
        assertTrue(texts.toString(), newest >= 0 && newest < texts.indexOf("New airport lounge in Terminal 4"));
        assertFalse(texts.toString(), texts.contains("Year-end gift hampers"));

        Activity article = app.tapRow(list, "New airport lounge in Terminal 4", "NewsFeedDetailActivity");
        assertTrue(App.texts(article).toString(), App.texts(article).containsAll(Arrays.asList("New airport lounge in Terminal 4",
                "01 May 2024", "Members can now use the Terminal 4 lounge before departure.")));
    }
}
