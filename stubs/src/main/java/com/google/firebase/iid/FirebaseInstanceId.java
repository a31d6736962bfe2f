// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), FirebaseInstanceId: needs
// Google Play services on a device. Here the instance id and its token are made once per install
// and kept in the app's shared preferences, until the app's data is cleared.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** Firebase finds the application through its start-up provider; here through the framework. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseInstanceId(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Default FirebaseApp is not initialized", e);
            }
        }
        return instance;
    }

    /**
     * No server is asked, so the task succeeds offline, where the library fails if it has no
     * stored token yet.
     */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<InstanceIdResult>() {
            @Override
            public InstanceIdResult call() {
                SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
                synchronized (FirebaseInstanceId.class) {
                    if (!prefs.contains("id")) {
                        String id = randomString(8);
                        prefs.edit().putString("id", id).putString("token", id + ":" + randomString(96)).commit();
                    }
                }
                final String id = prefs.getString("id", null);
                final String token = prefs.getString("token", null);
                return new InstanceIdResult() {
                    @Override
                    public String getId() {
                        return id;
                    }

                    @Override
                    public String getToken() {
                        return token;
                    }
                };
            }
        });
    }

    private static String randomString(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
