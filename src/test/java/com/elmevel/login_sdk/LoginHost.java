package com.elmevel.login_sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevel.login_sdk.api.UserLogin;
import com.elmevel.login_sdk.api.UserReg;
import com.elmevel.login_sdk.api.impl.LoginPost2ApiImpl;
import com.elmevel.login_sdk.dao.CityDao;
import com.elmevel.login_sdk.service.DataService;
import com.elmevel.login_sdk.util.DrawableFactory;
import com.elmevel.login_sdk.util.MD5Util;
import com.elmevel.tonometer.Host;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;

/**
 * What a host app and its phone give the login SDK in these tests: the account server's stand-in
 * on 127.0.0.1 (the SDK's settings point at it), a Bluetooth address (the SDK's device id), a
 * fresh process (the SDK's singletons of an earlier test dropped, the image loader set up again),
 * the DataService that UILApplication asked Android to start, and the host's own screen.
 */
public final class LoginHost {
    public static AccountServer server;
    public static String base;
    public static ServiceController<DataService> dataService;

    private LoginHost() {
    }

    public static Application app() {
        return Host.app();
    }

    /** Starts everything and returns the host app's screen that opens the SDK. */
    public static Activity start() throws Exception {
        server = new AccountServer();
        base = server.start(0);
        System.setProperty("login_sdk.baseUri", base);
        System.setProperty("login_sdk.defaultAvatar", base + "/images/default_avatar.png");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
        for (Class<?> c : new Class<?>[] { LoginPreferences.class, CityDao.class, LoginPost2ApiImpl.class,
                DrawableFactory.class, LoginManager.class }) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        new File(Constants.AVATAR_PATH).delete();
        ImageLoader.getInstance().destroy();
        UILApplication.initImageLoader(app());
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(DataService.class.getName(), service.getComponent().getClassName());
        dataService = Robolectric.buildService(DataService.class, service).create();
        return Host.startLauncher();
    }

    public static void stop() {
        dataService.destroy();
        server.stop();
    }

    /** Runs the main looper until the condition holds, while real threads (tasks, HTTP) work. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the screen that from starts next, and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            waitForCityDb(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** BaseActivity copies city.db from the assets on its own thread; a user is slower than that. */
    public static void waitForCityDb(Activity activity) {
        File db = new File(activity.getFilesDir(), "city.db");
        long size = cityDb().length;
        await(() -> db.length() == size);
    }

    private static byte[] cityDb() {
        try (InputStream in = app().getAssets().open("city.db")) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The SDK's screen opened by the host's LoginManager.login. */
    public static <T extends Activity> T login(Activity host) {
        LoginManager.getInstance().login(host);
        return next(host);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle();
    }

    /** Taps the row of LoginActivity's sign-in list that shows this text. */
    public static void choose(Activity login, int textId) {
        ListView list = login.findViewById(R.id.login_cornerListView);
        String wanted = login.getString(textId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (wanted.equals(((TextView) row.findViewById(R.id.login_titleTextView)).getText().toString())) {
                list.performItemClick(row, i, i);
                Host.idle();
                return;
            }
        }
        throw new AssertionError("no row " + wanted);
    }

    /** Taps the title bar's right item (save, next, more). */
    public static void barRight(Activity activity) {
        activity.getActionBar().getCustomView().findViewById(R.id.login_itemRightTextView).performClick();
        Host.idle();
    }

    /** Taps a button of the bottom popup on show. */
    public static void popup(int id) {
        View content = shadowOf(app()).getLatestPopupWindow().getContentView();
        content.findViewById(id).performClick();
        Host.idle();
    }

    public static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static LoginPreferences prefs() {
        return LoginPreferences.getInstance(app());
    }

    /**
     * A user registered and signed in on this phone earlier: the account exists on the server and
     * the SDK's preferences hold its session and its profile, as DataService fetched it then.
     */
    public static void signedIn(String email, String password) throws Exception {
        String[] session = account(email, password);
        prefs().setDeviceId(session[0]);
        prefs().setUserId(session[1]);
        prefs().setCheckKey(session[2]);
        String pkg = app().getPackageName();
        app().sendOrderedBroadcast(new Intent(pkg + ".synchro").putExtra("flag", 2), pkg + ".RECV_LOGIN");
        await(() -> !prefs().getAvatarFilePath().isEmpty());
    }

    /** Registers an account through the SDK's API and returns its session: deviceId, userId, checkKey. */
    public static String[] account(String email, String password) throws Exception {
        File db = new File(app().getFilesDir(), "city.db");
        if (!db.exists()) {
            Files.write(db.toPath(), cityDb());
        }
        LoginPost2ApiImpl api = LoginPost2ApiImpl.getInstance(app());
        String device = "00:11:22:33:44:55";
        String name = email.substring(0, email.indexOf('@'));
        UserReg reg = api.getUserReg(new String[] { device, email, MD5Util.md5Hex(password), "1", "19900101",
                "北京 北京", name, base + "images/default_avatar.png", "170", "60.0", "60.0" });
        assertEquals(0, reg.getCode());
        UserLogin login = api.getUserLogin(new String[] { device, email, MD5Util.md5Hex(password) });
        return new String[] { device, login.getUserId(), login.getCheckKey() };
    }
}
