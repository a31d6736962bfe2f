package limo;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.card.HomeCardFragment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The limo tests' way through the app: the start (AppStart, in the unnamed package, reached by
 * reflection) on a fresh server, a login as the seeded member, home's cards; then taps, typing,
 * the texts of a screen, and a finished screen's result handed to the screen that asked for it
 * (AppStart only closes the finished one).
 */
final class LimoScreens {

    private final Object start;

    LimoScreens() throws Exception {
        Constructor<?> constructor = Class.forName("AppStart").getDeclaredConstructor(PrintStream.class);
        constructor.setAccessible(true);
        start = constructor.newInstance(new PrintStream(new ByteArrayOutputStream(), true));
    }

    /** Runs the app until it rests and returns the screen in front. */
    Activity rest() throws Exception {
        return (Activity) call(start, "rest");
    }

    /** A fresh server, the app started and the seeded member logged in: home. */
    Activity login() throws Exception {
        StubServer.reset();
        call(start, "launch");
        Activity login = rest();
        type(login, "editTextEmail", "alex@mail.example");
        type(login, "editTextPassword", "Passw0rd!");
        click(login, "btnLogin");
        Activity home = rest();
        assertEquals("HomeMainActivity", home.getClass().getSimpleName());
        return home;
    }

    /** Taps the image button of home's card of this type and returns the screen it opens. */
    Activity tapCard(Activity home, int type) throws Exception {
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof HomeCardFragment && f.getArguments().getInt("type") == type) {
                f.getView().findViewById(R.id.image_btn).performClick();
                return rest();
            }
        }
        throw new AssertionError("No card " + type + " on home");
    }

    /** Home, then the limo card: the card stack of the member's limo bookings. */
    Activity limoCards() throws Exception {
        return tapCard(login(), 0);
    }

    /** The card stack's "+": the intro, then "Got it": a new reservation. */
    Activity newReservation() throws Exception {
        Activity cards = limoCards();
        shadowOf(cards).clickMenuItem(R.id.button_add_white);
        Activity intro = rest();
        click(intro, "buttonGetIt");
        return rest();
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

    /** The texts a user sees on the screen, joined with " / ". */
    static String texts(Activity activity) throws Exception {
        return String.join(" / ", (Iterable<String>) call(null, "texts", activity.getWindow().getDecorView()));
    }

    /** The shown text view with exactly this text. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the text views under the view that aren't hidden, shown or not (e.g. a list row). */
    static List<String> allTexts(View view) {
        List<String> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            found.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** Taps the row that shows this text (the text view or the nearest clickable parent). */
    static void tapText(Activity activity, String text) throws Exception {
        View view = text(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " shows no " + text + ": "
                    + call(null, "texts", activity.getWindow().getDecorView()));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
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
