/*
 * Tests the mobilebase web-service client against the stub server, and its logger. Client is the
 * least a caller must write: getBaseRequest wraps the message in a bare BaseRequest, and token
 * posts a client-credentials request to the stub's token endpoint, typed as TokenReply. An
 * accepted answer fills the reply's fields, while a rejected one comes back as a reply carrying
 * the offline error instead of an exception. The logger test reads Robolectric's captured log to
 * check each level's priority.
 */
package com.alteria.mobilebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.Log;

import com.alteria.mobilebase.api.logging.LogLevel;
import com.alteria.mobilebase.api.wsclient.BaseRequest;
import com.alteria.mobilebase.api.wsclient.BaseServiceClient;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;
import com.alteria.mobilebase.api.wsclient.ReturnCodes;
import com.alteria.mobilebase.logging.LoggerHolder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** MB-WSCLIENT and MB-LOG: the mobilebase web-service client against the replacement server, and its logger. */
@RunWith(RobolectricTestRunner.class)
public class MobileBaseTest {

    /** A caller's typed answer: the M2 token endpoint's reply. */
    public static class TokenReply extends GeneralResponse {
        /**
         * The fields keep the answer's key names so the typed reply is filled from them.
         */
        public String access_token;
        public String token_type;
    }

    /** The smallest subclass a caller writes: its envelope. */
    static class Client extends BaseServiceClient {
        @Override
        protected <T> BaseRequest<T> getBaseRequest(Context context, T requestMessage) {
            BaseRequest<T> request = new BaseRequest<T>();
            request.setMessage(requestMessage);
            return request;
        }

        TokenReply token(String clientId) {
            // A LinkedHashMap keeps grant_type ahead of client_id in the request.
            Map<String, String> request = new LinkedHashMap<String, String>();
            request.put("grant_type", "client_credentials");
            request.put("client_id", clientId);
            return invokeWebService(StubServer.baseUrl() + "/m2/api/security/token", TokenReply.class, request);
        }
    }

    @Test
    public void invokeWebServiceReadsAcceptedAnswersAndTurnsOthersIntoTheOfflineError() {
        StubServer.start();
        Client client = new Client();
        TokenReply reply = client.token("com.lorsatix.sg.treasures");
        assertEquals("Bearer", reply.token_type);
        assertNotNull(reply.access_token);

        // 401 is not an accepted status
        TokenReply rejected = client.token("unknown.client");
        // The rejection is not thrown: the reply carries UNKNOWN_ERROR, and its first status holds
        // code 9999 with the offline text.
        assertEquals(ReturnCodes.UNKNOWN_ERROR, rejected.getReturnCode());
        assertEquals(9999, rejected.getStatusList().get(0).getStatusCode());
        assertEquals("Your internet connection appears to be offline.", rejected.getStatusList().get(0).getStatusDesc());
    }

    @Test
    public void loggerWritesEachLevelAtItsPriority() {
        // Clearing first makes index 0 the first entry this test writes under the MobileBase tag.
        ShadowLog.clear();
        LoggerHolder.getLogger().log("failed", LogLevel.Error);
        LoggerHolder.getLogger().log("started", LogLevel.Start);
        ShadowLog.LogItem error = ShadowLog.getLogsForTag("MobileBase").get(0);
        assertEquals(Log.ERROR, error.type);
        assertEquals("failed", error.msg);
        // The Start level is written at VERBOSE priority.
        assertEquals(Log.VERBOSE, ShadowLog.getLogsForTag("MobileBase").get(1).type);
    }
}
