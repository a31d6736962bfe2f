package member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The member tests' hold on the start (the default package's AppStart, which a named package can
 * reach only by reflection): a new process launched through the manifest, the main looper run
 * until the app rests, typing and tapping; and the login of the seeded member through the login
 * screen. Every screen the app moves to is kept in log() for the assertion messages.
 */
final class App {
    static final String EMAIL = "alex@mail.example";
    static final String PASSWORD = "Passw0rd!";

    private static final Class<?> START = type("AppStart");
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final Object start;

    App() throws Exception {
        StubServer.start();
        StubServer.reset();
        Constructor<?> constructor = START.getDeclaredConstructor(PrintStream.class);
        constructor.setAccessible(true);
        start = constructor.newInstance(new PrintStream(log, true));
    }

    /** Opens the app and logs in as the seeded member; returns home. */
    Activity home() throws Exception {
        return login(EMAIL, PASSWORD, "HomeMainActivity");
    }

    /** Opens the app (a new process) and rests on the screen named. */
    Activity launch(String expected) throws Exception {
        call("launch");
        return rest(expected);
    }

    /** Opens the app and logs in; returns the screen named, where the app rests. */
    Activity login(String email, String password, String expected) throws Exception {
        Activity login = launch("LoginActivity");
        type(login, "editTextEmail", email);
        type(login, "editTextPassword", password);
        click(login, "btnLogin");
        return rest(expected);
    }

    /** Home's More tab (the fourth page), resting there. */
    Activity more(Activity home) throws Exception {
        ((android.support.v4.view.ViewPager) view(home, "view_pager")).setCurrentItem(3, false);
        return rest("HomeMainActivity");
    }

    /** Taps the image button of home's card of that module type (0 limo ... 4 health) and rests. */
    Activity card(Activity home, int type, String expected) throws Exception {
        card(home, type).findViewById(com.lorsatix.sg.treasures.R.id.image_btn).performClick();
        return rest(expected);
    }

    /** The view of home's card of that type (its front), or null when home shows no such card. */
    @SuppressWarnings("deprecation")
    static View card(Activity home, int type) {
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof com.lorsatix.sg.treasures.ui.card.HomeCardFragment && f.getArguments().getInt("type") == type
                    && f.getView() != null && f.getView().isShown()) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps the row (the nearest clickable view) that shows this text, and rests. */
    Activity tapRow(Activity screen, String text, String expected) throws Exception {
        View row = withText(screen.getWindow().getDecorView(), text);
        while (row != null && !row.hasOnClickListeners()) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("No row " + text + " in " + texts(screen));
        }
        row.performClick();
        return rest(expected);
    }

    Activity rest() throws Exception {
        return (Activity) call("rest");
    }

    /** Rests and checks the screen in front. */
    Activity rest(String expected) throws Exception {
        Activity screen = rest();
        assertEquals(log(), expected, screen == null ? null : screen.getClass().getSimpleName());
        return screen;
    }

    /** Starts an activity the way a caller does (the app's own intent) and rests on it. */
    Activity open(Intent intent, String expected) throws Exception {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return rest(expected);
    }

    String log() {
        return log.toString();
    }

    static View view(Activity activity, String idName) throws Exception {
        return (View) method("view", Activity.class, String.class).invoke(null, activity, idName);
    }

    static void type(Activity activity, String idName, String text) throws Exception {
        ((TextView) view(activity, idName)).setText(text);
    }

    static void click(Activity activity, String idName) throws Exception {
        view(activity, idName).performClick();
    }

    /** The texts a user sees on the screen (AppStart's reading). */
    @SuppressWarnings("unchecked")
    static List<String> texts(View root) throws Exception {
        return (List<String>) method("texts", View.class).invoke(null, root);
    }

    static List<String> texts(Activity activity) throws Exception {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the dialog in front, or an empty list. */
    static List<String> dialog() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<String>();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert in front. */
    static void tapDialog(int which) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first view under root whose text is exactly that, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Object call(String name) throws Exception {
        return method(name).invoke(start);
    }

    private static Method method(String name, Class<?>... types) throws Exception {
        Method method = START.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method;
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
