/*
 * Samsung LE client profile that owns one service object for each requested service UUID and
 * registers them all with the stack on construction. It provides lookup by UUID, characteristic
 * writes, and notification or indication switching through the client config descriptor. It also
 * turns connection, discovery, RSSI and link-loss callbacks into broadcasts that need the
 * package's RECV_BEIT permission. Each successful connection starts characteristic discovery, and
 * the result is broadcast as characteristic.refreshed.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.bluetoothle.BluetoothLEClientChar;
import com.samsung.bluetoothle.BluetoothLEClientProfile;
import com.samsung.bluetoothle.BluetoothLEClientService;
import com.elmevel.ble.sdk.BeitConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class SamsungGattProfile extends BluetoothLEClientProfile implements BeitConstants  {

	// Member variables
	private boolean autoReconnect = false;
	/**
	 * Raw list of OtaService or GattServiceWrapper entries. getService casts every entry to
	 * GattServiceWrapper, so anything added must be one, or the cast throws.
	 */
	private ArrayList services=null;
	
	 private Context context;
	/**
	 * Two-byte little-endian client config descriptor values: 0x0001 enables notifications, 0x0002
	 * enables indications, and 0x0000 turns both off.
	 */
	private static final byte[] ENABLE_NOTIFICATION_VALUE ={0x01, 0x00};
	private static final byte[] ENABLE_INDICATION_VALUE = { 0x02, 0x00 };
	private static final byte[] DISABLE_VALUE = { 0x00, 0x00 };
	/**
	 * Constructor
	 * @param context - application or activity can be used.
	 * @param services - array of service uuids.
	 */
	public SamsungGattProfile(Context context, String services[]) {
		super(context);
		this.context = context;
		// A null services array throws here, before anything is registered.
		this.services = new ArrayList(services.length);
		for (int i=0;i<services.length;i++){
			// Exact string match. A requested UUID in upper case never equals the lowercase form
			// produced by UUID.toString(), so it gets a plain wrapper instead of OtaService.
			if ( services[i].equals(OTA_SERVICE_UUID.toString() ))
				this
					.services.add( new OtaService(context) );
			else
				this
					.services.add( new GattServiceWrapper(context, services[i]) );
		}
		// The whole list is registered at once, after every entry is built.
		registerLEProfile(this.services);
	}
	
	/* Notification and Indication setting */
	protected static boolean enableNotification(boolean enabled, BluetoothLEClientService service, BluetoothDevice device, UUID characteristic) {

		Log.e("BluetoothGatt","enableNotification() is called");

		// Returns false without touching the stack when there is no service or device.
		if (service == null || device == null) {
			return false;
		}
		
		// A characteristic the service has not discovered yet yields null, so this fails until
		// discovery has finished.
		BluetoothLEClientChar btChar = service.getCharbyUUID(device, characteristic.toString());

		if (btChar == null) {
			return false;
		}

		btChar.setClientConfigDesc(enabled ?
				ENABLE_NOTIFICATION_VALUE : DISABLE_VALUE);
		// A return of 0 only means the stack accepted the request. The outcome arrives later
		// through the wrapper's onWriteClientConfigDesc as a descriptor.write broadcast.
		boolean success = (service.writeClientConfigDesc(btChar) == 0);

		return success;
	}
	
	/**
	 * Same rules as enableNotification. Disabling writes 0x0000, which also turns off
	 * notifications.
	 */
	protected static boolean enableIndication(boolean enabled,  BluetoothLEClientService service, BluetoothDevice device, UUID characteristic) {
		
		Log.e("BluetoothGatt","enableIndication() is called");

		if (service == null || device == null) {
			return false;
		}
		
		BluetoothLEClientChar btChar = service.getCharbyUUID(device, characteristic.toString());

		if (btChar == null) {
			return false;
		}
		
		btChar.setClientConfigDesc(enabled ?
				ENABLE_INDICATION_VALUE : DISABLE_VALUE);
		boolean success = (service.writeClientConfigDesc(btChar) == 0);

		return success;
	}
	
	public final BluetoothLEClientChar getCharacteristic
			(BluetoothDevice device,UUID service, UUID characteristic) {
		
		BluetoothLEClientChar btChar = null;

		// With no service list, or no matching service, the result is null rather than an
		// exception.
		if (this.services == null) return btChar;

		GattServiceWrapper btService = getService(service);

		if (btService != null) {
			btChar = btService.getCharbyUUID(device, characteristic.toString());
		}
		return btChar;
	}

	public final GattServiceWrapper getService(UUID service) {
		if (this.services == null) return null;
		Iterator ite = this.services.iterator();

		while (ite.hasNext()) {
			GattServiceWrapper bu = (GattServiceWrapper)ite.next();
			// Linear search that returns the first match. UUID.toString() is lowercase, so a
			// service registered as "0000180D-..." is never found and a lookup of "0000180d-..."
			// finds it.
			if (bu.getServiceUuid().equals(service.toString())) {
				return bu;
			}
		}
		return null;
	}

	public final void unregisterAll() {
		// Each service's watcher is unregistered before the profile itself.
		Iterator ite = this.services.iterator();

		while (ite.hasNext()) {
			GattServiceWrapper bu = (GattServiceWrapper)ite.next();
			bu.unregisterWatcher();
		}
		super.unregisterLEProfile();
	}

	public final boolean writeCharacteristic(UUID service, BluetoothLEClientChar btChar, int writeType) {
		
		if (this.services == null) {
			return false;
		}
		boolean success = false;

		GattServiceWrapper btService = getService(service);
		if (btService != null) {
			// writeType is passed through unchanged. Success means the stack returned 0. The
			// result is broadcast later by the wrapper's onWriteCharValue.
			success = (btService.writeCharValue(btChar, writeType) == 0);
		}

		return success;
	}
	
	@Override
	public void discoverCharacteristics(BluetoothDevice device) {
		 super.discoverCharacteristics(device);
	}
	
	
	@Override
	  public void onDiscoverCharacteristics (final BluetoothDevice device) {
		super.onDiscoverCharacteristics(device);
		
		// Refreshing GATT Database
			
			final Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed");
		    intent.putExtra("ADDRESS", device.getAddress());
		    // STATUS carries the profile state at the time discovery completes, not a GATT status
		    // code.
		    intent.putExtra("STATUS", this.getLEProfileState());
		    
		    context.sendBroadcast(intent, context.getPackageName() +".RECV_BEIT");
	
	}
	
	@Override
	public void onGetRssiValue(final  BluetoothDevice device, final String rssi){
		Intent i=new Intent("com.elmevel.ble.sdk.gatt.action.rssi");
		// The stack gives RSSI as a string. For example, "-70" becomes the short -70. A string
		// that is not a number throws NumberFormatException here.
		i.putExtra("RSSI", Integer.valueOf(rssi).shortValue());
		context.sendBroadcast(i, context.getPackageName() +".RECV_BEIT");
	}
    @Override
	public void onLEDeviceConnected(final BluetoothDevice device) //called on successful connection to LE Device
	{
    	 super.onLEDeviceConnected(device);
   
        // Broadcast LE Device Connected Event
        final Intent broadcastConnect = new Intent("com.elmevel.ble.sdk.gatt.action.connection_state");
        broadcastConnect.putExtra("ADDRESS", device.getAddress());
        broadcastConnect.putExtra("CONNECTED", true);
        broadcastConnect.putExtra("STATUS", this.getLEProfileState());
        context.sendBroadcast(broadcastConnect, context.getPackageName() +".RECV_BEIT");
        
        // send an intent to GUI
        final Intent broadcastFound = new Intent("com.elmevel.ble.sdk.gatt.action.device_found");
        broadcastFound.putExtra("DEVICE", device);
        // Unlike scan results, which carry a measured RSSI, this always carries 255 with SOURCE
        // set to DEVICE_SOURCE_CONNECTED.
        broadcastFound.putExtra("RSSI", 255);
        broadcastFound.putExtra("SOURCE", DEVICE_SOURCE_CONNECTED);
        context.sendBroadcast(broadcastFound, context.getPackageName() +".RECV_BEIT");
    
        // Discovery starts only after both broadcasts are sent. Its completion comes back through
        // onDiscoverCharacteristics.
        this.discoverCharacteristics(device);
	}
    @Override
	public void onLEDeviceDisconnected(BluetoothDevice device) // called on successful disconnection from LE device
	{
        super.onLEDeviceDisconnected(device);    
    
        // Broadcast LE Device Disconnected Event
        final Intent broadcastConnect = new Intent("com.elmevel.ble.sdk.gatt.action.connection_state");
        broadcastConnect.putExtra("ADDRESS",device.getAddress());
        broadcastConnect.putExtra("CONNECTED", false);
        broadcastConnect.putExtra("STATUS", this.getLEProfileState());
        context.sendBroadcast(broadcastConnect, context.getPackageName() +".RECV_BEIT");
        
        // autoReconnect chooses between connecting to the same device again and releasing it with
        // disconnectLEDevice.
        if (autoReconnect){
          connectLEDevice(device);
        }
        else{
          disconnectLEDevice(device);
        }
	}
	
    @Override
	  public void onLELinkLoss (BluetoothDevice device) {
	        // Unlike the other callbacks, this one does not call super. It only broadcasts the
	        // address.
	        final Intent broadcastLinkLoss = new Intent("com.elmevel.ble.sdk.gatt.action.linkloss");
	        broadcastLinkLoss.putExtra("ADDRESS", device.getAddress());
	        context.sendBroadcast(broadcastLinkLoss, context.getPackageName() +".RECV_BEIT");
	  }
	
}
