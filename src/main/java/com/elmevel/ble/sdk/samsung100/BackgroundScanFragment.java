/*
 * Runs Bluetooth LE discovery with no visible UI, since its view is an empty View.
 * BackgroundScanReceiver is registered for the whole fragment life for found, discovery-finished
 * and adapter-state broadcasts. The static helpers clear the scanning flag or send a device_found
 * intent for a given fragment. The scanning flag lets scan() start discovery once, until
 * stopScan() or clearScanning() resets it.
 */
package com.elmevel.ble.sdk.samsung100;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmevel.ble.sdk.BLEScanner;
import com.samsung.bluetoothle.BluetoothAdditions;

public class BackgroundScanFragment extends Fragment implements BLEScanner {
    Activity activity;
    BluetoothAdapter bluetoothAdapter;
    boolean scanning;

    private final BroadcastReceiver scanReceiver = new BackgroundScanReceiver(this);

    static void clearScanning(BackgroundScanFragment fragment) {
        fragment.scanning = false;
    }

    /**
     * The intent goes out with the package name plus ".RECV_BEIT" as its receiver permission, so
     * only holders of that permission get the device, its RSSI and the scan source.
     */
    static void broadcastDeviceFound(BackgroundScanFragment fragment, BluetoothDevice device, int rssi) {
        Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.device_found");
        intent.putExtra("DEVICE", device);
        intent.putExtra("RSSI", rssi);
        intent.putExtra("SOURCE", DEVICE_SOURCE_SCAN);
        fragment.activity.sendBroadcast(intent, fragment.activity.getPackageName() + ".RECV_BEIT");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The receiver stays registered from onCreate to onDestroy, not just while the fragment is
        // visible.
        IntentFilter discoveryFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.registerReceiver(scanReceiver, discoveryFilter);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return new View(activity);
    }

    public void onDestroy() {
        super.onDestroy();
        // Discovery is cancelled before the receiver is removed.
        stopScan();
        activity.unregisterReceiver(scanReceiver);
    }

    @Override
    public void scan() {
        Log.d("BackgroundScanFragment", "scan");
        // A scan needs an enabled adapter, and the flag stops a second discovery from starting
        // while one runs.
        if (bluetoothAdapter.isEnabled() && !scanning) {
            BluetoothAdditions.startLeDiscovery(bluetoothAdapter);
            scanning = true;
        }
    }

    @Override
    public void stopScan() {
        Log.d("BackgroundScanFragment", "stopScan");
        // With the adapter off, its discovery has ended: only the flag is cleared.
        if (!bluetoothAdapter.isEnabled()) {
            scanning = false;
            return;
        }
        if (scanning) {
            scanning = false;
            bluetoothAdapter.cancelDiscovery();
        }
    }
}
