package com.elmevel.tonometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elmevel.login_sdk.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountServer;

/**
 * The app's start on its host: `mvn -q test -Dtest=Start [-Dmethod=0|1|2] [-Dlogin=1]` prints the launcher
 * screen and, given a measuring method, picks it and prints the main screen it opens; given login, calls
 * the login SDK from the launcher as a host app does, against the account server stand-in, and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Host.phone();
        Activity launcher = Host.startLauncher();
        System.out.println("== " + launcher.getClass().getSimpleName() + "\n" + Host.describe(launcher));
        String method = System.getProperty("method");
        if (method != null) {
            MainActivity main = Host.pick(launcher, Integer.parseInt(method));
            System.out.println("== " + main.getClass().getSimpleName() + "\n" + Host.describe(main));
            main.getActionBar().getCustomView().findViewById(R.id.login_itemLeftTextView).performClick();
            Host.idle();
            System.out.println("== the title bar's left item opens the menu\n" + Host.describe(main));
        }
        if (System.getProperty("login") != null) {
            AccountServer server = new AccountServer();
            String base = server.start(0);
            System.setProperty("login_sdk.baseUri", base);
            System.setProperty("login_sdk.defaultAvatar", base + "/images/default_avatar.png");
            LoginManager.getInstance().login(launcher);
            Intent next = shadowOf(launcher).getNextStartedActivity();
            Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("== LoginManager.login opens " + login.getClass().getSimpleName() + "\n" + Host.describe(login));
            server.stop();
        }
    }
}
