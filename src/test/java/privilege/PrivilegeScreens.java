package privilege;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsatix.sg.treasures.ui.card.HomeCardFragment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privilege tests' way through the app: the start (AppStart, in the unnamed package, reached
 * by reflection), a login on the login screen, then the privilege card of home, tapped with
 * location allowed. Also finds rows and texts on a screen.
 */
final class PrivilegeScreens {

    private final Object start;

    PrivilegeScreens() throws Exception {
        Constructor<?> constructor = Class.forName("AppStart").getDeclaredConstructor(PrintStream.class);
        constructor.setAccessible(true);
        start = constructor.newInstance(new PrintStream(new ByteArrayOutputStream(), true));
    }

    /** Runs the app until it rests and returns the screen in front. */
    Activity rest() throws Exception {
        return (Activity) call(start, "rest");
    }

    /**
     * A fresh server, the device at this position with location allowed, a login as the seeded
     * member, then the privilege card of home: the privileges screen once it rests.
     */
    Activity openPrivileges(double latitude, double longitude) throws Exception {
        StubServer.reset();
        call(start, "launch");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        moveTo(null, latitude, longitude);
        Activity login = rest();
        type(login, "editTextEmail", "alex@mail.example");
        type(login, "editTextPassword", "Passw0rd!");
        click(login, "btnLogin");
        Activity home = rest();
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof HomeCardFragment && f.getArguments().getInt("type") == 5) {
                f.getView().findViewById(com.lorsatix.sg.treasures.R.id.image_btn).performClick();
                return rest();
            }
        }
        throw new AssertionError("No privilege card on home");
    }

    /** The device's GPS finds it is at this position, and tells the listeners of the screen's location manager. */
    static void moveTo(Activity screen, double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        DeviceLocationShadow.lastFix = here;
        if (screen != null) {
            shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        }
    }

    /** The screen in front made again, as after a rotation. */
    Activity recreate() throws Exception {
        return (Activity) call(start, "recreate");
    }

    /** Taps an item of the screen's toolbar menu. */
    Activity menu(Activity activity, int itemId) throws Exception {
        shadowOf(activity).clickMenuItem(itemId);
        return rest();
    }

    /** Leaves the screen with the back key; the screen below comes back to the front. */
    void back(Activity screen, Activity below) throws Exception {
        screen.onBackPressed();
        assertEquals(below, rest());
    }

    /** The row of the list (a RecyclerView child) that shows this text. */
    static View row(Activity activity, int listId, String text) {
        View list = activity.findViewById(listId);
        List<TextView> found = withText(list, text);
        if (found.isEmpty()) {
            throw new AssertionError("No row " + text);
        }
        View row = found.get(0);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    static View view(Activity activity, String idName) throws Exception {
        return (View) call(null, "view", activity, idName);
    }

    static void type(Activity activity, String idName, String text) throws Exception {
        ((TextView) view(activity, idName)).setText(text);
    }

    static void click(Activity activity, String idName) throws Exception {
        view(activity, idName).performClick();
    }

    /** The texts a user sees on the screen. */
    @SuppressWarnings("unchecked")
    static List<String> texts(Activity activity) throws Exception {
        return (List<String>) call(null, "texts", activity.getWindow().getDecorView());
    }

    /** Every text view under the view that shows this text, on the screen or scrolled off it. */
    static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<TextView>();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found.add((TextView) root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }

    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : Class.forName("AppStart").getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException("AppStart." + name);
    }
}
