/*
 * Runs init against the stub server for several version ids and checks the lookups it fills.
 * initVersion casts the outcome to AppVersionResponse, so a failure outcome fails the test with a
 * ClassCastException. The tests cover the current, an older and a retired version, an active
 * maintenance window, an unknown id, the timeout and lookups after init, close, and an environment
 * name the stored endpoints do not hold.
 */
package com.alteria.m2x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alteria.m2x.controller.M2xManager;
import com.alteria.m2x.webserviceproxy.BaseServiceClient;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.app.AppVersionResponse;
import com.alteria.m2x.webserviceproxy.model.AppVersionInfo;

import java.time.Instant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.m2.M2Service;

/** M2X-INIT and M2X-LOOKUP: M2xManager.init against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class M2xInitTest {

    @Before
    public void setUp() {
        M2xTestSupport.freshServer();
    }

    private static AppVersionInfo initVersion(String appVersionId) {
        return ((AppVersionResponse) M2xTestSupport.init(appVersionId, "PROD")).getResponse().getAppVersion();
    }

    @Test
    public void initReportsEachVersionOutcome() {
        AppVersionInfo current = initVersion(M2xTestSupport.APP_VERSION_ID);
        assertEquals("active", current.getStatus());
        assertNull(current.getUpdate());
        assertNull(current.getMaintenance());

        // An older version stays active but carries an update with a download link and a message.
        AppVersionInfo older = initVersion("m2-app-1.12.0");
        assertEquals("active", older.getStatus());
        assertEquals(StubServer.baseUrl() + "/downloads/treasures-1.13.17.apk", older.getUpdate().getDownloadUrl());
        assertEquals("Update available", older.getUpdate().getMessage().getTitle());

        AppVersionInfo retired = initVersion("m2-app-1.10.0");
        assertEquals("inactive", retired.getStatus());
        assertNotNull(retired.getUpdate().getDownloadUrl());

        // The window opened a minute ago and closes in an hour, so the next init falls inside it.
        StubServer.group(M2Service.class).addMaintenance(M2xTestSupport.APP_ID,
                Instant.now().minusSeconds(60), Instant.now().plusSeconds(3600), "Down", "Back soon");
        assertEquals("Back soon", initVersion(M2xTestSupport.APP_VERSION_ID).getMaintenance().getMessage().getContent());

        // An unknown version reaches onM2xFail, whose response carries meta code 404.
        GeneralResponse unknown = (GeneralResponse) M2xTestSupport.init("no-such-version", "PROD");
        assertEquals(404, unknown.meta.getCode());
    }

    @Test
    public void lookupsReadTheStoredConfigurationAndCloseStopsCalls() {
        M2xManager.setM2ServicesTimeoutPeriod(8);
        M2xTestSupport.init(M2xTestSupport.APP_VERSION_ID, "PROD");
        // The period of 8 set before init shows up as an 8000 ms connect timeout on the shared
        // client.
        assertEquals(8000, BaseServiceClient.okHttpClient.connectTimeoutMillis());
        assertEquals("PROD", M2xManager.getEnvironment());
        assertEquals(StubServer.baseUrl() + "/m2/api", M2xManager.getEndpoint("m2Service"));
        // An unknown setting key yields an empty string rather than null.
        assertEquals("", M2xManager.getAppSetting("no-such-setting"));

        M2xManager.close();
        final GeneralResponse[] failure = new GeneralResponse[1];
        M2xManager.getAppConfig(new com.alteria.m2x.model.M2xAppConfigurationRequest(), new M2xManager.OnAppConfigCallback() {
            @Override
            public void onM2xSuccess(com.alteria.m2x.webserviceproxy.contract.app.AppConfigurationResponse response) {
            }

            @Override
            public void onM2xFail(GeneralResponse pFail) {
                failure[0] = pFail;
            }
        });
        // No wait comes before this read, so after close the failure with code -10 must be
        // delivered before getAppConfig returns.
        assertEquals(-10, failure[0].meta.getCode());
    }

    @Test
    public void initKeepsOnlyTheEndpointsOfItsEnvironment() {
        // endpoint.json holds "PROD" only; the enum's label "Production" matches nothing
        Object outcome = M2xTestSupport.init(M2xTestSupport.APP_VERSION_ID, M2xManager.AppEnvironment.PRODUCTION.toString());
        // The outcome must be the plain failure response rather than a version answer, and no
        // endpoint was stored for m2Service.
        assertTrue(outcome instanceof GeneralResponse && !(outcome instanceof AppVersionResponse));
        assertEquals("", M2xManager.getEndpoint("m2Service"));
    }
}
