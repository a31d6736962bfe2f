import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.JobIntentService;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowJobScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the replacement server, then the app launched the way Android launches it, through
 * the manifest, with Robolectric as the host. Each screen the app moves to is printed (activity,
 * title, visible texts) until the app rests. Left out of the default test run (surefire excludes
 * it); run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dstart.login=EMAIL:PASSWORD it also logs in on the login screen and then starts the app
 * again with that login stored. The tests drive the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** How long nothing may change before the app counts as resting, and the longest wait. */
    static final long QUIET_MS = 1500;
    static final long MAX_MS = 60000;

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final Map<Activity, Request> requests = new java.util.HashMap<>();
    /** The services that run in this process, by class name (statics live as long as a process). */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final PrintStream out;

    public AppStart() {
        this(System.out);
    }

    AppStart(final PrintStream out) {
        final ByteArrayOutputStream shown = FailureLog.shown();
        this.out = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                shown.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                shown.write(b, off, len);
            }
        }, true);
    }

    /** surefire's listener (pom.xml): a test that fails is followed by the screens its starts printed. */
    public static class FailureLog extends RunListener {

        /**
         * What the running test's starts printed, kept in the system properties: Robolectric loads
         * AppStart again in its sandbox, and only the JDK's classes are the same there and here.
         */
        static ByteArrayOutputStream shown() {
            return (ByteArrayOutputStream) System.getProperties().computeIfAbsent("app.start.shown", key -> new ByteArrayOutputStream());
        }

        @Override
        public void testStarted(Description test) {
            shown().reset();
        }

        @Override
        public void testFailure(Failure failure) {
            System.out.println("-- the screens that " + failure.getDescription().getDisplayName() + " showed:\n" + shown());
        }
    }

    @Test
    public void start() throws Exception {
        launch();
        Activity screen = rest();
        String login = System.getProperty("start.login");
        if (login != null && login.indexOf(':') > 0) {
            type(screen, "editTextEmail", login.substring(0, login.indexOf(':')));
            type(screen, "editTextPassword", login.substring(login.indexOf(':') + 1));
            out.println("-- tap Log in");
            click(screen, "btnLogin");
            rest();
            out.println("-- the app is closed and opened again, the login stays stored");
            closeAll();
            launch();
            rest();
        }
    }

    /**
     * Android's part before the first activity: the server the app talks to is up, and the
     * application's native library folder is set (Robolectric leaves it null, and Fresco's
     * SoLoader needs it).
     */
    static Application host() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            File dir = Files.createTempDirectory("app-native-libs").toFile();
            dir.deleteOnExit();
            app.getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        }
        return app;
    }

    /**
     * The launcher's tap on a stopped app: a new process, then the MAIN/LAUNCHER activity that the
     * package manager resolves.
     */
    Activity launch() throws Exception {
        newProcess();
        Application app = host();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("The manifest declares no launcher activity");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return open(intent);
    }

    /**
     * Starts the intent's activity as Android's task does: CLEAR_TASK ends every screen; CLEAR_TOP
     * ends the screens above a running one of that class, which then takes the intent in
     * onNewIntent when it is singleTop or singleTask (or the intent says SINGLE_TOP), or ends too
     * (as does a singleTop screen in front); otherwise the new screen opens over the one in front.
     * A screen started for a result is remembered with the screen that asked.
     */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
        Request request = requestOf(intent);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            closeAll();
        }
        int found = running.size() - 1;
        while (found >= 0 && !running.get(found).get().getClass().getName().equals(name)) {
            found--;
        }
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || (info != null && info.activityInfo.launchMode != ActivityInfo.LAUNCH_MULTIPLE);
        if (found >= 0 && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTop && found == running.size() - 1)) {
            boolean below = found < running.size() - 1;
            while (running.size() > found + 1) {
                end(running.size() - 1);
            }
            if (singleTop) {
                ActivityController<? extends Activity> target = running.get(found).newIntent(intent);
                if (below) {
                    target.start().resume();
                }
                return target.get();
            }
            end(found);
        }
        if (!running.isEmpty()) {
            running.get(running.size() - 1).pause().stop();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name, true, AppStart.class.getClassLoader());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        if (request != null) {
            requests.put(controller.get(), request);
        }
        return controller.get();
    }

    /**
     * The screen in front that started this intent for a result, with the request code (and the
     * fragment's who) it asked with, as Android's activity manager keeps them; null when the intent
     * wants no result or came from outside the app.
     */
    private Request requestOf(Intent intent) throws Exception {
        if (running.isEmpty()) {
            return null;
        }
        Object instrumentation = Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        java.lang.reflect.Method find = ShadowInstrumentation.class.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
        find.setAccessible(true);
        Object asked;
        try {
            asked = find.invoke(instrumentation, intent);
        } catch (java.lang.reflect.InvocationTargetException notStartedByTheApp) {
            return null;
        }
        java.lang.reflect.Field who = asked.getClass().getDeclaredField("target");
        java.lang.reflect.Field code = asked.getClass().getDeclaredField("requestCode");
        who.setAccessible(true);
        code.setAccessible(true);
        return code.getInt(asked) < 0 ? null : new Request(front(), (String) who.get(asked), code.getInt(asked));
    }

    /** Ends the screen at that place; one started for a result hands it to the screen that asked. */
    private void end(int index) {
        ActivityController<? extends Activity> controller = running.remove(index);
        Activity screen = controller.get();
        if (!screen.isFinishing()) {
            screen.finish();
        }
        controller.pause().stop().destroy();
        Request request = requests.remove(screen);
        if (request != null && !request.caller.isDestroyed()) {
            shadowOf(request.caller).internalCallDispatchActivityResult(request.who, request.code,
                    shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    /** A screen's request for the result of another. */
    private static final class Request {
        final Activity caller;
        final String who;
        final int code;

        Request(Activity caller, String who, int code) {
            this.caller = caller;
            this.who = who;
            this.code = code;
        }
    }

    /** Finishes every activity, as leaving the app does. */
    void closeAll() {
        for (int i = running.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = running.get(i);
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        running.clear();
        requests.clear();
    }

    /**
     * A new process: the application's static state starts again (Robolectric keeps one class
     * loader for all tests, so statics outlive a test's application): the singletons that hold the
     * previous application's preferences, database and session, the M2 session that M2xManager
     * reads again from its store, and the job queues. What the app stored stays in the application's files.
     */
    static void newProcess() throws Exception {
        // the previous process's calls end with it: wait for its background threads to leave the
        // app's code, and run what they posted while none of the new process's screens listens
        long until = System.currentTimeMillis() + 20000;
        while (appThreadBusy() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        String app = "com.lorsatix.sg.treasures.";
        reset(app + "common.AppPreferences", "instance", "prefs");
        reset(app + "common.SessionState", "instance", "messages", "notificationModel");
        reset(app + "db.DatabaseManager", "instance", "helper");
        reset("com.alteria.m2x.controller.M2xManager", "SESSIONID");
        // the support library's job queues, each holding the previous application's JobScheduler
        java.lang.reflect.Field queues = android.support.v4.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        queues.setAccessible(true);
        ((java.util.Map<?, ?>) queues.get(null)).clear();
        // the previous process's services end with it
        services.clear();
        listServices();
    }

    /**
     * Whether a thread other than this one is running the app's or its libraries' code, an
     * AsyncTask, or a Play services task (the stand-ins' places and location work).
     */
    private static boolean appThreadBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.lorsatix.") || frame.getClassName().startsWith("com.alteria.")
                        || frame.getClassName().startsWith("android.os.AsyncTask")
                        || frame.getClassName().startsWith("com.google.android.gms.tasks.")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void reset(String className, String... fields) throws Exception {
        for (String name : fields) {
            java.lang.reflect.Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        }
    }

    /** The screen in front is made again from its saved state, as after a rotation; returns it once the app rests. */
    Activity recreate() throws Exception {
        running.get(running.size() - 1).recreate();
        return rest();
    }

    /**
     * Runs the main looper while background work comes back, starts each activity the app asks
     * for, and prints every new screen, until nothing changes for QUIET_MS with no background
     * thread in the app's code. Returns the screen in
     * front.
     */
    Activity rest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();
        long lastChange = start;
        String shown = null;
        while (System.currentTimeMillis() - start < MAX_MS) {
            long before = System.currentTimeMillis();
            // one message at a time until the app starts an activity: Android's activity manager
            // hands the start back promptly, before the answers that come in later
            while (!shadowOf(Looper.getMainLooper()).isIdle() && shadowOf(app).peekNextStartedActivity() == null) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            lastChange += System.currentTimeMillis() - before; // the main thread's own work is no quiet
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (next.getComponent() != null || app.getPackageManager().resolveActivity(next, 0) != null) {
                    open(next);
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    out.println("-- asks for permissions: " + String.join(", ",
                            next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                } else {
                    out.println("-- opens outside the app: " + next.getAction() + " " + next.getDataString());
                }
                lastChange = System.currentTimeMillis();
                continue;
            }
            if (runJobs(app) || runServices(app)) {
                lastChange = System.currentTimeMillis();
                continue;
            }
            dropFinished();
            String now = running.isEmpty() ? "(no screen)" : describe(front());
            if (!now.equals(shown)) {
                out.println(now);
                shown = now;
                lastChange = System.currentTimeMillis();
            } else if (appThreadBusy()) {
                // a call still under way (a loaded machine answers slowly): not at rest yet
                lastChange = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastChange > QUIET_MS && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
            Thread.sleep(50);
        }
        return running.isEmpty() ? null : front();
    }

    /**
     * The job scheduler's part: the next work queued for a job runs in that job's service (a
     * JobIntentService, whose onHandleWork takes it), which ends once the queue is empty.
     */
    private boolean runJobs(Application app) throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<Map.Entry<JobInfo, JobWorkItem>> queued = ((JobQueue) Shadow.extract(scheduler)).work;
        if (queued.isEmpty()) {
            return false;
        }
        Map.Entry<JobInfo, JobWorkItem> next = queued.remove(0);
        out.println("-- job " + next.getKey().getId() + " runs: " + next.getKey().getService().getShortClassName());
        ServiceController<? extends Service> job = Robolectric.buildService(
                Class.forName(next.getKey().getService().getClassName()).asSubclass(Service.class)).create();
        java.lang.reflect.Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        handle.invoke(job.get(), next.getValue().getIntent());
        job.destroy();
        if (queued.isEmpty()) {
            scheduler.cancel(next.getKey().getId());
        }
        return true;
    }

    /**
     * The activity manager's part: a started service is created (once) and given each start, a
     * stopped or self-stopped one is destroyed, and its list of running services shows them.
     */
    private boolean runServices(Application app) throws Exception {
        boolean changed = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; changed = true) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                out.println("-- service starts: " + name.substring(name.lastIndexOf('.') + 1));
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
                listServices();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; changed = true) {
            endService(intent.getComponent().getClassName());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                endService(name);
                changed = true;
            }
        }
        return changed;
    }

    private void endService(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            out.println("-- service stops: " + name.substring(name.lastIndexOf('.') + 1));
            service.destroy();
            listServices();
        }
    }

    /** What ActivityManager.getRunningServices answers: the services of this process. */
    private static void listServices() {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (ServiceController<? extends Service> service : services.values()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new android.content.ComponentName(service.get(), service.get().getClass());
            info.started = true;
            list.add(info);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /**
     * The host's JobScheduler (robolectric.properties names it): Android's keeps the work queued
     * for a job until the job takes it, and Robolectric's drops it.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        final List<Map.Entry<JobInfo, JobWorkItem>> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(new AbstractMap.SimpleEntry<>(job, item));
            return super.enqueue(job, item);
        }
    }

    Activity front() {
        return running.get(running.size() - 1).get();
    }

    private void dropFinished() {
        for (int i = running.size() - 1; i >= 0; i--) {
            if (running.get(i).get().isFinishing() && !running.get(i).get().isDestroyed()) {
                end(i);
                if (i > 0 && i == running.size()) {
                    running.get(i - 1).start().resume();
                }
            }
        }
    }

    /** "== Activity | title | texts", then any dialog in front of it. */
    static String describe(Activity activity) {
        StringBuilder line = new StringBuilder("== ").append(activity.getClass().getSimpleName());
        int titleId = activity.getResources().getIdentifier("toolbar_title", "id", activity.getPackageName());
        View titleView = titleId == 0 ? null : activity.findViewById(titleId);
        String title = titleView instanceof TextView ? ((TextView) titleView).getText().toString() : String.valueOf(activity.getTitle());
        line.append(" | ").append(title).append(" | ").append(String.join(" / ", texts(activity.getWindow().getDecorView())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            line.append("\n   dialog: ").append(String.join(" / ", texts(dialog.getWindow().getDecorView())));
        }
        return line.toString();
    }

    /** The texts a user sees: shown text views in order, an empty field by its hint in brackets. */
    static List<String> texts(View root) {
        Set<String> found = new LinkedHashSet<>();
        collect(root, found);
        return new ArrayList<>(found);
    }

    private static void collect(View view, Set<String> found) {
        // Hidden views, and views laid out off the screen (the other pages of a pager), are not seen.
        if (view.getVisibility() != View.VISIBLE
                || (view.getRootView().getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextInputLayout) {
            EditText field = ((TextInputLayout) view).getEditText();
            if (field != null && field.getText().length() == 0 && ((TextInputLayout) view).getHint() != null) {
                found.add("[" + ((TextInputLayout) view).getHint() + "]");
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            int variation = ((TextView) view).getInputType() & InputType.TYPE_MASK_VARIATION;
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                found.add("[" + ((EditText) view).getHint() + "]");
            } else if (view instanceof EditText && text.length() > 0 && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                    || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)) {
                found.add("(password)");
            } else if (text.toString().trim().length() > 0) {
                found.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalStateException(activity.getClass().getSimpleName() + " has no view " + idName);
        }
        return view;
    }

    static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
    }
}
