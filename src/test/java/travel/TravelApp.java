package travel;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsatix.sg.treasures.R;
import com.lorsatix.sg.treasures.ui.card.HomeCardFragment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The travel tests' way through the app: the start (AppStart, in the default package, reached by
 * name) launches the app and lets it rest; the member logs in and opens the travel card. A screen
 * started for a result hands its result back to the screen that asked, as Android does.
 * -Dtravel.print=true prints each screen.
 */
final class TravelApp {

    private final Object start;

    TravelApp() throws Exception {
        Constructor<?> constructor = Class.forName("AppStart").getDeclaredConstructor(PrintStream.class);
        constructor.setAccessible(true);
        start = constructor.newInstance(Boolean.getBoolean("travel.print") ? System.out
                : new PrintStream(new ByteArrayOutputStream(), true));
    }

    /** Lets the app run until it rests; the screen in front. */
    Activity rest() throws Exception {
        return (Activity) call("rest");
    }

    /** A fresh server, the app started and the seeded member logged in: the home screen. */
    Activity login() throws Exception {
        StubServer.reset();
        call("launch");
        Activity login = rest();
        type(login, "editTextEmail", "alex@mail.example");
        type(login, "editTextPassword", "Passw0rd!");
        click(login, "btnLogin");
        Activity home = rest();
        assertEquals("HomeMainActivity", home.getClass().getSimpleName());
        return home;
    }

    /** Home's travel card tapped: the member's travel requests. */
    @SuppressWarnings("deprecation")
    Activity travelRequests(Activity home) throws Exception {
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof HomeCardFragment && f.getArguments().getInt("type") == 1) {
                f.getView().findViewById(R.id.image_btn).performClick();
                return rest();
            }
        }
        throw new AssertionError("No travel card");
    }

    /** The row of the request list showing these places tapped. */
    Activity openRequest(Activity requests, String places) throws Exception {
        tapRow((ListView) view(requests, "card_stack_list_view"), places);
        return rest();
    }

    /** The row of a list that shows this text tapped (a list lays out only the rows in view). */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (TextView shown : AllTexts.of(row)) {
                if (text.contentEquals(shown.getText())) {
                    row.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** The row (the view of that id) around the text shown on the screen. */
    static View row(Activity screen, String text, int rowId) {
        for (TextView shown : AllTexts.of(screen.getWindow().getDecorView())) {
            if (text.contentEquals(shown.getText())) {
                View row = shown;
                while (row.getId() != rowId) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("No " + text + " in " + AllTexts.joined(screen));
    }

    /** The offer showing this text: its box ticked (or cleared). */
    static void tapOffer(Activity screen, String text) {
        row(screen, text, R.id.layout_content).findViewById(R.id.cb_selected).performClick();
    }

    /**
     * The device's calendar (Android's calendar provider, the host's part): one visible calendar;
     * the events written to it are kept by their ids (101, 102...) until they are deleted.
     */
    public static class Calendar extends ContentProvider {
        final Map<Long, ContentValues> events = new LinkedHashMap<Long, ContentValues>();
        private long lastId = 100;

        static Calendar install() {
            return Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor calendars = new MatrixCursor(new String[]{"_id"});
            calendars.addRow(new Object[]{1L});
            return uri.getPath().startsWith("/calendars") ? calendars : null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            events.put(++lastId, values);
            return ContentUris.withAppendedId(uri, lastId);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return events.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** AppStart's lookup of a view by its id name (it fails with the screen's name when absent). */
    static View view(Activity activity, String idName) throws Exception {
        Method method = Class.forName("AppStart").getDeclaredMethod("view", Activity.class, String.class);
        method.setAccessible(true);
        try {
            return (View) method.invoke(null, activity, idName);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    static void type(Activity activity, String idName, String text) throws Exception {
        ((TextView) view(activity, idName)).setText(text);
    }

    static void click(Activity activity, String idName) throws Exception {
        view(activity, idName).performClick();
    }

    private Object call(String name) throws Exception {
        Method method = start.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(start);
    }

    /** Every text view under a view, shown or scrolled off. */
    static final class AllTexts {
        static List<TextView> of(View root) {
            List<TextView> found = new ArrayList<TextView>();
            collect(root, found);
            return found;
        }

        static String joined(Activity activity) {
            StringBuilder texts = new StringBuilder();
            for (TextView view : of(activity.getWindow().getDecorView())) {
                if (view.getVisibility() == View.VISIBLE && view.getText().length() > 0) {
                    texts.append(view.getText()).append(" / ");
                }
            }
            return texts.toString();
        }

        private static void collect(View view, List<TextView> found) {
            if (view instanceof TextView) {
                found.add((TextView) view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
