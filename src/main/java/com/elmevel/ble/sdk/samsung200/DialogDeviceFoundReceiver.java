/*
 * Receives device_found broadcasts for the discovery dialog and hands each scan result to the
 * fragment on the UI thread through a DialogDeviceFoundRunnable.
 */
package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elmevel.ble.sdk.BeitConstants;

final class DialogDeviceFoundReceiver extends BroadcastReceiver {
	final DeviceDiscoveryDialogFragment fragment;
	DialogDeviceFoundReceiver(DeviceDiscoveryDialogFragment fragment_) {
		fragment=fragment_;
	}
	 public final void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
		        Log.d("DeviceDiscoveryDialogFragment", "action is " + action);
	        if ("com.elmevel.ble.sdk.gatt.action.device_found".equals(action)) {
	            BluetoothDevice device = (BluetoothDevice)intent.getExtra("DEVICE");
	            // RSSI defaults to 255 and SOURCE to 0 when absent; only results whose source is
	            // DEVICE_SOURCE_SCAN reach the fragment, and all others are dropped.
	            int rssi = intent.getIntExtra("RSSI",255);
	            int source = intent.getIntExtra("SOURCE", 0);
	            if (source == BeitConstants.DEVICE_SOURCE_SCAN){
	                fragment.activity.runOnUiThread(new DialogDeviceFoundRunnable(this,device,rssi));
	            }
		      
	      }
	    }
}
