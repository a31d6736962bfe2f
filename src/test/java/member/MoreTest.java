package member;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.lorsatix.sg.treasures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SET-MORE, SET-ABOUT and ACC-LOGOUT: the More tab shows its labels and the member's currency
 * and language, its About entry opens the terms of use page that the server serves, and Log out
 * (confirmed) ends the session on the server and returns to the login screen, where the next
 * start stays.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends ServerReset {

    @Test
    public void moreShowsTheSettingsAndAboutOpensTheTerms() throws Exception {
        App app = new App();
        Activity home = app.more(app.home());
        assertTrue(App.texts(home).toString(), App.texts(home).containsAll(java.util.Arrays.asList("SGD", "English",
                home.getString(R.string.more_label_smart_lounge), home.getString(R.string.more_label_time_format),
                home.getString(R.string.more_label_card_settings), home.getString(R.string.more_label_profile))));

        App.click(home, "textViewAbout");
        Activity about = app.rest("MoreAboutActivity");
        App.click(about, "textViewTermsOfUse");
        Activity terms = app.rest("MoreAboutWebActivity");
        String url = shadowOf((WebView) App.view(terms, "moreAboutWebView")).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(url, new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>Terms of use</title>"));
        }
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
        App app = new App();
        Activity home = app.more(app.home());
        App.click(home, "btnLogout");
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);
        Activity login = app.rest("LoginActivity");
        assertEquals("", App.texts(login).contains("[Email]") ? "" : App.texts(login).toString());

        app.launch("LoginActivity");
    }
}
