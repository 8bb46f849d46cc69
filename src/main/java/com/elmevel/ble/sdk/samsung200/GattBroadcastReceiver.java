/*
 * Turns the service's GATT broadcasts into fragment callbacks by dispatching on the intent action.
 * Connection broadcasts set the fragment's state to connected or disconnected. A successful
 * service-discovery broadcast moves it to ready, records the device address as last connected and
 * calls onConnected. Read, write, descriptor and RSSI broadcasts unpack their extras and pass them
 * on, and any other action is only logged.
 */
package com.elmevel.ble.sdk.samsung200;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elmevel.ble.sdk.BeitConstants;
import com.elmevel.ble.sdk.BeitManager;

import java.util.UUID;

/**
 * GattBroadcastReceiver class to receive the gatt intents
 * and pass the connection state and characteristic events to the fragment
 */
final class GattBroadcastReceiver extends BroadcastReceiver {
	final BLEBaseFragment fragment;
	
	/**
     * Called by the UI classes to use it as a BroadcastReceiver.
     * @param fragment
     */
    GattBroadcastReceiver(final BLEBaseFragment fragment) {
        this.fragment = fragment;
    }
    
	@Override
	public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        Log.d("BLEBaseFragment", "action is " + action);
        /*check bluetooth connection state */
        if ("com.elmevel.ble.sdk.gatt.action.connection_state"
                .equals(action)) {
            // A missing CONNECTED extra counts as disconnected, so onDisconnected also runs in
            // that case.
            if (intent.getBooleanExtra("CONNECTED", false)) {
            	// Connected only marks the link; onConnected waits for the discovery broadcast.
            	this.fragment.state = BeitConstants.STATE_PROFILE_CONNECTED;
            } else {
                this.fragment.state = BeitConstants.STATE_PROFILE_DISCONNECTED;
                this.fragment.onDisconnected();
            }
        } else  if ("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed".equals(action)) {
        	// A failed discovery is no connection: the link is ended instead.
        	if (intent.getIntExtra("STATUS", 0) != 0) {
        		this.fragment.disconnect();
        		return;
        	}
        	this.fragment.state = BeitConstants.STATE_READY;
        	// The fragment's device must be set by this point, since its address is read here.
        	BeitManager.getInstance(this.fragment.getActivity()).setLastConnectedDeviceAddress(this.fragment.getActivity(), this.fragment.getDevice().getAddress());
        	this.fragment.onConnected();
        } else if ("com.elmevel.ble.sdk.gatt.action.characteristic.read".equals(action)) {
        	byte[] RecvCharacterValue =intent.getByteArrayExtra("VALUE");
            // The UUID extra must be present and well formed, because UUID.fromString throws
            // otherwise.
            UUID characteristicUuid = UUID.fromString(intent.getStringExtra("UUID"));
            this.fragment.characteristicRead(characteristicUuid, RecvCharacterValue);
        } else if ("com.elmevel.ble.sdk.gatt.action.characteristic.write".equals(action)) {
  
            UUID characteristicUuid = UUID.fromString(intent.getStringExtra("UUID"));
            byte[] sendCharacterValue =intent.getByteArrayExtra("VALUE");
            this.fragment.characteristicWrite(characteristicUuid,sendCharacterValue);
        } else if ("com.elmevel.ble.sdk.gatt.action.descriptor.write".equals(action)) {
            UUID descriptoruUid = UUID.fromString(intent.getStringExtra("UUID"));
            byte[] sendDescriptorValue=intent.getByteArrayExtra("VALUE");
            // A missing STATUS extra reads as 0, the success code, so the fragment treats it as a
            // successful write.
            int status = intent.getIntExtra("STATUS", 0);
            this.fragment.descriptorWrite(descriptoruUid, sendDescriptorValue,status);
        } else if ("com.elmevel.ble.sdk.gatt.action.rssi".equals(action)) {
        	// A missing RSSI extra reaches the fragment as 0.
        	int rssi =intent.getIntExtra("RSSI", 0);
            Log.d("BLEBaseFragment", "rssi value is " + rssi);
            this.fragment.rssiRead(rssi);
        }
    }
}
