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

/**
 * Base for BLE screens. It binds GattAppService, listens for bond, adapter and GATT broadcasts,
 * and leaves the GUI and GATT data handling to subclasses.
 */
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
  int connectionState = STATE_PROFILE_DISCONNECTED;

  public BLEBaseFragment(String[] paramArrayOfString)
  {
  }

  @Override
  public abstract void characteristicRead(UUID paramUUID, byte[] paramArrayOfByte);

  @Override
  public abstract void characteristicWrite(UUID paramUUID, byte[] paramArrayOfByte);

  @Override
  public void connect()
  {
    // Until mainService is set, the call is only logged and dropped.
    if (this.mainService == null)
    {
      Log.e("BLEBaseFragment", "mMainService == null");
      return;
    }
    // The isAdded check stops a second show of the same dialog instance, which the fragment
    // manager rejects for a fragment already added.
    if (!this.discoveryDialog.isAdded())
      this.discoveryDialog.show(super.getChildFragmentManager(), "BLEBaseFragment");
  }

  @Override
  public void connect(String paramString)
  {
    if (this.mainService == null)
    {
      Log.e("BLEBaseFragment", "mMainService == null");
      return;
    }
    // Switching to a different address drops the current link first. Connecting to the same
    // address again skips the disconnect.
    if ((this.device != null) && (!this.device.getAddress().equals(paramString)))
      disconnect();
    showConnectingGUI();
    // device is replaced before the service call, so getDevice reports the new target while the
    // connection is still pending.
    this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(paramString);
    this.mainService.connect(paramString);
  }

  @Override
  public abstract void descriptorWrite(UUID paramUUID, byte[] paramArrayOfByte, int paramInt);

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
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    setGUI();
  }

  @Override
  public void onConnected()
  {
    // Dismisses only a dialog that is added and visible.
    if ((this.discoveryDialog.isAdded()) && (!this.discoveryDialog.isHidden()))
      this.discoveryDialog.dismiss();
    this.reconnecting = false;
    // Cancels the pending auto-connect timeout now that a link exists.
    this.handler.removeCallbacks(this.connectTimeoutTask);
    showConnectedGUI();
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.activity = getActivity();
    this.handler = new Handler();
    this.discoveryDialog = new DeviceDiscoveryDialogFragment();
    this.discoveryDialog.setConnectionListener(this);
    this.serviceConnection = new FragmentServiceConnection(this);
    Intent localIntent = new Intent(this.activity, GattAppService.class);
    this.activity.startService(localIntent);
    // startService comes before bind so the service outlives the binding.
    this.activity.bindService(localIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    IntentFilter localIntentFilter1 = new IntentFilter();
    localIntentFilter1.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
    localIntentFilter1.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    // Both receivers registered here are unregistered in onDestroy, so the two methods must stay
    // paired.
    this.activity.registerReceiver(this.stateReceiver, localIntentFilter1);
    Activity localActivity = this.activity;
    BroadcastReceiver localBroadcastReceiver = this.gattReceiver;
    IntentFilter localIntentFilter2 = new IntentFilter();
    localIntentFilter2.addAction("com.elmevel.ble.sdk.gatt.action.connection_state");
    localIntentFilter2.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed");
    localIntentFilter2.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.read");
    localIntentFilter2.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.write");
    localIntentFilter2.addAction("com.elmevel.ble.sdk.gatt.action.descriptor.write");
    localIntentFilter2.addAction("com.elmevel.ble.sdk.gatt.action.rssi");
    localActivity.registerReceiver(localBroadcastReceiver, localIntentFilter2);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.reconnecting = false;
    this.handler.removeCallbacks(this.connectTimeoutTask);
    this.handler.removeCallbacks(this.delayedConnectTask);
    stopReadingRSSI();
    // unregisterReceiver throws for a receiver that is not registered. The exception is logged so
    // that unbind and stop still run.
    try
    {
      this.activity.unregisterReceiver(this.stateReceiver);
      this.activity.unregisterReceiver(this.gattReceiver);
    }
    catch (Exception localException)
    {
      Log.e("BLEBaseFragment", localException.toString());
    }
    this.activity.unbindService(this.serviceConnection);
    // The service was also started, not only bound, so unbinding alone would leave it running.
    this.activity.stopService(new Intent(this.activity, GattAppService.class));
  }

  @Override
  public void onDisconnected()
  {
    this.reconnecting = false;
    this.handler.removeCallbacks(this.connectTimeoutTask);
    showDisconnectedGUI();
    stopReadingRSSI();
  }

  @Override
  public void onRequestSelectDevice(String paramString)
  {
    // The connect delay applies only while reconnecting. Otherwise the connect is posted with no
    // delay.
    long l = this.reconnecting ? this.connectDelay : 0L;
    postConnectRunnable(paramString, l);
  }

  @Override
  public void postConnectRunnable(String paramString, long paramLong)
  {
    this.pendingAddress = paramString;
    // A null or empty address posts nothing, but it still overwrites pendingAddress.
    if (!TextUtils.isEmpty(this.pendingAddress))
    {
      // Removing first keeps at most one connect pending. A new request replaces the earlier one
      // and its delay.
      this.handler.removeCallbacks(this.delayedConnectTask);
      this.handler.postDelayed(this.delayedConnectTask, paramLong);
    }
  }

  @Override
  public abstract void rssiRead(int paramInt);

  @Override
  public abstract void setGUI();

  @Override
  public abstract void showConnectedGUI();

  @Override
  public abstract void showConnectingGUI();

  @Override
  public abstract void showDisconnectedGUI();

  @Override
  public void showMessage(int paramInt)
  {
    Toast.makeText(this.activity, paramInt, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showMessage(String paramString)
  {
    Toast.makeText(this.activity, paramString, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void startReadingRSSI()
  {
    this.handler.removeCallbacks(this.rssiTask);
    // The first poll runs right away on the calling thread. Removing queued runs first keeps them
    // from stacking with this one.
    this.rssiTask.run();
  }

  @Override
  public void stopReadingRSSI()
  {
    this.handler.removeCallbacks(this.rssiTask);
  }

  @Override
  public void tryAutoConnect(long paramLong)
  {
    // Targets the last connected device recorded by BeitManager. The waiting is done in
    // ConnectWaitThread, not on the caller.
    new ConnectWaitThread(this, BeitManager.getInstance(getActivity()).getLastConnectedDevice(getActivity()), paramLong).start();
  }
}
