package com.elmevel.tonometer;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host: `mvn -q test -Dtest=Start [-Dmethod=0|1|2]` prints the launcher
 * screen and, given a measuring method, picks it and prints the main screen it opens.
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
    }
}
