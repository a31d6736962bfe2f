/*
 * Tests two rules of the M2 BaseServiceClient: when handleMessage counts an answer as success, and
 * which failure code an unanswered request ends with. withCode builds a bare response that carries
 * only a meta code. The timeout test opens a local socket that accepts a connection but never
 * writes, points a POST at it with a short timeout and waits for onFail.
 */
package com.alteria.m2x.webserviceproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alteria.m2x.M2xTestSupport;
import com.alteria.m2x.webserviceproxy.contract.GeneralResponse;
import com.alteria.m2x.webserviceproxy.contract.security.GetAccessTokenResponse;
import com.alteria.m2x.webserviceproxy.model.ResponseStatus;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M2X-HTTP: the success rule of handleMessage and M2AsyncTask's timeout code. */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceClientTest {

    private static GeneralResponse withCode(int code) {
        GeneralResponse response = new GeneralResponse();
        response.meta = new ResponseStatus();
        response.meta.setCode(code);
        return response;
    }

    @Test
    public void successMeansMetaCode200ExceptForTokenAnswers() {
        assertTrue(BaseServiceClient.handleMessage(withCode(200), 200));
        assertFalse(BaseServiceClient.handleMessage(withCode(404), 200));
        // A token answer counts as success even though its meta is never set.
        assertTrue(BaseServiceClient.handleMessage(new GetAccessTokenResponse(), 200));
    }

    @Test
    public void aServerThatNeverAnswersEndsInTimeoutCode() throws Exception {
        // Port 0 lets the system pick a free port; the socket listens only on the loopback
        // address, with a backlog of one.
        try (ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            Thread acceptor = new Thread(() -> {
                // The connection is held open without a reply, so the client's read waits until
                // its own timeout.
                try (Socket ignored = silent.accept()) {
                    Thread.sleep(5000);
                } catch (Exception ignored) {
                    // closed at the end of the test
                }
            });
            acceptor.start();
            BaseServiceClient.init(M2xTestSupport.context(), 1);
            final AtomicReference<GeneralResponse> failure = new AtomicReference<GeneralResponse>();
            BaseServiceClient.initPostMethod(M2xTestSupport.context(), "http://127.0.0.1:" + silent.getLocalPort() + "/x",
                    new com.alteria.m2x.webserviceproxy.contract.security.GetAccessTokenRequest(), GeneralResponse.class, new BaseServiceClient.BaseServiceClientCallback<GeneralResponse>() {
                        public void onSuccess(GeneralResponse response) { }
                        public void onFail(GeneralResponse response) { failure.set(response); }
                        public void onError(Exception exception) { }
                    }).execute();
            M2xTestSupport.await(() -> failure.get() != null);
            // A timeout reaches onFail as a response with meta code -11.
            assertEquals(-11, failure.get().meta.getCode());
            // Interrupting cuts the acceptor's sleep short; the try block then closes the
            // listening socket.
            acceptor.interrupt();
        }
    }
}
