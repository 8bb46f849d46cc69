package com.elmevel.tonometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elmevel.ble.sdk.BeitManager;
import com.elmevel.tonometer.service.AudioRecorderService;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the host (here Robolectric, in place of a phone) gives the app: its services bound, the
 * phone's features, the launcher started; and a plain text view of what a screen shows.
 */
public final class Host {
    public static final int[] METHOD_BUTTONS = {
        R.id.btnMeasureMethodGoogle, R.id.btnMeasureMethodBluetooth, R.id.btnMeasureMethodEarphone };

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone with Bluetooth LE, and the app's recorder service bound as Android would bind it. */
    public static void phone() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        AudioRecorderService recorder = Robolectric.buildService(AudioRecorderService.class).create().get();
        bind(AudioRecorderService.class, recorder);
        String sdk = BeitManager.getInstance(app()).getSupportedSdkName();
        try {
            gattService(Class.forName("com.elmevel.ble.sdk." + sdk + ".GattAppService").asSubclass(Service.class));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A BLE stack's GattAppService as the host creates it: everything its onCreate does except the
     * signature check, which stays in force (a test-signed build can't pass it), so runs begin behind it.
     */
    public static <T extends Service> T gattService(Class<T> cls) {
        T service = Robolectric.buildService(cls).get();
        String files = service.getFilesDir().getAbsolutePath();
        String name = "ota" + System.currentTimeMillis() + ".hex";
        set(service, "handler", new Handler(Looper.getMainLooper()));
        set(service, "filesDirPath", files);
        set(service, "filesPath", files);
        set(service, "otaFileName", name);
        set(service, "otaFilePath", files + "/" + name);
        set(service, "otaFile", new File(files, name));
        bind(cls, service);
        return service;
    }

    static void bind(Class<? extends Service> cls, Service service) {
        Intent intent = new Intent(app(), cls);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app(), cls), service.onBind(intent));
    }

    static void set(Object target, String field, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the manifest names as the launcher. */
    public static Activity startLauncher() throws ClassNotFoundException {
        Context context = app();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launch).setup().get();
    }

    /** Clicks measuring method 0, 1 or 2 on the launcher and starts the main screen it opens. */
    public static MainActivity pick(Activity launcher, int method) {
        launcher.findViewById(METHOD_BUTTONS[method]).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title bar, then every text and [button] the screen shows. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        View bar = activity.getActionBar() == null ? null : activity.getActionBar().getCustomView();
        if (bar != null) {
            out.append("title bar: [").append(text(bar, R.id.login_itemLeftTextView)).append("] ")
                    .append(text(bar, R.id.login_bar_titleTextView)).append(" [")
                    .append(text(bar, R.id.login_itemRightTextView)).append("]\n");
        } else {
            out.append("title: ").append(activity.getTitle()).append('\n');
        }
        collect(activity.getWindow().getDecorView(), bar, out);
        return out.toString();
    }

    private static String text(View bar, int id) {
        TextView view = bar.findViewById(id);
        return view == null || !view.isShown() ? "" : view.getText().toString();
    }

    private static void collect(View view, View bar, StringBuilder out) {
        if (view == null || view == bar || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String t = text.getText().toString();
            if (t.length() > 0) {
                out.append(view instanceof Button ? "[" + t + "]" : t).append('\n');
            } else if (text.getHint() != null) {
                out.append("(").append(text.getHint()).append(")\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), bar, out);
            }
        }
    }
}
