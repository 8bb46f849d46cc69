/*
 * Opens the main screen through Screens with a measuring method index and drives it with clicks,
 * Back key events and broadcasts. Results are read from MainActivity's slidingMenu, bleFragment
 * and bleConnected fields, the title bar and toasts. After each broadcast, Screens.settle runs
 * before any assertion so that the receivers have acted. The Bluetooth tests open method 0, which
 * creates a BLEGoogleFragment.
 */
package com.elmevel.tonometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main window: menu, tabs, badge, Back, Bluetooth state. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void leftItemOpensTheMenuAndEachEntryShowsItsTab() throws Exception {
        MainActivity main = Screens.open(0);
        // The three arrays run in parallel: entry i shows frame i under title i.
        int[] entries = {R.id.btnMainShow, R.id.btnMainTips, R.id.btnMainExpert, R.id.btnMainMore, R.id.btnMainRecord};
        int[] frames = {R.id.frameProviderShow, R.id.frameProviderTips, R.id.frameProviderExpert,
            R.id.frameProviderMore, R.id.frameProviderRecord};
        String[] titles = {"History", "Tips", "Experts", "More", "Record"};
        for (int i = 0; i < entries.length; i++) {
            // The menu is reopened each round, because choosing an entry closes it.
            Screens.click(main, R.id.login_itemLeftTextView);
            assertTrue(main.slidingMenu.isMenuShowing());
            Screens.click(main, entries[i]);
            assertFalse(main.slidingMenu.isMenuShowing());
            assertEquals(titles[i], Screens.title(main));
            // With method 0 only the Record tab (i == 4) shows Connect on the right; every other
            // tab shows nothing there.
            assertEquals(i == 4 ? "Connect" : "", Screens.right(main));
            // Every frame is checked each round, so exactly the chosen tab's fragment is visible.
            for (int f = 0; f < frames.length; f++) {
                Fragment tab = main.getSupportFragmentManager().findFragmentById(frames[f]);
                assertEquals(f == i, tab.isVisible());
            }
        }
        main.setBadgeCount(3);
        TextView badge = main.findViewById(R.id.tvMainSyncBadge);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        main.setBadgeCount(0);
        // A count of 0 hides the badge entirely rather than leaving an empty space.
        assertEquals(View.GONE, badge.getVisibility());
        // Sync needs a connected tonometer.
        Screens.menu(main, R.id.btnMainSync);
        assertEquals("未连接蓝牙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheMenuAndTwoBacksWithinTwoSecondsLeave() throws Exception {
        MainActivity main = Screens.open(2);
        // With the menu open, the first Back only closes it: no toast and no exit.
        Screens.click(main, R.id.login_itemLeftTextView);
        back(main);
        assertFalse(main.slidingMenu.isMenuShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        back(main);
        // The next Back, with the menu closed, only shows the toast and starts the two-second
        // window.
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Two seconds later the first Back counts again as a first one.
        Host.set(main, "lastBackPress", System.currentTimeMillis() - 2100);
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void back(Activity activity) {
        // The key event goes straight to onKeyDown, as a down press only.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void bluetoothOffAndOnDropsAndAddsTheBleFragment() throws Exception {
        MainActivity main = Screens.open(0);
        assertTrue(main.bleFragment instanceof BLEGoogleFragment);
        // A badge is set first so the test can see that turning Bluetooth off hides it.
        main.setBadgeCount(2);
        // Off removes the fragment from both the field and the fragment manager, hides the badge
        // and resets the right item to Connect.
        adapter(main, BluetoothAdapter.STATE_OFF);
        assertNull(main.bleFragment);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fmGoogleFragment));
        assertEquals(View.GONE, main.findViewById(R.id.tvMainSyncBadge).getVisibility());
        assertEquals("Connect", Screens.right(main));
        adapter(main, BluetoothAdapter.STATE_ON);
        assertNotNull(main.bleFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fmGoogleFragment) instanceof BLEGoogleFragment);
    }

    private static void adapter(MainActivity main, int state) {
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        Screens.settle();
    }

    @Test
    public void connectionBroadcastsShowTheLinkInTheTitleBar() throws Exception {
        MainActivity main = Screens.open(0);
        // The stack broadcasts these for the device it was asked to connect to.
        Host.set(main.bleFragment, "device", BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        // The receivers require this permission, so each broadcast is sent with it.
        String permission = main.getPackageName() + ".RECV_BEIT";
        // A characteristic refresh alone is enough to mark the link as connected.
        main.sendBroadcast(new Intent("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed"), permission);
        Screens.settle();
        assertTrue(main.bleConnected);
        assertEquals("Connected", Screens.right(main));
        // CONNECTED false drops the link and the title bar shows Not connected.
        main.sendBroadcast(new Intent("com.elmevel.ble.sdk.gatt.action.connection_state").putExtra("CONNECTED", false),
                permission);
        Screens.settle();
        assertFalse(main.bleConnected);
        assertEquals("Not connected", Screens.right(main));
    }
}
