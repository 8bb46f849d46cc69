/*
 * Robolectric tests of the scan screens on Samsung's BLE SDK 1.0: the scan dialog, the device list
 * fragment and the background scan fragment. A device put on the air with Phone.device() is found
 * by a running scan without an advertise call. Several tests therefore add the device only after
 * one scan has ended, to show that the next scan finds it. bluetoothMode starts each test with the
 * app in Bluetooth mode and no device.
 */
package com.elmevel.ble.sdk.samsung100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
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

import standin.TonometerDevice;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private MainActivity main;

    @Before
    public void bluetoothMode() throws Exception {
        main = Phone.bluetoothMode();
    }

    @Test
    public void theConnectItemOpensTheScanDialogAndThePickedDeviceIsConnected() {
        // The device is on the air before the tap, so the list has its row without waiting.
        TonometerDevice device = Phone.device();
        Phone.tapRightItem(main);
        Dialog scan = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", text(scan.findViewById(Phone.id("beit_btn_cancel"))));
        ListView list = (ListView) scan.findViewById(Phone.id("beit_new_devices"));
        // row joins the name, address and RSSI texts with single spaces; -60 is the RSSI without
        // setRssi.
        assertEquals("BP monitor 00:11:22:AA:BB:CC Rssi = -60", row(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idle();
        assertFalse(scan.isShowing());
        assertTrue(device.isConnected());
    }

    /** A discovery that hears nothing ends after 12 s with "no devices"; Scan starts another one. */
    @Test
    public void aDiscoveryThatHearsNothingSaysSoAndScanTriesAgain() {
        Phone.tapRightItem(main);
        Dialog scan = ShadowDialog.getLatestDialog();
        assertEquals("Scanning…", text(scan.findViewById(Phone.id("beit_empty"))));
        // Trace: after 12 s with nothing heard, the empty text changes and the button offers Scan.
        Phone.wait(12);
        assertEquals("No devices found", text(scan.findViewById(Phone.id("beit_empty"))));
        Button button = (Button) scan.findViewById(Phone.id("beit_btn_cancel"));
        assertEquals("Scan", text(button));
        // The device appears only after the failed scan, so just the new scan can list it.
        Phone.device();
        button.performClick();
        // An idle is enough for the new scan to list the device already on the air.
        Host.idle();
        assertEquals("Cancel", text(button));
        assertEquals(1, ((ListView) scan.findViewById(Phone.id("beit_new_devices"))).getCount());
    }

    @Test
    public void theDeviceListFragmentReportsThePickAndItsButtonStopsAndRestartsTheScan() {
        Phone.device();
        DeviceDiscoveryListFragment fragment = new DeviceDiscoveryListFragment();
        final List<String> picked = new ArrayList<String>();
        fragment.setConnectionListener(new ConnectionListener() {
            public void onConnected() {
            }

            public void onDisconnected() {
            }

            public void onRequestSelectDevice(String address) {
                picked.add(address);
            }
        });
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        Host.idle();
        View view = fragment.getView();
        ListView list = (ListView) view.findViewById(Phone.id("beit_new_devices"));
        // The row is already there after the idle above, since the device was on the air from the
        // start.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("[00:11:22:AA:BB:CC]", picked.toString());
        Button button = (Button) view.findViewById(Phone.id("beit_btn_cancel"));
        assertEquals("Scan", text(button));
        // The restart empties the list, even with the device still on the air.
        button.performClick();
        assertEquals("Cancel", text(button));
        assertEquals(0, list.getCount());
    }

    /** Opened with Bluetooth off, the list has nothing yet; on again, the end of a discovery readies it to scan. */
    @Test
    public void theDeviceListOpenedWithBluetoothOffScansOnceItIsOn() {
        Phone.device();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The device is on the air, but the list opens with Bluetooth off.
        adapter.disable();
        View view = showList();
        adapter.enable();
        // After re-enabling, the discovery-finished broadcast turns the button into Scan.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Host.idle();
        Button button = (Button) view.findViewById(Phone.id("beit_btn_cancel"));
        assertEquals("Scan", text(button));
        button.performClick();
        Host.idle();
        // The new scan finds the one device already on the air.
        assertEquals(1, ((ListView) view.findViewById(Phone.id("beit_new_devices"))).getCount());
    }

    /** Bluetooth switched off during a scan and on again while the app was away: back, the list scans again. */
    @Test
    public void theDeviceListScansAgainAfterBluetoothWentOffAndOnWhileAway() {
        // The list opens with Bluetooth on and nothing on the air.
        View view = showList();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        // Instrumentation drives pause and resume directly. The off and on happen in between, and
        // the device is added only while the activity is paused.
        new Instrumentation().callActivityOnPause(main);
        adapter.enable();
        Phone.device();
        new Instrumentation().callActivityOnResume(main);
        Host.idle();
        // Only a scan started on resume can have found the device added while away.
        assertEquals(1, ((ListView) view.findViewById(Phone.id("beit_new_devices"))).getCount());
    }

    @Test
    public void theBackgroundScanBroadcastsEachDeviceFoundUntilStopped() {
        // Added by tag with no container, since this fragment has no view.
        BackgroundScanFragment fragment = new BackgroundScanFragment();
        main.getSupportFragmentManager().beginTransaction().add(fragment, "scan").commit();
        Host.idle();
        // Listening starts before the scan, so no found-device broadcast is missed.
        List<Intent> found = Phone.heard(Phone.GATT + "device_found");
        // The RSSI is set before the scan, so the broadcast carries -71.
        Phone.device().setRssi(-71);
        fragment.scan();
        Host.idle();
        fragment.stopScan();
        // This scan is stopped before any idle, so it must add nothing; the total stays at the
        // first scan's one.
        fragment.scan();
        fragment.stopScan();
        Host.idle();
        assertEquals(1, found.size());
        assertEquals(Phone.remote(), found.get(0).getParcelableExtra("DEVICE"));
        assertEquals(-71, found.get(0).getIntExtra("RSSI", 0));
        assertEquals(0, found.get(0).getIntExtra("SOURCE", -1));
    }

    /** The device list fragment on the main screen; its view. */
    private View showList() {
        // Commit plus idle, so the view exists when it is returned.
        DeviceDiscoveryListFragment fragment = new DeviceDiscoveryListFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        Host.idle();
        return fragment.getView();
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
