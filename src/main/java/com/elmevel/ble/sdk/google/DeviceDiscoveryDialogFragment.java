/*
 * Shows a dialog that lists Bluetooth LE devices found by a timed scan, with a ConnectionListener
 * set by its owner. Scanning follows the dialog's visibility: onResume calls scan and onPause
 * calls stopScan. The discovery receiver is registered in onStart and removed in onStop. Each
 * scan() builds a new device list, RSSI map and adapter, so results never carry over between
 * scans. Found devices enter through addDevice, which lists each address once and keeps its latest
 * RSSI.
 */
package com.elmevel.ble.sdk.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevel.ble.util.BleUtils;
import com.elmevel.ble.sdk.BLEScanner;
import com.elmevel.ble.sdk.ConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceDiscoveryDialogFragment extends DialogFragment
  implements BLEScanner
{
  protected long scanStartTime;
  Activity activity;
  BluetoothAdapter bluetoothAdapter;
  Button cancelButton;
  DeviceDiscoveryDialogAdapter deviceAdapter;
  /**
   * Null until the first scan(); replaced by a new list on every scan.
   */
  List devices;
  /**
   * Latest RSSI per device address, updated for devices already listed as well.
   */
  Map rssiByAddress;
  private View dialogView;
  private ListView deviceList;
  private final BroadcastReceiver discoveryReceiver = new DeviceDiscoveryDialogReceiver(this);
  private Handler handler;
  private BluetoothAdapter.LeScanCallback scanCallback = new DeviceDiscoveryDialogScanCallback(this);
  private DeviceDiscoveryDialogTimeoutTask scanTimeoutTask;
  private AdapterView.OnItemClickListener itemClickListener = new DeviceDiscoveryDialogItemClickListener(this);
  private TextView emptyView;
  ConnectionListener connectionListener;

  // records the device's RSSI and lists the device once per address
  static void addDevice(DeviceDiscoveryDialogFragment fragment, BluetoothDevice device, int rssi)
  {
    // Results that arrive before the first scan() has built the list are dropped.
    if (fragment.devices == null)
      return;
    boolean found = false;
    Iterator iterator = fragment.devices.iterator();
    while (iterator.hasNext())
    {
      if (((BluetoothDevice)iterator.next()).getAddress().equals(device.getAddress()))
      {
        found = true;
        break;
      }
    }
    // Example: if A is listed and A arrives again with -60, only its map entry becomes -60; a new
    // address B is appended and the adapter notified.
    fragment.rssiByAddress.put(device.getAddress(), Integer.valueOf(rssi));
    if (!found)
    {
      fragment.devices.add(device);
      fragment.deviceAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The same callback object goes to start and stop, which stopLeScan needs in order to end this
   * scan.
   */
  private void setScanning(boolean enable)
  {
    if (enable)
    {
      this.bluetoothAdapter.startLeScan(this.scanCallback);
      return;
    }
    this.bluetoothAdapter.stopLeScan(this.scanCallback);
  }

  // broadcasts a found device to receivers holding the app's RECV_BEIT permission
  static void broadcastDeviceFound(DeviceDiscoveryDialogFragment fragment, BluetoothDevice device, int rssi)
  {
    Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.device_found");
    intent.putExtra("DEVICE", device);
    intent.putExtra("RSSI", rssi);
    intent.putExtra("SOURCE", DEVICE_SOURCE_SCAN);
    fragment.activity.sendBroadcast(intent, fragment.activity.getPackageName() + ".RECV_BEIT");
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activity = getActivity();
    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    this.handler = new Handler();
    this.scanTimeoutTask = new DeviceDiscoveryDialogTimeoutTask(this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Views and strings are found by resource name through BleUtils, so the host app must provide
    // the layout beit_device_listview with the ids beit_new_devices, beit_empty and
    // beit_btn_cancel.
    this.dialogView = getActivity().getLayoutInflater().inflate(BleUtils.getResourceId(this.activity, "beit_device_listview", "layout"), null);
    this.deviceList = ((ListView)this.dialogView.findViewById(BleUtils.getResourceId(this.activity, "beit_new_devices", "id")));
    this.emptyView = ((TextView)this.dialogView.findViewById(BleUtils.getResourceId(this.activity, "beit_empty", "id")));
    this.cancelButton = ((Button)this.dialogView.findViewById(BleUtils.getResourceId(this.activity, "beit_btn_cancel", "id")));
    this.cancelButton.setOnClickListener(new DeviceDiscoveryDialogButtonListener(this));
    builder.setView(this.dialogView);
    AlertDialog dialog = builder.create();
    // Tapping outside the dialog cancels it.
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Pairs with scan() in onResume, so no LE scan keeps running while the dialog is paused.
    stopScan();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // scan() reads views set in onCreateDialog, which the dialog fragment lifecycle runs before
    // onResume.
    scan();
  }

  @Override
  public void onStart()
  {
    super.onStart();
    IntentFilter filter = new IntentFilter("android.bluetooth.device.action.FOUND");
    filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    // Together with onStop, this keeps the receiver registered only while the dialog is started.
    this.activity.registerReceiver(this.discoveryReceiver, filter);
  }

  @Override
  public void onStop()
  {
    super.onStop();
    this.activity.unregisterReceiver(this.discoveryReceiver);
  }

  @Override
  public void scan()
  {
    // With the adapter off, nothing changes: the old list stays and no timeout is posted.
    if (this.bluetoothAdapter.isEnabled())
    {
      Log.d("DeviceDiscoveryDialogFragment", "scan");
      this.emptyView.setText(BleUtils.getResourceId(this.activity, "beit_scanning", "string"));
      this.emptyView.setVisibility(View.VISIBLE);
      this.cancelButton.setText(BleUtils.getResourceId(this.activity, "beit_cancel", "string"));
      // These are replaced before the scan starts, so callbacks from the new scan land in the new
      // list.
      this.devices = new ArrayList();
      this.deviceAdapter = new DeviceDiscoveryDialogAdapter(this, this.activity, this.devices);
      this.rssiByAddress = new HashMap();
      this.deviceList.setAdapter(this.deviceAdapter);
      this.deviceList.setOnItemClickListener(this.itemClickListener);
      setScanning(true);
      // Taken on the handler's own clock, so the timeout task sees the full 10000 ms.
      this.scanStartTime = SystemClock.uptimeMillis();
      // The timeout task runs 10000 ms (10 s) after each scan() call. A timeout still pending from
      // an earlier scan is removed first, so it cannot stop this one.
      this.handler.removeCallbacks(this.scanTimeoutTask);
      this.handler.postDelayed(this.scanTimeoutTask, 10000L);
    }
  }

  public void setConnectionListener(ConnectionListener connectionListener)
  {
    this.connectionListener = connectionListener;
  }

  @Override
  public void stopScan()
  {
    // Like scan(), this does nothing when the adapter is off, and the button text is left
    // unchanged.
    if (this.bluetoothAdapter.isEnabled())
    {
      setScanning(false);
      // The button now offers a new scan instead of cancel.
      this.cancelButton.setText(BleUtils.getResourceId(this.activity, "beit_scan", "string"));
      // devices is null until scan() has run once.
      if ((this.devices == null) || (this.devices.size() == 0))
      {
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyView.setText(BleUtils.getResourceId(this.activity, "beit_no_ble_devices", "string"));
      }
      else
      {
        // The empty text is hidden but keeps its layout space.
        this.emptyView.setVisibility(View.INVISIBLE);
      }
    }
  }
}
