/*
 * Handles a tap on a device row in the discovery dialog. The dialog closes first. A device that is
 * already connected only produces a toast; any other device stops the scan and its address is
 * passed to the connection listener, if one is set.
 */
package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceDiscoveryDialogFragment fragment;
    DialogItemClickListener(DeviceDiscoveryDialogFragment fragment_) {
        fragment=fragment_;
    }
    public final void onItemClick(AdapterView adapterview, View view, int listPosition, long id) {
	    // dismissAllowingStateLoss lets the dialog close even after the activity's state has been
	    // saved; the fragment's fields are still read below.
	    fragment.dismissAllowingStateLoss();
	    BluetoothDevice device=fragment.devices.get(listPosition);
	    
	    int connectionState=fragment.gattService.mBluetoothGatt.getConnectionState(device);
	    if(connectionState==BluetoothProfile.STATE_CONNECTED){
		    Log.i("DeviceDiscoveryDialogFragment", "connected devcie");
		    DeviceDiscoveryDialogFragment.showToast(fragment, "device already connected");
	    }else{
		    fragment.stopScan();
		    if(fragment.connectionListener!=null){
			   fragment.connectionListener.onRequestSelectDevice(fragment.devices.get(listPosition).getAddress());   
		    }
	    }
    }
}
