package member;

import android.app.Activity;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorsatix.sg.treasures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.app.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * HOME-HIDE-CARD and HOME-EXPIRY-ACK on home: a card turned to its back and hidden is switched off
 * in the server's card preference and leaves home; the "membership expiring" and "membership
 * extended" notices that the account asks for are acknowledged on the server and leave home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest extends ServerReset {

    @Test
    public void aHiddenCardIsSwitchedOffAndLeavesHome() throws Exception {
        App app = new App();
        Activity home = app.home();
        App.card(home, 9).findViewById(R.id.info_image_btn).performClick();
        app.rest("HomeMainActivity");
        App.click(home, "hide_btn");
        app.rest("HomeMainActivity");

        JsonNode homeCard = StubServer.group(AppService.class).account(App.EMAIL).path("preference").path("homeCard");
        assertFalse(homeCard.toString(), homeCard.path("faq").asBoolean(true));
        assertNull(App.card(home, 9));
    }

    @Test
    public void theExpiryNoticesAreAcknowledged() throws Exception {
        App app = new App();
        JsonNode account = StubServer.group(AppService.class).account(App.EMAIL);
        ((com.fasterxml.jackson.databind.node.ObjectNode) account).put("expiryStatusId", 1).put("isExpiryExtended", true);
        Activity home = app.home();
        assertNotNull(App.card(home, 83));
        App.card(home, 82).findViewById(R.id.action_btn).performClick();
        app.rest("HomeMainActivity");
        App.card(home, 83).findViewById(R.id.action_btn).performClick();
        app.rest("HomeMainActivity");

        assertEquals(2, account.path("expiryStatusId").asInt());
        assertFalse(account.path("isExpiryExtended").asBoolean());
        assertNull(App.card(home, 82));
        assertNull(App.card(home, 83));
    }
}
