package com.jalrevio.safebutton;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalrevio.safebutton.base.BaseActivity;
import com.jalrevio.safebutton.stub.ApiStub;
import com.jalrevio.safebutton.ui.init.InitActivity;
import com.jalrevio.safebutton.ui.sos.SosActivity;
import com.jalrevio.safebutton.utils.SyncService;
import com.jalrevio.safebutton.utils.helpers.AppDataHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Does the host's part that Robolectric leaves to its caller, as a device would: a fresh process
 * (the app's static state cleared), the API stand-in on loopback, the manifest's content providers, the
 * launcher activity, the activities and services that the app starts, and the main looper run
 * while the answers come in. Intents for other apps (calls, links, e-mail) are kept in
 * {@link #external}.
 */
public class AppHost {

    public final ApiStub stub;
    /**
     * These are in the order the app started them, so index 0 is the first link, call or e-mail.
     */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Kept in launch order, so that a CLEAR_TASK launch can destroy every earlier activity.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Keyed by class name, so a second start of a service reaches the same instance, as on a
     * device.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private AppHost(ApiStub stub) {
        this.stub = stub;
    }

    /**
     * Starts the app from its launcher activity against a cleared stand-in. The stand-in's sync
     * timers are an hour, so that syncs come when a test asks for them ({@link #sync}).
     */
    public static AppHost start() {
        AppHost host = prepare();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        host.pump();
        return host;
    }

    /**
     * Starts the app on a device that the stand-in has activated, and runs it to the SOS screen.
     */
    public static AppHost activated() {
        AppHost host = prepare();
        host.stub.activate(host.deviceId());
        host.launch(new Intent(RuntimeEnvironment.getApplication(), InitActivity.class));
        // 1112 is the fragment code that the SOS screen shows.
        host.until("SOS screen", () -> host.activity() instanceof SosActivity && host.onScreen(1112));
        return host;
    }

    /**
     * The state before the launcher activity starts: a test may change the stand-in's state for
     * this device first, then call {@link #launch}.
     */
    public static AppHost prepare() {
        try {
            ApiStub stub = ApiStub.shared();
            // State left by an earlier test goes before anything else runs.
            stub.reset();
            stub.setTimers(3600, 3600, 3600);
            // Robolectric reuses the JVM between tests, so static state from the last test would
            // still be there.
            freshProcess();
            // Retrofit hands its answers to the main thread only on Android's VM; OkHttp keeps
            // its plain JVM platform.
            okhttp3.internal.platform.Platform.get();
            // OkHttp's platform was fixed above while the VM name was still the real one. The name
            // is Dalvik only while Retrofit picks its platform.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            new retrofit2.Retrofit.Builder();
            System.setProperty("java.vm.name", vm);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // These are granted up front, so that no permission prompt stops a flow partway.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // The content providers of the manifest, as the platform installs them at the app's start.
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                @SuppressWarnings("unchecked")
                Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(provider.name);
                // Passing the ProviderInfo gives each provider the authority that the manifest
                // declares.
                Robolectric.buildContentProvider(cls).create(provider);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            return new AppHost(ApiStub.shared());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String deviceId() {
        return AppDataHelper.getDeviceId();
    }

    public ApiStub.Device device() {
        return stub.device(deviceId());
    }

    /**
     * Clears what a new process would not have: the app's singletons, cached rows, lists and
     * counters (those of the app start at zero).
     */
    private static void freshProcess() throws Exception {
        SyncService old = SyncService.getInstance();
        if (old != null) {
            old.stopService();
        }
        // This path is relative to the working directory, so tests must run from the module root
        // after the classes are compiled.
        Path root = Paths.get("target/classes/com/jalrevio/safebutton");
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The path is made relative to target/classes. For example,
                // target/classes/com/jalrevio/safebutton/utils/Constants.class becomes
                // com/jalrevio/safebutton/utils/Constants.class.
                String name = root.getParent().getParent().getParent().relativize(file).toString();
                // Skipped here: nested and anonymous classes ($ in the name), the R classes, and
                // SafeButtonApp.
                if (!name.endsWith(".class") || name.contains("$") || name.endsWith("/R.class")
                        || name.endsWith("/SafeButtonApp.class")) {
                    continue;
                }
                // Class.forName also initializes the class, so its static initializers run here if
                // they haven't run yet.
                Class<?> cls = Class.forName(name.replace(".class", "").replace(File.separatorChar, '.'));
                for (Field field : cls.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (!Modifier.isStatic(mod)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (field.getType().isPrimitive()) {
                        if (!Modifier.isFinal(mod)) {
                            // A one-element array of the field's type holds its default value, for
                            // example 0 for an int and false for a boolean. Final primitives are
                            // constants and keep their values.
                            field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
                        }
                    } else if (value instanceof Map) {
                        ((Map<?, ?>) value).clear();
                    } else if (value instanceof Collection) {
                        ((Collection<?>) value).clear();
                    } else if (!Modifier.isFinal(mod) && field.getType().getName().startsWith("com.jalrevio.safebutton")) {
                        // Only non-final references to the app's own types are nulled, which drops
                        // singletons. Strings and library objects are kept.
                        field.set(null, null);
                    }
                }
            }
        }
    }

    public void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // As on a device, CLEAR_TASK ends every activity started before.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> controller : activities) {
                    if (!controller.get().isDestroyed()) {
                        controller.pause().stop().destroy();
                    }
                }
                activities.clear();
            }
            // setup() runs create, start, resume and makes the window visible, so the activity's
            // first screen is ready on return.
            activities.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs what is due on the main looper and starts what the app asked the system to start.
     */
    public void pump() {
        // Services go first and then activities. The looper runs after each start, so that
        // whatever the new component posts is handled before the next one. Both loops run until
        // their queue is empty.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component, or one naming another package, is for another app and
            // is only recorded.
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                launch(intent);
            } else {
                external.add(intent);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                // A service is created once; every later start only delivers a new command to it.
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            // Every command uses flags 0 and start ID 1.
            controller.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the app until the condition holds; fails after the timeout.
     */
    public void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            pump();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what + "; on screen: " + screenTexts());
            }
            try {
                // The pause gives the network threads time to hand over answers between pumps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs one sync pass now, as the sync timer would, and waits for its answer.
     */
    public void sync() {
        // The count is taken before the call, so that an answer to an earlier pass can't meet the
        // condition.
        int before = count("sync-state");
        SyncService.getInstance().callImmediateSync();
        until("sync-state answered", () -> count("sync-state") > before);
        // The extra 300 ms let the follow-up requests and screen changes of the pass run.
        settle(300);
    }

    /**
     * Runs the app for the given time.
     */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            pump();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        pump();
    }

    /**
     * How many requests the stand-in has received on this path.
     */
    public int count(String path) {
        synchronized (stub.received) {
            return (int) stub.received.stream().filter(e -> e.getKey().equals(path)).count();
        }
    }

    public BaseActivity activity() {
        return SafeButtonApp.getInstance().getCurrentBaseActivity();
    }

    public boolean onScreen(int fragmentCode) {
        BaseActivity activity = activity();
        return activity != null && activity.getCurrentFragment() != null
                && activity.getCurrentFragment().getFragmentCode() == fragmentCode;
    }

    /**
     * The dialog shown under the tag on the current activity, or null.
     */
    public DialogFragment dialog(String tag) {
        Object fragment = activity() == null ? null : activity().getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is still attached but no longer showing counts as no dialog.
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing()) {
            return (DialogFragment) fragment;
        }
        return null;
    }

    /**
     * Taps Yes on the yes/no dialog shown under the tag.
     */
    public void yes(String tag) {
        // The dialog must be showing, or dialog() returns null and this throws.
        dialog(tag).getDialog().findViewById(R.id.yesNoDialogYesBtnWrapper).performClick();
        pump();
    }

    /**
     * The device's next GPS fix, 10 s after the last one (the app asks for updates at most every
     * 10 s).
     */
    public void simulateLocation(double latitude, double longitude) {
        // Advancing the looper clock by 10 s lets the app's rate-limited listener take the fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // Read after idleFor, so that the fix carries the advanced clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        pump();
    }

    public void tap(int viewId) {
        // Only the activity's own window is searched, so views inside dialogs are not found here.
        View view = activity().findViewById(viewId);
        if (view == null) {
            throw new AssertionError("no view " + viewId + " on screen");
        }
        view.performClick();
        pump();
    }

    /**
     * The texts of the visible views of every window on screen, dialogs last.
     */
    public static List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            collect(windows.getRootView(name), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree as well.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
