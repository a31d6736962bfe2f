/*
 * Writes an email through AppPreferences, reads it back, and checks that the raw default shared
 * preference holds something other than the plain text. It then encrypts a comma-separated triple
 * with AesCrypto, sends it to the stub server's chat page, and expects the page to greet with the
 * decoded fields.
 */
package com.lorsatix.sg.treasures.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lorsatix.sg.treasures.crypto.AesCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** Encrypted preferences with this install's settings, which the replacement server shares. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void encryptedPreferenceReadsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(context).setEmail("alex@mail.example");

        // A second getInstance call must return the same value, so the stored form has to decode
        // back to the plain text.
        assertEquals("alex@mail.example", AppPreferences.getInstance(context).getEmail());
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("email", "");
        assertNotEquals("alex@mail.example", stored);

        // the live chat page reads the same cipher (AesCrypto's default passphrase) on the server
        StubServer.start();
        // The cipher text goes into the query string as AesCrypto returns it, so the greeting
        // shows that the server decodes exactly what the app produces.
        String url = StubServer.baseUrl() + "/app/pages/liveChatWeb?enc=" + AesCrypto.encrypt("Alex Tan,alex@mail.example,M1000001");
        Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertTrue(page.body().string().contains("Hello Alex Tan (alex@mail.example)"));
    }
}
