/*
 * Runs the account and lookup proxies against a fresh in-process stub server, with preferences
 * cleared before every test. Logins send the password through AesCrypto, as the app's screens do.
 * Assertions compare each proxy response with what AppPreferences then holds, and with what the
 * server's AppService group reports about tokens, grants and PINs. The cases cover a refused and
 * an accepted login, a refresh after an expired access token, a client-credentials call that keeps
 * the user's tokens aside, and a cached lookup answered from a bundled asset.
 */
package com.lorsatix.sg.treasures.webserviceproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alteria.m2x.M2xTestSupport;
import com.lorsatix.sg.treasures.common.AppPreferences;
import com.lorsatix.sg.treasures.crypto.AesCrypto;
import com.lorsatix.sg.treasures.webserviceproxy.common.OAuthCredentials;
import com.lorsatix.sg.treasures.webserviceproxy.common.OAuthUtil;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.ForgotPasswordResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.GetUserPreferenceResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.account.LoginResponse;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetCurrencyListRequest;
import com.lorsatix.sg.treasures.webserviceproxy.contract.lookup.GetCurrencyListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.app.AppService;

/** The app service layer: the proxies, OAuthUtil and AppPreferences against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceLayerTest {

    private Context context;
    private AppPreferences prefs;
    /**
     * The server's AppService group, used to read, age and count its tokens directly, without
     * going through the app.
     */
    private AppService server;

    @Before
    public void setUp() {
        // Support is set up before the context and preferences are taken, so every test sees a
        // fresh server. clearAll then removes tokens left over from an earlier test.
        M2xTestSupport.freshServer();
        M2xTestSupport.init(M2xTestSupport.APP_VERSION_ID, "PROD");
        context = M2xTestSupport.context();
        prefs = AppPreferences.getInstance(context);
        prefs.clearAll();
        OAuthUtil.init(context);
        server = StubServer.group(AppService.class);
    }

    /**
     * Logs in the seeded user with the given plain password and returns the proxy's response
     * unchanged, so callers can read its status list.
     */
    private LoginResponse login(String password) {
        LoginRequest request = new LoginRequest();
        request.setUsername("alex@mail.example");
        try {
            // as the login screens send it
            request.setPassword(AesCrypto.encrypt(password));
        } catch (Exception e) {
            // If encryption throws, the test fails here instead of sending the request.
            throw new AssertionError(e);
        }
        return new AccountProxy().Login(request);
    }

    @Test
    public void passwordLoginStoresTheTokens() {
        // The refused attempt runs first, so the null token afterwards shows that a failed login
        // stores no credentials.
        LoginResponse refused = login("wrong");
        assertEquals(-12345, refused.getStatusList().get(0).getStatusCode());
        assertNull(prefs.getOAuthCredentials().getAccess_token());

        LoginResponse response = login("Passw0rd!");
        assertEquals(0, response.getStatusList().get(0).getStatusCode());
        assertEquals("u-1001", response.getUserProfId());
        OAuthCredentials stored = prefs.getOAuthCredentials();
        // The stored token must be the one the response carries.
        assertEquals(stored.getAccess_token(), response.getAccessToken());
        assertNotNull(stored.getRefresh_token());
        // The server maps that token back to the user id, which shows the proxy saved the token
        // the server actually issued.
        assertEquals("u-1001", server.tokenUser(stored.getAccess_token()));
        // The expiry is kept as an absolute time in milliseconds, so right after login it has to
        // lie in the future.
        assertTrue(prefs.getAccessTokenExpiryTime() > System.currentTimeMillis());
    }

    @Test
    public void expiredAccessTokenIsRefreshedOnceAndTheCallRetried() {
        login("Passw0rd!");
        String before = prefs.getOAuthCredentials().getAccess_token();
        // Ages the tokens on the server only, so the client still sends its old token and the next
        // call takes the refresh path.
        server.expireAccessTokens();

        GetUserPreferenceResponse response = new AccountProxy().getUserPreference(new GetUserPreferenceRequest(), false);
        assertEquals(0, response.getStatusList().get(0).getStatusCode());
        assertNotNull(response.getPreference());
        // Exactly one refresh grant means the proxy refreshed once and retried the call, with no
        // loop.
        assertEquals(1, server.grants("refresh_token"));
        assertNotEquals(before, prefs.getOAuthCredentials().getAccess_token());

        // an expired refresh token ends the session: ResponseHandler's access_denied text
        server.expireAccessTokens();
        // With both tokens expired the refresh fails too, so the call comes back with the failure
        // status and the server's refresh-expired description instead of being retried.
        server.expireRefreshTokens();
        response = new AccountProxy().getUserPreference(new GetUserPreferenceRequest(), false);
        assertEquals(-12345, response.getStatusList().get(0).getStatusCode());
        assertEquals(AppService.REFRESH_EXPIRED, response.getReturnDescription());
    }

    @Test
    public void clientCredentialsCallKeepsTheUserCredentialsToRestore() {
        login("Passw0rd!");
        // The user's credentials, kept to compare with the old-credentials slot after the
        // forgot-password call swaps them.
        OAuthCredentials user = prefs.getOAuthCredentials();

        ForgotPasswordRequest request = new ForgotPasswordRequest();
        request.setEmail("alex@mail.example");
        // This call goes out with client credentials: afterwards the current token belongs to no
        // user and the user's tokens sit in the old slot.
        ForgotPasswordResponse response = new AccountProxy().PostForgotPassword(request);
        assertEquals(0, response.getStatusList().get(0).getStatusCode());
        assertNotNull(server.pin("alex@mail.example"));
        // An empty user for the current token shows that it is a client token.
        assertEquals("", server.tokenUser(prefs.getOAuthCredentials().getAccess_token()));
        assertEquals(user.getAccess_token(), prefs.getOldOAuthCredentials().getAccess_token());

        // the presenters' restore, then a user call goes out with the user's token again
        prefs.setOAuthCredentials(prefs.getOldOAuthCredentials());
        prefs.setOldOAuthCredentials(null);
        GetUserPreferenceResponse preference = new AccountProxy().getUserPreference(new GetUserPreferenceRequest(), false);
        assertEquals(0, preference.getStatusList().get(0).getStatusCode());
    }

    @Test
    public void cachedGetIsAnsweredOfflineFromItsAsset() {
        LookupProxy proxy = new LookupProxy();
        // Asking for the cached copy with nothing cached returns an HTTP cache's only-if-cached
        // refusal as the return code.
        GetCurrencyListResponse cached = proxy.GetCurrencyList(new GetCurrencyListRequest(), true);
        assertEquals("Unsatisfiable Request (only-if-cached)", cached.getReturnCode());

        // The fallback parses the bundled getCurrencyList file into the same response type as the
        // live call, taking the class from the refused response.
        GetCurrencyListResponse offline = proxy.getJsonFileData(context, "getCurrencyList", 99999, cached.getClass());
        assertEquals("SGD", offline.getCurrencyList().get(0).getCurrencyId());
    }
}
