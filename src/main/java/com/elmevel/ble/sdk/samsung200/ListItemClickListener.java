/*
 * Handles a tap on a device row in the list fragment, which stays on screen. A device that is
 * already connected only produces a toast. Any other device stops the scan, and its address goes
 * to the connection listener when one is set.
 */
package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceDiscoveryListFragment fragment;
    ListItemClickListener(DeviceDiscoveryListFragment fragment_) {
        fragment=fragment_;
    }
    public final void onItemClick(AdapterView adapterview, View view, int listPosition, long id) {
	    BluetoothDevice device=fragment.devices.get(listPosition);
	    
	    // Requires gattService and its mBluetoothGatt to be set when the row is tapped.
	    int connectionState=fragment.gattService.mBluetoothGatt.getConnectionState(device);
	    if(connectionState==BluetoothProfile.STATE_CONNECTED){
		    Log.i("DeviceDiscoveryListFragment", "connected devcie");
		    DeviceDiscoveryListFragment.showToast(fragment, "device already connected");
	    }else{
		    fragment.stopScan();
		    if(fragment.connectionListener!=null){
			   fragment.connectionListener.onRequestSelectDevice(fragment.devices.get(listPosition).getAddress());   
		    }
	    }
    }
}
