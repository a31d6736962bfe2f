/*
 * Opens the live chat and shop web screens from home's cards, fetches the pages they load from the
 * stub server over HTTP, and drives the shop's JavaScript bridge directly. webView finds a
 * screen's WebView by walking its view tree, and page fetches a loaded URL's body. refresh asks
 * the server's OAuth token endpoint for new tokens, as the shop would. The bridge test depends on
 * the order of page starts: a token update is refused after a foreign page starts and taken after
 * the shop's own URL starts again.
 */
package member;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.JsonNode;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.ui.ecommerce.EcommerceWebBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

import stubserver.Json;
import stubserver.StubServer;
import stubserver.app.AppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CHAT-LIVE and ECOM-SHOP from home's cards: the live chat page opens with the member's encrypted
 * name, e-mail and member id, which the server's page reads back; the shop's order history opens
 * signed in with the member's tokens; its JavaScript bridge takes new tokens and a logout only
 * from a shop page, and that logout ends the session on the server and returns to login.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends ServerReset {

    @Test
    public void liveChatOpensWithTheMembersDetails() throws Exception {
        App app = new App();
        Activity chat = app.card(app.home(), 7, "LiveChatActivity");
        String url = shadowOf(webView(chat)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StubServer.baseUrl() + "/app/pages/liveChatWeb?enc="));
        // The server's page reads the encrypted enc parameter and greets the member by name and
        // e-mail, so the greeting shows what the app put into it.
        assertTrue(url, page(url).contains("Hello Alex Tan (alex@mail.example), how can we help?"));
    }

    @Test
    public void theShopTakesTokensAndALogoutFromItsOwnPages() throws Exception {
        App app = new App();
        Activity shop = app.card(app.home(), 51, "EcommerceShoppingActivity");
        WebView web = webView(shop);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StubServer.baseUrl() + "/app/pages/ecommerceWebSite/order/history?enc="));
        assertTrue(url, page(url).contains("Signed in as alex@mail.example."));

        ShadowWebView page = shadowOf(web);
        EcommerceWebBridge bridge = (EcommerceWebBridge) page.getJavascriptInterface("Android");
        JsonNode renewed = refresh(AppPreferences.getInstance(shop).getOAuthCredentials().getRefresh_token());
        // Starting a page on another host makes the bridge refuse the update, so the stored access
        // token stays the old one.
        page.getWebViewClient().onPageStarted(web, "http://elsewhere.example/order/history", null);
        bridge.updateToken(renewed.toString());
        assertNotEquals(renewed.path("access_token").asText(), AppPreferences.getInstance(shop).getAccessToken());

        // Starting the shop's own URL again makes the same update accepted.
        page.getWebViewClient().onPageStarted(web, url, null);
        bridge.updateToken(renewed.toString());
        assertEquals(renewed.path("access_token").asText(), AppPreferences.getInstance(shop).getAccessToken());
        bridge.logOut();
        app.rest("EcommerceShoppingActivity");
        App.tapDialog(DialogInterface.BUTTON_POSITIVE);
        app.rest("LoginActivity");
        // After the logout the server no longer maps the renewed access token to a user.
        assertNull(StubServer.group(AppService.class).tokenUser(renewed.path("access_token").asText()));
    }

    private static WebView webView(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first, pre-order search that returns the first WebView it meets, or null when the tree
     * holds none. The loop condition checks each time that the view is a group, so a plain view
     * ends the search at once.
     */
    private static WebView find(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token; an empty body has no token and next throws.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** What the shop does when its session runs out: new tokens from the OAuth server for the refresh token. */
    private static JsonNode refresh(String refreshToken) throws Exception {
        JsonNode settings = Json.data("app/settings.json");
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.baseUrl() + "/app/oauth/token").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Basic authentication with the client id and secret from the server's settings file,
        // joined by a colon and Base64-encoded from their UTF-8 bytes.
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                (settings.path("clientId").asText() + ":" + settings.path("clientSecret").asText()).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"grant_type\":\"refresh_token\",\"refresh_token\":\"" + refreshToken + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return Json.MAPPER.readTree(in);
        }
    }
}
