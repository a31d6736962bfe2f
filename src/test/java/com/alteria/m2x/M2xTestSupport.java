package com.alteria.m2x;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.model.M2xAppVersionRequest;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.app.AppVersionResponse;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Shared steps of the M2 tests: the replacement server, init as a caller makes it, and waiting. */
public final class M2xTestSupport {
    public static final String APP_ID = "YOUR_M2_APP_ID";
    public static final String APP_VERSION_ID = "YOUR_M2_APP_VERSION_ID";

    private M2xTestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fresh server state, as seeded from its data files. */
    public static void freshServer() {
        StubServer.start();
        StubServer.reset();
    }

    /** Runs the main looper until the condition holds (background calls post their results there). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for an M2 callback");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** M2xManager.init as the splash screen makes it; returns the response, or the failure. */
    public static Object init(String appVersionId, String environment) {
        M2xAppVersionRequest request = new M2xAppVersionRequest();
        request.appVersionId = appVersionId;
        request.environment = environment;
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        M2xManager.init(context(), request, new M2xManager.OnAppInitCallback() {
            @Override
            public void onM2xSuccess(AppVersionResponse response) {
                outcome.set(response);
            }

            @Override
            public void onM2xFail(GeneralResponse pFail) {
                outcome.set(pFail);
            }
        });
        await(() -> outcome.get() != null);
        return outcome.get();
    }
}
