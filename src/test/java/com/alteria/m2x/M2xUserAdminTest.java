/*
 * Registers users on the stub server and runs link, unlink and unregister against them, checking
 * each call's meta code and the stub's stored state. setUp resets the server and runs init before
 * each test. registerUser waits for the success callback only and returns the new user's id. code
 * runs one admin call with an empty holder, pumps the looper until the holder is set and returns
 * its meta code. link, unlink and unregister each wrap their controller with callbacks that record
 * both success and failure responses in that holder.
 */
package com.alteria.m2x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alteria.m2x.controller.user.M2xLinkUser;
import com.alteria.m2x.controller.user.M2xRegisterUser;
import com.alteria.m2x.controller.user.M2xUnlinkUser;
import com.alteria.m2x.controller.user.M2xUnregisterUser;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.user.LinkUserRequest;
import com.alteria.m2x.webserviceproxy.contract.user.LinkUserResponse;
import com.alteria.m2x.webserviceproxy.contract.user.RegisterUserRequest;
import com.alteria.m2x.webserviceproxy.contract.user.RegisterUserResponse;
import com.alteria.m2x.webserviceproxy.contract.user.UnlinkUserRequest;
import com.alteria.m2x.webserviceproxy.contract.user.UnlinkUserResponse;
import com.alteria.m2x.webserviceproxy.contract.user.UnregisterUserRequest;
import com.alteria.m2x.webserviceproxy.contract.user.UnregisterUserResponse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.m2.M2Service;

/** M2X-USER-ADMIN: register, link, unlink and unregister users, with the repeat and unknown-user errors. */
@RunWith(RobolectricTestRunner.class)
public class M2xUserAdminTest {

    @Before
    public void setUp() {
        M2xTestSupport.freshServer();
        M2xTestSupport.init(M2xTestSupport.APP_VERSION_ID, "PROD");
    }

    private static String registerUser(String login) {
        RegisterUserRequest request = new RegisterUserRequest();
        request.appId = M2xTestSupport.APP_ID;
        request.loginId = login;
        request.email = login;
        request.provider = M2xRegisterUser.Provider.EMAIL.toString();
        // The fail and error callbacks record nothing, so a refused registration ends in the
        // wait's timeout failure rather than a null read.
        final AtomicReference<RegisterUserResponse> outcome = new AtomicReference<RegisterUserResponse>();
        M2xRegisterUser.registerUser(M2xTestSupport.context(), request, new M2xRegisterUser.M2xRegisterUserCallback() {
            @Override
            public void onRegisterSuccess(RegisterUserResponse response) {
                outcome.set(response);
            }

            @Override
            public void onRegisterFail(GeneralResponse response) {
            }

            @Override
            public void onRegisterError(Exception exception) {
            }
        });
        M2xTestSupport.await(() -> outcome.get() != null);
        // The id comes from the user inside the success response, so repeat registrations can be
        // compared by id.
        return outcome.get().getResponse().getUser().getId();
    }

    /** Runs one admin call and returns its meta code (200 on success). */
    private interface Call {
        /**
         * Each helper passes its controller call as a lambda that receives the holder to fill.
         */
        void run(AtomicReference<GeneralResponse> outcome);
    }

    private static int code(Call call) {
        AtomicReference<GeneralResponse> outcome = new AtomicReference<GeneralResponse>();
        call.run(outcome);
        // Error callbacks leave the holder empty, so an exception in a call also ends in the
        // wait's timeout.
        M2xTestSupport.await(() -> outcome.get() != null);
        return outcome.get().meta.getCode();
    }

    private static int link(String id1, String id2) {
        final LinkUserRequest request = new LinkUserRequest();
        request.userId1 = id1;
        request.userId2 = id2;
        return code(outcome -> M2xLinkUser.linkUser(M2xTestSupport.context(), request, new M2xLinkUser.M2xLinkUserCallback() {
            public void onLinkSuccess(LinkUserResponse response) { outcome.set(response); }
            public void onLinkFail(GeneralResponse response) { outcome.set(response); }
            public void onLinkError(Exception exception) { }
        }));
    }

    private static int unlink(String id1, String id2) {
        final UnlinkUserRequest request = new UnlinkUserRequest();
        request.userId1 = id1;
        request.userId2 = id2;
        return code(outcome -> M2xUnlinkUser.unlinkUser(M2xTestSupport.context(), request, new M2xUnlinkUser.M2xUnlinkUserCallback() {
            public void onUnlinkSuccess(UnlinkUserResponse response) { outcome.set(response); }
            public void onUnlinkFail(GeneralResponse response) { outcome.set(response); }
            public void onUnlinkError(Exception exception) { }
        }));
    }

    private static int unregister(String id) {
        final UnregisterUserRequest request = new UnregisterUserRequest();
        request.userId = id;
        return code(outcome -> M2xUnregisterUser.unregisterUser(M2xTestSupport.context(), request, new M2xUnregisterUser.M2xUnregisterUserCallback() {
            public void onUnregisterSuccess(UnregisterUserResponse response) { outcome.set(response); }
            public void onUnregisterFail(GeneralResponse response) { outcome.set(response); }
            public void onUnregisterError(Exception exception) { }
        }));
    }

    @Test
    public void usersAreLinkedUnlinkedAndUnregistered() {
        M2Service m2 = StubServer.group(M2Service.class);
        String first = registerUser("first@example.com");
        String second = registerUser("second@example.com");
        // Registering an existing login again returns the same user id instead of creating a
        // second user.
        assertEquals(first, registerUser("first@example.com"));

        // A first link succeeds with 200, and the stub records the pair.
        assertEquals(200, link(first, second));
        assertTrue(m2.linked(first, second));
        // The same pair in reverse order is refused with 409, so a link counts as one pair
        // whichever id comes first.
        assertEquals(409, link(second, first));

        assertEquals(200, unlink(first, second));
        assertFalse(m2.linked(first, second));
        // Unlinking a pair that is no longer linked gives 404.
        assertEquals(404, unlink(first, second));

        assertEquals(200, unregister(second));
        // After unregister, the stub has no user for that login.
        assertNull(m2.user(M2xTestSupport.APP_ID, "second@example.com"));
        assertEquals(404, unregister(second));
        // Both unregister and link treat the removed user as unknown and answer 404.
        assertEquals(404, link(first, second));
    }
}
