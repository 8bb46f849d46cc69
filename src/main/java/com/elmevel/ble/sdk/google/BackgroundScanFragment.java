/*
 * Runs Bluetooth LE scans without a picker UI and keeps a receiver for classic discovery and
 * adapter state broadcasts registered for as long as the fragment exists. The LE scan callback and
 * the receiver are helper objects that hold this fragment. broadcastDeviceFound is a static helper
 * that sends a found device, its RSSI and the scan source as an app-wide device_found broadcast.
 */
package com.elmevel.ble.sdk.google;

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

public class BackgroundScanFragment extends Fragment
  implements BLEScanner
{
  Activity activity;
  BluetoothAdapter bluetoothAdapter;
  private final BroadcastReceiver foundReceiver = new ScanStateReceiver(this);
  private BluetoothAdapter.LeScanCallback scanCallback = new LeScanForwarder(this);

  // broadcasts a found device to receivers holding the app's RECV_BEIT permission
  static void broadcastDeviceFound(BackgroundScanFragment fragment, BluetoothDevice device, int rssi)
  {
    Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.device_found");
    intent.putExtra("DEVICE", device);
    intent.putExtra("RSSI", rssi);
    intent.putExtra("SOURCE", DEVICE_SOURCE_SCAN);
    fragment.activity.sendBroadcast(intent, fragment.activity.getPackageName() + ".RECV_BEIT");
  }

  private void setScanning(boolean enable)
  {
    if (enable)
    {
      // startLeScan and stopLeScan get the same callback object, which stopLeScan needs in order
      // to find the scan to end.
      this.bluetoothAdapter.startLeScan(this.scanCallback);
      return;
    }
    this.bluetoothAdapter.stopLeScan(this.scanCallback);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activity = getActivity();
    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    IntentFilter filter = new IntentFilter("android.bluetooth.device.action.FOUND");
    filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    this.activity.registerReceiver(this.foundReceiver, filter);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Returns an empty View, so the fragment shows nothing.
    return new View(this.activity);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The scan is stopped before the receiver is removed; if the adapter is already off, stopScan
    // does nothing.
    stopScan();
    this.activity.unregisterReceiver(this.foundReceiver);
  }

  @Override
  public void scan()
  {
    Log.d("BackgroundScanFragment", "scan");
    // Scanning is skipped when the adapter is off, with no error and no callback.
    if (this.bluetoothAdapter.isEnabled())
      setScanning(true);
  }

  @Override
  public void stopScan()
  {
    Log.d("BackgroundScanFragment", "stopScan");
    if (this.bluetoothAdapter.isEnabled())
      setScanning(false);
  }
}
