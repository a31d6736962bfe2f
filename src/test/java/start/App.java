package start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start harness AppStart (in the default package, which a named package cannot import, so
 * reached by reflection) for the start and push tests, with the steps they share: the member's
 * login, a launch whose intent carries extras, and Firebase's delivery to the app.
 */
final class App {

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final Object harness;

    App() throws Exception {
        Constructor<?> constructor = Class.forName("AppStart").getDeclaredConstructor(PrintStream.class);
        constructor.setAccessible(true);
        harness = constructor.newInstance(new PrintStream(log, true));
    }

    /** The launcher's tap on a stopped app. */
    Activity launch() throws Exception {
        return (Activity) call(harness, "launch");
    }

    /** A new process started by the launcher intent with these extras and flags, as a relaunch does. */
    Activity launch(Intent extras) throws Exception {
        newProcess();
        Application app = (Application) call(null, "host");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | extras.getFlags());
        intent.putExtras(extras);
        return (Activity) call(harness, "open", intent);
    }

    /** An activity started by the app's own intent, in this process. */
    Activity open(Intent intent) throws Exception {
        return (Activity) call(harness, "open", intent);
    }

    Activity rest() throws Exception {
        return (Activity) call(harness, "rest");
    }

    Activity front() throws Exception {
        return (Activity) call(harness, "front");
    }

    void closeAll() throws Exception {
        call(harness, "closeAll");
    }

    /** What the harness printed: each screen, dialogs, and intents that leave the app. */
    String log() {
        return log.toString();
    }

    /** The process is gone: the next code runs in a new one, with the app's stored data kept. */
    static void newProcess() throws Exception {
        call(null, "newProcess");
    }

    /** The member logs in on the login screen of a fresh start and reaches home. */
    Activity login() throws Exception {
        launch();
        Activity login = rest();
        call(null, "type", login, "editTextEmail", "alex@mail.example");
        call(null, "type", login, "editTextPassword", "Passw0rd!");
        call(null, "click", login, "btnLogin");
        Activity home = rest();
        assertEquals("HomeMainActivity", home.getClass().getSimpleName());
        return home;
    }

    /**
     * Firebase's delivery of a push or a new token: to the service that the manifest declares for
     * com.google.firebase.MESSAGING_EVENT, started with the intent.
     */
    static void toMessagingService(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        if (info == null) {
            fail("The manifest declares no Firebase messaging service");
        }
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : Class.forName("AppStart").getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Error) {
                        throw (Error) e.getCause();
                    }
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException("AppStart." + name);
    }
}
