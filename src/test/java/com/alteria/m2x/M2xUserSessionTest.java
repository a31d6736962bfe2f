/*
 * Covers opening, refreshing and ending a user session and fetching a notification through
 * M2xManager, checking both the callback outcome and the stub server's records. setUp resets the
 * server, runs init and then logs out, so no session id stored by an earlier test is reused. Each
 * helper builds its request, records whichever callback fires in a holder and pumps the main
 * looper until it is set. The session id stored in M2xSessionDataController is what ties the app's
 * state to a session on the stub.
 */
package com.alteria.m2x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.datastore.controller.M2xSessionDataController;
import com.alteria.m2x.model.M2xRegisterUserSessionRequest;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.notification.GetNotificationRequest;
import com.alteria.m2x.webserviceproxy.contract.notification.GetNotificationResponse;
import com.alteria.m2x.webserviceproxy.contract.session.RefreshSessionResponse;
import com.alteria.m2x.webserviceproxy.contract.session.TerminateSessionResponse;
import com.alteria.m2x.webserviceproxy.model.NotificationInfo;
import com.alteria.m2x.webserviceproxy.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.m2.M2Service;

/** M2X-REGISTER, M2X-REFRESH, M2X-LOGOUT and M2X-NOTIF, as the splash screen and services call them. */
@RunWith(RobolectricTestRunner.class)
public class M2xUserSessionTest {
    /**
     * Every registration uses this one login, so repeated calls reach the same stub user.
     */
    private static final String LOGIN = "member@example.com";
    private M2Service m2;

    @Before
    public void setUp() {
        M2xTestSupport.freshServer();
        m2 = StubServer.group(M2Service.class);
        M2xTestSupport.init(M2xTestSupport.APP_VERSION_ID, "PROD");
        // The logout outcome is discarded, so setUp goes on whether or not a session was open.
        logout(); // no session left by an earlier test
    }

    /**
     * Only the push flag and push id vary between calls; the rest of the request is fixed.
     */
    private static Object register(boolean push, String pushUID) {
        M2xRegisterUserSessionRequest request = new M2xRegisterUserSessionRequest();
        request.appId = M2xTestSupport.APP_ID;
        request.loginId = LOGIN;
        request.email = LOGIN;
        request.provider = "email";
        request.language = "en-US";
        request.isPushEnabled = push;
        request.pushUID = pushUID;
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        M2xManager.registerUserSession(request, new M2xManager.OnRegisterUserSessionCallback() {
            @Override
            public void onM2xSuccess(UserInfo response) {
                outcome.set(response);
            }

            @Override
            public void onM2xFail(GeneralResponse pFail) {
                outcome.set(pFail);
            }
        });
        M2xTestSupport.await(() -> outcome.get() != null);
        return outcome.get();
    }

    /**
     * logout takes no request; it ends whatever session is stored.
     */
    private static Object logout() {
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        M2xManager.logout(new M2xManager.OnLogoutCallback() {
            @Override
            public void onM2xSuccess(TerminateSessionResponse response) {
                outcome.set(response);
            }

            @Override
            public void onM2xFail(GeneralResponse pFail) {
                outcome.set(pFail);
            }
        });
        M2xTestSupport.await(() -> outcome.get() != null);
        return outcome.get();
    }

    /**
     * refreshSession takes only the push id; the session it refreshes is the stored one, as the
     * stub record read at that id shows.
     */
    private static Object refresh(String pushUID) {
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        M2xManager.refreshSession(pushUID, new M2xManager.OnRefreshSessionCallback() {
            @Override
            public void onM2xSuccess(RefreshSessionResponse response) {
                outcome.set(response);
            }

            @Override
            public void onM2xFail(GeneralResponse pFail) {
                outcome.set(pFail);
            }
        });
        M2xTestSupport.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void registerOpensASessionAndARepeatUpdatesIt() {
        // The cast fails the test if registration ended in the failure callback.
        UserInfo user = (UserInfo) register(true, "push-1");
        assertEquals(m2.user(M2xTestSupport.APP_ID, LOGIN).id, user.getId());
        String sessionId = M2xSessionDataController.getSessionId();
        M2Service.Session session = m2.session(sessionId);
        assertTrue(session.open && session.enablePush);
        assertEquals("push-1", session.pushRegistrationId);

        // A second registration with push off returns an equal user, keeps the same session id and
        // only turns push off on that session.
        assertEquals(user, register(false, null));
        assertEquals(sessionId, M2xSessionDataController.getSessionId());
        assertFalse(m2.session(sessionId).enablePush);
    }

    @Test
    public void refreshKeepsTheNewPushIdOfTheOpenSession() {
        register(true, "push-1");
        assertTrue(refresh("push-2") instanceof RefreshSessionResponse);
        // Refresh sends the new push id for the stored session, and the stub keeps it.
        assertEquals("push-2", m2.session(M2xSessionDataController.getSessionId()).pushRegistrationId);
    }

    @Test
    public void logoutEndsTheSessionAndTheNextRegistrationOpensANewOne() {
        register(true, "push-1");
        String sessionId = M2xSessionDataController.getSessionId();
        assertTrue(logout() instanceof TerminateSessionResponse);
        assertFalse(m2.session(sessionId).open);
        // Logout clears the stored session id to an empty string.
        assertEquals("", M2xSessionDataController.getSessionId());
        // With no open session, a refresh fails with meta code 404.
        assertEquals(404, ((GeneralResponse) refresh("push-2")).meta.getCode());

        register(true, "push-1");
        // Registering after logout opens a new session with a different id.
        assertNotEquals(sessionId, M2xSessionDataController.getSessionId());
    }

    @Test
    public void notificationIsFetchedByIdWithItsParams() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("dataTypeId", "3400");
        params.put("dataId", "plan-7");
        // The LinkedHashMap's insertion order is the order the params come back in, so index 0 is
        // dataTypeId and index 1 is dataId.
        String id = m2.addNotification(M2xTestSupport.APP_ID, LOGIN, "Offer", "A new offer", params);

        GetNotificationRequest request = new GetNotificationRequest();
        request.setNotificationId(id);
        request.setLanguage("en_US");
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        M2xManager.getNotification(request, new M2xManager.OnGetNotificationCallback() {
            @Override
            public void onM2xSuccess(GetNotificationResponse response) {
                outcome.set(response);
            }

            @Override
            public void onM2xFail(GeneralResponse pFail) {
                outcome.set(pFail);
            }
        });
        M2xTestSupport.await(() -> outcome.get() != null);
        // The cast fails the test if the fetch ended in the failure callback.
        NotificationInfo notification = ((GetNotificationResponse) outcome.get()).getResponse().getNotification();
        assertEquals("A new offer", notification.getContent());
        assertEquals("dataTypeId", notification.getParams()[0].getKey());
        assertEquals("3400", notification.getParams()[0].getValue());
        assertEquals("plan-7", notification.getParams()[1].getValue());
    }
}
