package lounge;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;


import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The lounge tests' hands on the app: the start (AppStart, in the unnamed package, so reached by
 * name) launches the app, rests it and types and taps, as in the other tests; this adds the login
 * of the seeded member and a screen's texts.
 */
@SuppressWarnings("deprecation")
final class LoungeApp {

    static final String USER = "u-1001";

    private final Object start;

    private LoungeApp() throws Exception {
        Constructor<?> constructor = Class.forName("AppStart").getDeclaredConstructor(PrintStream.class);
        constructor.setAccessible(true);
        start = constructor.newInstance(new PrintStream(new ByteArrayOutputStream(), true));
    }

    /** The server seeded afresh, the app launched and the seeded member logged in: the home screen. */
    static LoungeApp loggedIn() throws Exception {
        return loggedIn(null);
    }

    /** The same, with the server's state set up (after the seeding) before the app starts. */
    static LoungeApp loggedIn(Runnable serverSetup) throws Exception {
        StubServer.reset();
        if (serverSetup != null) {
            serverSetup.run();
        }
        LoungeApp app = new LoungeApp();
        app.call("launch");
        Activity login = app.rest();
        type(login, "editTextEmail", "alex@mail.example");
        type(login, "editTextPassword", "Passw0rd!");
        click(login, "btnLogin");
        assertEquals("HomeMainActivity", app.rest().getClass().getSimpleName());
        return app;
    }

    /**
     * Taps a home card's button ("action_btn" or "image_btn") of that card type (3 lounge, 12
     * Plaza Premium First) and returns the screen that opens.
     */
    Activity openCard(int type, String button) throws Exception {
        Activity home = front();
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == type) {
                f.getView().findViewById(home.getResources().getIdentifier(button, "id", home.getPackageName())).performClick();
                return rest();
            }
        }
        throw new AssertionError("No home card " + type);
    }

    /** Home's lounge card, then "Request service": the reservation screen with its lookups loaded. */
    Activity openReservation() throws Exception {
        Activity selection = openCard(3, "action_btn");
        click(selection, "request_service_btn");
        return rest();
    }

    Activity front() throws Exception {
        return (Activity) call("front");
    }

    /** Lets the app run until it rests; the screen in front. */
    Activity rest() throws Exception {
        return (Activity) call("rest");
    }

    private Object call(String name) throws Exception {
        Method method = start.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(start);
    }

    private static Object callStatic(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = Class.forName("AppStart").getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    static View view(Activity activity, String idName) throws Exception {
        return (View) callStatic("view", new Class<?>[]{Activity.class, String.class}, activity, idName);
    }

    static void type(Activity activity, String idName, String text) throws Exception {
        callStatic("type", new Class<?>[]{Activity.class, String.class, String.class}, activity, idName, text);
    }

    static void click(Activity activity, String idName) throws Exception {
        callStatic("click", new Class<?>[]{Activity.class, String.class}, activity, idName);
    }

    /** Taps the row of the list that shows this text. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
        throw new AssertionError("No row " + text + " in " + texts(list));
    }

    /** The page at this address, as a browser would fetch it. */
    static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(address, 200, connection.getResponseCode());
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.next();
        }
    }

    /** Every text under the view, " / " between them. */
    static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        for (TextView view : textViews(root, new ArrayList<TextView>())) {
            texts.append(view.getText()).append(" / ");
        }
        return texts.toString();
    }

    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            textViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
