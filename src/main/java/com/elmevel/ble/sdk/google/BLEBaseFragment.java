/*
 * Ties a BLE screen to GattAppService. onCreate starts and binds the service, creates the device
 * picker dialog and registers receivers for bond, adapter and GATT broadcasts, and onDestroy
 * undoes each of these. Connecting goes through connect(), which shows the picker, or through
 * connect(address). Device requests made via onRequestSelectDevice are delayed through a Handler
 * while reconnecting. The same Handler drives RSSI polling and the connect timeout. Subclasses
 * supply the GUI and the characteristic, descriptor and RSSI callbacks. handler and
 * discoveryDialog exist only after onCreate, so connect and the connection callbacks need it to
 * have run.
 */
package com.elmevel.ble.sdk.google;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elmevel.ble.sdk.BLEFragment;
import com.elmevel.ble.sdk.BeitManager;

import java.util.UUID;

public abstract class BLEBaseFragment extends BLEFragment
{
  private final BroadcastReceiver gattReceiver = new BleBroadcastReceiver(this);
  private final BroadcastReceiver stateReceiver = new ConnectionStateReceiver(this);
  Activity activity;
  private Runnable delayedConnectTask = new ConnectRunnable(this);
  private DeviceDiscoveryDialogFragment discoveryDialog;
  Handler handler;
  BluetoothDevice device = null;
  Runnable rssiTask = new RssiPollRunnable(this);
  private ServiceConnection serviceConnection = null;
  Runnable connectTimeoutTask = new AutoConnectTimeoutRunnable(this);
  GattAppService mainService;
  boolean reconnecting = false;
  String pendingAddress;
  long connectDelay = 0L;
  /**
   * Starts as STATE_PROFILE_DISCONNECTED; disconnect() reads it to decide whether a link exists.
   */
  int connectionState = STATE_PROFILE_DISCONNECTED;

  public BLEBaseFragment(String[] serviceUuids)
  {
  }

  @Override
  public abstract void characteristicRead(UUID uuid, byte[] value);

  @Override
  public abstract void characteristicWrite(UUID uuid, byte[] value);

  @Override
  public void connect()
  {
    // Logs and returns while mainService is null, so no picker is shown.
    if (this.mainService == null)
    {
      Log.e("BLEBaseFragment", "mMainService == null");
      return;
    }
    // Guarded by isAdded so a repeat call does not show the already added dialog again.
    if (!this.discoveryDialog.isAdded())
      this.discoveryDialog.show(super.getChildFragmentManager(), "BLEBaseFragment");
  }

  @Override
  public void connect(String address)
  {
    if (this.mainService == null)
    {
      Log.e("BLEBaseFragment", "mMainService == null");
      return;
    }
    // Switching to a different address first drops the current link; the same address skips the
    // disconnect.
    if ((this.device != null) && (!this.device.getAddress().equals(address)))
      disconnect();
    showConnectingGUI();
    // getRemoteDevice throws IllegalArgumentException for a malformed address, after the
    // connecting GUI has already been shown.
    this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    this.mainService.connect(address);
  }

  @Override
  public abstract void descriptorWrite(UUID uuid, byte[] value, int status);

  @Override
  public void disconnect()
  {
    if (this.mainService == null)
    {
      Log.e("BLEBaseFragment", "mMainService == null");
      return;
    }
    // only states 10 and 20 have a link to drop
    if ((this.connectionState == STATE_READY) || (this.connectionState == STATE_PROFILE_CONNECTED))
      this.mainService.disconnect();
  }

  @Override
  public BluetoothDevice getDevice()
  {
    return this.device;
  }

  @Override
  public GattAppService getMainService()
  {
    return this.mainService;
  }

  @Override
  public int getState()
  {
    return this.connectionState;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    setGUI();
  }

  @Override
  public void onConnected()
  {
    // The picker is dismissed only when it is added and visible; reconnecting is cleared and the
    // pending connect timeout cancelled, so the timeout cannot fire after a success.
    if ((this.discoveryDialog.isAdded()) && (!this.discoveryDialog.isHidden()))
      this.discoveryDialog.dismiss();
    this.reconnecting = false;
    this.handler.removeCallbacks(this.connectTimeoutTask);
    showConnectedGUI();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activity = getActivity();
    this.handler = new Handler();
    this.discoveryDialog = new DeviceDiscoveryDialogFragment();
    this.discoveryDialog.setConnectionListener(this);
    this.serviceConnection = new FragmentServiceConnection(this);
    Intent intent = new Intent(this.activity, GattAppService.class);
    this.activity.startService(intent);
    // startService comes before bind so the service outlives the binding.
    this.activity.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    IntentFilter stateFilter = new IntentFilter();
    stateFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
    stateFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    // Both receivers stay registered until onDestroy, not just while the fragment is visible.
    this.activity.registerReceiver(this.stateReceiver, stateFilter);
    IntentFilter gattFilter = new IntentFilter();
    gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.connection_state");
    gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed");
    gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.read");
    gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.write");
    gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.descriptor.write");
    gattFilter.addAction("com.elmevel.ble.sdk.gatt.action.rssi");
    this.activity.registerReceiver(this.gattReceiver, gattFilter);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.reconnecting = false;
    this.handler.removeCallbacks(this.connectTimeoutTask);
    this.handler.removeCallbacks(this.delayedConnectTask);
    stopReadingRSSI();
    // unregisterReceiver throws when a receiver is not registered; a failure on the first call
    // skips the second, and the error is only logged.
    try
    {
      this.activity.unregisterReceiver(this.stateReceiver);
      this.activity.unregisterReceiver(this.gattReceiver);
    }
    catch (Exception e)
    {
      Log.e("BLEBaseFragment", e.toString());
    }
    // Unbinds before stopping, the reverse of the start-then-bind order in onCreate.
    this.activity.unbindService(this.serviceConnection);
    this.activity.stopService(new Intent(this.activity, GattAppService.class));
  }

  @Override
  public void onDisconnected()
  {
    // Clearing reconnecting makes the next device selection connect with no delay.
    this.reconnecting = false;
    this.handler.removeCallbacks(this.connectTimeoutTask);
    showDisconnectedGUI();
    stopReadingRSSI();
  }

  @Override
  public void onRequestSelectDevice(String address)
  {
    // Example: with reconnecting true and connectDelay 3000, the connect runs 3000 ms later;
    // otherwise it is posted with delay 0.
    postConnectRunnable(address, this.reconnecting ? this.connectDelay : 0L);
  }

  @Override
  public void postConnectRunnable(String address, long delay)
  {
    // The address is stored even when empty, but only a non-empty one schedules a connect;
    // removing the pending task first means only the latest request runs, and its delay starts
    // over.
    this.pendingAddress = address;
    if (!TextUtils.isEmpty(this.pendingAddress))
    {
      this.handler.removeCallbacks(this.delayedConnectTask);
      this.handler.postDelayed(this.delayedConnectTask, delay);
    }
  }

  @Override
  public abstract void rssiRead(int rssi);

  @Override
  public abstract void setGUI();

  @Override
  public abstract void showConnectedGUI();

  @Override
  public abstract void showConnectingGUI();

  @Override
  public abstract void showDisconnectedGUI();

  @Override
  public void showMessage(int messageId)
  {
    Toast.makeText(this.activity, messageId, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showMessage(String message)
  {
    Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void startReadingRSSI()
  {
    // Removes any queued poll, then runs one at once on the calling thread.
    this.handler.removeCallbacks(this.rssiTask);
    this.rssiTask.run();
  }

  @Override
  public void stopReadingRSSI()
  {
    // Only cancels queued polls; a poll already running is not interrupted.
    this.handler.removeCallbacks(this.rssiTask);
  }

  @Override
  public void tryAutoConnect(long delay)
  {
    // Passes the last connected device known to BeitManager and the delay to a new
    // ConnectWaitThread and starts it.
    new ConnectWaitThread(this, BeitManager.getInstance(getActivity()).getLastConnectedDevice(getActivity()), delay).start();
  }
}
