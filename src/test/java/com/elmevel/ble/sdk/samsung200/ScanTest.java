/*
 * Tests scanning on samsung200 three ways. The scan dialog opened from the title bar must list
 * only discoverable devices and connect the one picked. DeviceDiscoveryListFragment, used on its
 * own, must report picks to its ConnectionListener, and its button must stop and restart the scan.
 * BackgroundScanFragment must broadcast a device-found intent per device. Each test starts in
 * Bluetooth mode with a TonometerDevice at SamsungPhone.ADDRESS in range, and a second device is
 * added where a test needs one.
 */
package com.elmevel.ble.sdk.samsung200;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

import standin.Air;
import standin.TonometerDevice;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private MainActivity main;
    private TonometerDevice device;

    /**
     * Every test starts with the app in Bluetooth mode and the default device in range.
     */
    @Before
    public void bluetoothMode() throws Exception {
        main = SamsungPhone.bluetoothMode();
        device = SamsungPhone.device();
    }

    /** The scan starts a second after the dialog binds the service; a device advertising as not discoverable is left out. */
    @Test
    public void theConnectItemOpensTheScanDialogAndThePickedDeviceIsConnected() {
        // A second device whose scan record has byte 2 zeroed; the list must not show it.
        Air.add(new TonometerDevice("00:11:22:AA:BB:DD", "hidden") {
            @Override
            public byte[] scanRecord() {
                byte[] record = super.scanRecord();
                record[2] = 0;
                return record;
            }
        });
        SamsungPhone.tapRightItem(main);
        Dialog scan = ShadowDialog.getLatestDialog();
        ListView list = (ListView) scan.findViewById(SamsungPhone.id("beit_new_devices"));
        // The list is empty right after the tap, because the scan starts a second later.
        assertEquals(0, list.getCount());
        SamsungPhone.wait(1);
        assertEquals("Scanning…", text(scan.findViewById(SamsungPhone.id("beit_empty"))));
        assertEquals("Cancel", text(scan.findViewById(SamsungPhone.id("beit_btn_cancel"))));
        // Only one row: the hidden device was left out.
        assertEquals(1, list.getCount());
        assertEquals("BP monitor 00:11:22:AA:BB:CC Rssi = -60", row(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Host.idle();
        // Picking a row dismisses the dialog and connects the device.
        assertFalse(scan.isShowing());
        assertTrue(device.isConnected());
    }

    /** A device already linked is not picked again: the list says so. */
    @Test
    public void theDeviceListFragmentReportsThePickAndItsButtonStopsAndRestartsTheScan() {
        // Used on its own, with a listener, so picks can be observed without the title-bar flow.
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
        // Two seconds give the scan time to list the device.
        SamsungPhone.wait(2);
        View view = fragment.getView();
        ListView list = (ListView) view.findViewById(SamsungPhone.id("beit_new_devices"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("[00:11:22:AA:BB:CC]", picked.toString());
        Button button = (Button) view.findViewById(SamsungPhone.id("beit_btn_cancel"));
        // After the pick, the button offers Scan, meaning the scan has stopped.
        assertEquals("Scan", text(button));
        button.performClick();
        assertEquals("Cancel", text(button));
        // Restarting clears the list; settle lets the new scan list the device again.
        assertEquals(0, list.getCount());
        SamsungPhone.settle();
        assertEquals(1, list.getCount());
        SamsungPhone.fragment(main).connect(SamsungPhone.ADDRESS);
        SamsungPhone.settle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Once the device is connected, a pick only shows the toast, so the listener still has a
        // single entry.
        assertEquals("device already connected", SamsungPhone.toast());
        assertEquals(1, picked.size());
    }

    @Test
    public void theBackgroundScanBroadcastsEachDeviceFoundUntilStopped() {
        BackgroundScanFragment fragment = new BackgroundScanFragment();
        main.getSupportFragmentManager().beginTransaction().add(fragment, "scan").commit();
        Host.idle();
        List<Intent> found = SamsungPhone.heard("com.elmevel.ble.sdk.gatt.action.device_found");
        // scan is called twice before stopScan, yet only one device-found broadcast is heard.
        fragment.scan();
        Host.idle();
        fragment.scan();
        fragment.stopScan();
        Host.idle();
        assertEquals(1, found.size());
        assertEquals(SamsungPhone.ADDRESS, ((android.bluetooth.BluetoothDevice) found.get(0).getParcelableExtra("DEVICE")).getAddress());
        assertEquals(-60, found.get(0).getIntExtra("RSSI", 0));
        // The broadcast carries the device, an RSSI of -60 and a SOURCE of 0.
        assertEquals(0, found.get(0).getIntExtra("SOURCE", -1));
    }

    /** Scan asked before the fragment's service is bound does nothing; removed then, the fragment lets the service go. */
    @Test
    public void theBackgroundScanAskedBeforeItsServiceIsBoundDoesNothing() {
        BackgroundScanFragment fragment = new BackgroundScanFragment();
        main.getSupportFragmentManager().beginTransaction().add(fragment, "scan").commit();
        // Runs the add at once without idling the looper, so scan is asked before the service is
        // bound.
        main.getSupportFragmentManager().executePendingTransactions();
        List<Intent> found = SamsungPhone.heard("com.elmevel.ble.sdk.gatt.action.device_found");
        fragment.scan();
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        // Even after everything queued has run, no device-found broadcast arrives.
        SamsungPhone.settle();
        assertEquals(0, found.size());
    }

    /**
     * Text of a view that must be a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * A list row's name, address and RSSI fields, joined with spaces.
     */
    private static String row(View row) {
        return text(row.findViewById(SamsungPhone.id("beit_name"))) + " " + text(row.findViewById(SamsungPhone.id("beit_address")))
                + " " + text(row.findViewById(SamsungPhone.id("beit_rssi")));
    }
}
