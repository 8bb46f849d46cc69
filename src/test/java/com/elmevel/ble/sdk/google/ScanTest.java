/*
 * Robolectric tests of the Google SDK scan screens: the scan dialog opened from the title bar's
 * right item, the device list fragment and the background scan fragment. Each test starts from the
 * app in Bluetooth mode with one device on the air, set up in bluetoothMode. The device is heard
 * only after air.advertise(), so each test advertises and then lets the main looper run with
 * Host.idle or Phone.settle before it reads rows, buttons, dialogs or captured intents.
 */
package com.elmevel.ble.sdk.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevel.ble.sdk.ConnectionListener;
import com.elmevel.tonometer.Host;
import com.elmevel.tonometer.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private MainActivity main;
    /**
     * The device that is heard only when advertise() is called; its device field shows the link
     * state and its remote field is what broadcasts carry.
     */
    private DeviceOnAir air;

    @Before
    public void bluetoothMode() throws Exception {
        main = Phone.bluetoothMode();
        air = Phone.device();
    }

    @Test
    public void theConnectItemOpensTheScanDialogAndThePickedDeviceIsConnected() {
        Phone.tapRightItem(main);
        // The tap has just shown the scan dialog, so the latest dialog is that one.
        Dialog scan = ShadowDialog.getLatestDialog();
        assertEquals("Scanning…", text(scan.findViewById(Phone.id("beit_empty"))));
        assertEquals("Cancel", text(scan.findViewById(Phone.id("beit_btn_cancel"))));
        // Rows exist only after the advertisement and the idle that follows it, so the list is
        // read after both.
        air.advertise();
        Host.idle();
        ListView list = (ListView) scan.findViewById(Phone.id("beit_new_devices"));
        // row joins the name, address and RSSI texts with single spaces; -60 is the device's RSSI
        // here because no test in this file calls setRssi.
        assertEquals("BP monitor 00:11:22:AA:BB:CC Rssi = -60", row(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idle();
        assertFalse(scan.isShowing());
        // The connecting dialog is taken as the last entry of all dialogs shown, after the scan
        // dialog closed.
        Dialog connecting = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        // The cast lets the ProgressDialog shadow return the message text.
        assertEquals("蓝牙连接中...", shadowOf((ProgressDialog) connecting).getMessage());
        assertTrue(air.device.isConnected());
    }

    /** The phone's discovery ends the scan; the Scan button starts one before the first one's 10 s are up: it runs its own 10 s. */
    @Test
    public void aRescanBeforeTheFirstScansTimeoutRunsItsOwnTenSeconds() {
        Phone.tapRightItem(main);
        Dialog scan = ShadowDialog.getLatestDialog();
        Button button = (Button) scan.findViewById(Phone.id("beit_btn_cancel"));
        // Six seconds into the first scan's ten.
        Phone.wait(6);
        // The phone's discovery-finished broadcast ends the scan early, which turns the button
        // into Scan.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Phone.settle();
        assertEquals("Scan", text(button));
        button.performClick();
        // Trace: the rescan starts at 6 s, so now it is 11 s. The first scan's 10 s are up, yet
        // the button still reads Cancel and the new row is listed. That only holds if the old
        // timeout did not stop the rescan. Five seconds more reach 16 s, the rescan's own end, and
        // the button reads Scan.
        Phone.wait(5);
        air.advertise();
        Host.idle();
        assertEquals("Cancel", text(button));
        assertEquals(1, ((ListView) scan.findViewById(Phone.id("beit_new_devices"))).getCount());
        Phone.wait(5);
        assertEquals("Scan", text(button));
    }

    @Test
    public void theDeviceListFragmentReportsThePickAndItsButtonStopsAndRestartsTheScan() {
        // The fragment is built directly, without the dialog around it.
        DeviceDiscoveryListFragment fragment = new DeviceDiscoveryListFragment();
        final List<String> picked = new ArrayList<String>();
        fragment.setConnectionListener(new ConnectionListener() {
            public void onConnected() {
            }

            public void onDisconnected() {
            }

            // Only the pick is recorded; the connect callbacks are left empty.
            public void onRequestSelectDevice(String address) {
                picked.add(address);
            }
        });
        // The commit plus idle creates the view before getView reads it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        Host.idle();
        air.advertise();
        Host.idle();
        View view = fragment.getView();
        ListView list = (ListView) view.findViewById(Phone.id("beit_new_devices"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The pick reaches the listener as the device address.
        assertEquals("[00:11:22:AA:BB:CC]", picked.toString());
        Button button = (Button) view.findViewById(Phone.id("beit_btn_cancel"));
        // After the pick the button offers Scan. Tapping it starts a new scan, which empties the
        // list because nothing has advertised since.
        assertEquals("Scan", text(button));
        button.performClick();
        assertEquals("Cancel", text(button));
        assertEquals(0, list.getCount());
    }

    /** The device list and the scan dialog opened with Bluetooth off: once it is on, the phone's discovery end stops them and their Scan button scans. */
    @Test
    public void theDeviceListAndDialogOpenedWithBluetoothOffScanOnceItIsOn() {
        // Bluetooth is off before either the fragment or the dialog opens.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        DeviceDiscoveryListFragment fragment = new DeviceDiscoveryListFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        Phone.tapRightItem(main);
        Dialog scan = ShadowDialog.getLatestDialog();
        adapter.enable();
        // Once Bluetooth is back on, the discovery-finished broadcast puts both screens in the
        // Scan state.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Host.idle();
        // The same check and tap are applied to the fragment's button and then to the dialog's
        // button.
        for (View button : new View[] {fragment.getView().findViewById(Phone.id("beit_btn_cancel")), scan.findViewById(Phone.id("beit_btn_cancel"))}) {
            assertEquals("Scan", text(button));
            button.performClick();
        }
        // One advertisement reaches both running scans, so each lists one row.
        air.advertise();
        Host.idle();
        assertEquals(1, ((ListView) fragment.getView().findViewById(Phone.id("beit_new_devices"))).getCount());
        assertEquals(1, ((ListView) scan.findViewById(Phone.id("beit_new_devices"))).getCount());
    }

    @Test
    public void theBackgroundScanBroadcastsEachDeviceFoundUntilStopped() {
        BackgroundScanFragment fragment = new BackgroundScanFragment();
        // Added by tag with no container, since this fragment has no view to show.
        main.getSupportFragmentManager().beginTransaction().add(fragment, "scan").commit();
        Host.idle();
        // Listening starts before the scan, so no found-device broadcast is missed.
        List<Intent> found = Phone.heard("com.elmevel.ble.sdk.gatt.action.device_found");
        fragment.scan();
        air.advertise();
        Host.idle();
        // The second advertisement comes after stopScan, so it must not add a second intent.
        fragment.stopScan();
        air.advertise();
        Host.idle();
        assertEquals(1, found.size());
        assertEquals(air.remote, found.get(0).getParcelableExtra("DEVICE"));
        assertEquals(-60, found.get(0).getIntExtra("RSSI", 0));
        assertEquals(0, found.get(0).getIntExtra("SOURCE", -1));
    }

    /**
     * Reads a view's text, assuming it is a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String row(View row) {
        return text(row.findViewById(Phone.id("beit_name"))) + " " + text(row.findViewById(Phone.id("beit_address")))
                + " " + text(row.findViewById(Phone.id("beit_rssi")));
    }
}
