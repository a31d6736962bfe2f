/*
 * Checks that getAppConfig replaces the stored endpoints only when the served configuration's
 * signature differs from the stored one. setUp resets the stub server and runs init, so a stored
 * configuration exists before each call. appConfig sends the request and pumps the main looper
 * until either callback has recorded its outcome. The test calls once with the server unchanged,
 * then changes one endpoint on the server and calls again.
 */
package com.alteria.m2x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.model.M2xAppConfigurationRequest;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.app.AppConfigurationResponse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.m2.M2Service;

/** M2X-APPCONFIG: endpoints are replaced only when the served signature differs from the stored one. */
@RunWith(RobolectricTestRunner.class)
public class M2xAppConfigTest {

    @Before
    public void setUp() {
        M2xTestSupport.freshServer();
        M2xTestSupport.init(M2xTestSupport.APP_VERSION_ID, "PROD");
    }

    private static Object appConfig() {
        M2xAppConfigurationRequest request = new M2xAppConfigurationRequest();
        request.appVersionId = M2xTestSupport.APP_VERSION_ID;
        request.env = "PROD";
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        M2xManager.getAppConfig(request, new M2xManager.OnAppConfigCallback() {
            @Override
            public void onM2xSuccess(AppConfigurationResponse response) {
                outcome.set(response);
            }

            @Override
            public void onM2xFail(GeneralResponse pFail) {
                outcome.set(pFail);
            }
        });
        // Both callbacks store into the same holder, so the wait ends on success or failure alike,
        // and the caller casts to the kind it expects.
        M2xTestSupport.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void endpointsFollowTheServerOnlyWhenTheSignatureChanges() {
        M2Service m2 = StubServer.group(M2Service.class);
        String terms = StubServer.baseUrl() + "/pages/terms";

        // same signature as the bundled endpoint.json: the stored endpoints stay
        assertNotNull(((AppConfigurationResponse) appConfig()).getResponse().getConfigurations());
        assertEquals(StubServer.baseUrl() + "/app/pages/termsOfUse", M2xManager.getEndpoint("termsOfUse"));

        m2.putEndpoint("PROD", "termsOfUse", terms);
        appConfig();
        assertEquals(terms, M2xManager.getEndpoint("termsOfUse"));
        // An endpoint that the server did not change keeps its value after the replacement.
        assertEquals(StubServer.baseUrl() + "/m2/api", M2xManager.getEndpoint("m2Service"));
    }
}
