/*
 * Runs as a foreground Android service that wraps a Samsung BLE GATT profile proxy for one remote
 * device at a time. It connects, discovers services, reads and writes characteristics, turns on
 * notifications or indications, and drives firmware updates. Clients bind through binder and call
 * the public methods, which go through mBluetoothGatt and the stored bluetoothDevice and return
 * false or null, or do nothing, while mBluetoothGatt is null. onCreate must run first: it requests
 * the profile proxy, creates the handler used for delayed work, and fixes the firmware file path.
 * Static helpers let other classes broadcast found devices, inspect advertising flags and clear
 * the stored device.
 */
package com.elmevel.ble.sdk.samsung200;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.sdk.bt.gatt.BluetoothGatt;
import com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;
import com.samsung.android.sdk.bt.gatt.BluetoothGattService;
import com.elmevel.ble.util.BleUtils;
import com.elmevel.ble.sdk.BeitConstants;
import com.elmevel.ble.sdk.OtaUpdateListener;
import com.elmevel.ble.sdk.download.DownloadTask;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class GattAppService extends Service implements BeitConstants {

    private static final String TAG = "GattAppService";

	/**
	 * Handed to every client in onBind, so all bound clients share this one service instance and
	 * its device state.
	 */
	private final IBinder binder = new LocalServiceBinder(this);
    BluetoothAdapter bluetoothAdapter = null;
    /**
     * GATT profile proxy; it is never assigned a non-null value in this class, and doneWithDevice
     * and onDestroy reset it to null after closing the proxy.
     */
    public BluetoothGatt mBluetoothGatt = null;
    /**
     * Stored and returned through setReconnect and getReconnect only; no method here acts on it.
     */
    private boolean reconnect = false;
    OtaUpdateListener otaUpdateListener;
    /**
     * The one device all GATT calls target; connect replaces it and clearDevice empties it.
     */
    BluetoothDevice bluetoothDevice = null;
    private BluetoothProfile.ServiceListener serviceListener = new GattServiceListener(this);
    final BluetoothGattCallback gattCallback = new GattEventCallback(this);
    /**
     * Created in onCreate; connect and readDeviceInformation post delayed runnables to it, so they
     * depend on onCreate having run.
     */
    Handler handler;
    private String filesDirPath;
    private String otaFileName;
    /**
     * Same directory and file name that a download in otaUpdate writes into, so a downloaded image
     * lands at this path.
     */
    String otaFilePath;
    File otaFile;
    OtaUpdater otaUpdater;

    /**
     * Sends the device together with its signal strength and a source code, under the extras
     * DEVICE, RSSI and SOURCE.
     */
    static void broadcastDeviceFound(GattAppService service, BluetoothDevice device, int rssi, int source) {
        Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.device_found");
        intent.putExtra("DEVICE", device);
        intent.putExtra("RSSI", rssi);
        intent.putExtra("SOURCE", source);
        // Only receivers holding the app's RECV_BEIT permission get the broadcast
        service.sendBroadcast(intent, service.getPackageName() + ".RECV_BEIT");
    }

    // Walks the advertising data entries; true when the Flags entry has neither discoverable mode bit set
    static boolean isNonDiscoverable(byte[] scanRecord) {
        // Example: the bytes 2,1,0x06 give a Flags entry whose value 6 & 3 = 2, so the result is
        // false; with 2,1,0x04 the value gives 4 & 3 = 0, so the result is true. A record without
        // a Flags entry also returns false.
        boolean nonDiscoverable = false;
        int index = 0;
        while (index < scanRecord.length - 2) {
            byte length = scanRecord[index++];
            // A zero length byte ends the significant part of the record, so the scan stops.
            if (length == 0) {
                break;
            }
            byte type = scanRecord[index++];
            if (type == 1 && length >= 2) {
                if ((scanRecord[index] & 3) <= 0) {
                    nonDiscoverable = true;
                }
                return nonDiscoverable;
            }
            // length counts the type byte plus the data, and the type byte is already consumed, so
            // this jumps to the next entry.
            index += length - 1;
        }
        return nonDiscoverable;
    }

    static void clearDevice(GattAppService service) {
        service.bluetoothDevice = null;
    }
    
    /**
     * When the device is already connected, only service discovery is started again. Otherwise a
     * direct connection is requested and a BluetoothResetRunnable is posted to fire after
     * CONNECT_TIME_OUT_MILLIS. The runnable is scheduled even when mBluetoothGatt is null.
     */
    public void connect(String bluetoothAddress) {
    	if (bluetoothAdapter == null)
    		return;

    	BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(bluetoothAddress);
    	if (bluetoothDevice == null)
    		return;
        // The device is stored before the state check, so later calls target it even if no
        // connection is made.
        this.bluetoothDevice = bluetoothDevice;
    	if (mBluetoothGatt != null && mBluetoothGatt.getConnectionState(this.bluetoothDevice) == BluetoothProfile.STATE_CONNECTED)
    	{
            mBluetoothGatt.discoverServices(this.bluetoothDevice);
    	} else {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.connect(this.bluetoothDevice, false);
            }
            
            handler.postDelayed(new BluetoothResetRunnable(this, bluetoothDevice), CONNECT_TIME_OUT_MILLIS);
    	}
    }
    
    /**
     * The updater is dropped before the link is cancelled, so an update in progress is abandoned.
     */
    public void disconnect() {
    	if (mBluetoothGatt != null) {
            otaUpdater = null;
    		mBluetoothGatt.cancelConnection(bluetoothDevice);
    	}
    }
    
    public void discover() {
    	if (mBluetoothGatt != null) {
    		mBluetoothGatt.discoverServices(bluetoothDevice);
    	}
    }
    
    public void discoverCharacteristics() {
        discover();
    }
    
    /**
     * Unlike disconnect, this also closes the profile proxy. Every GATT method then fails until
     * mBluetoothGatt is non-null again.
     */
    public void doneWithDevice() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.cancelConnection(bluetoothDevice);
            BluetoothGattAdapter.closeProfileProxy(BluetoothGattAdapter.GATT, mBluetoothGatt);
            mBluetoothGatt = null;
        }
    }

    /**
     * Two steps must both succeed for true: enabling the local notification flag, then writing the
     * client configuration descriptor with the indication value. The disable value clears both the
     * notify and indicate bits. A characteristic without that descriptor returns false after the
     * local flag has already changed.
     */
    public boolean enableIndication(boolean enable, BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null)
            return false;

        boolean status = false;
        if (mBluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
        	int writeType;
    		@SuppressWarnings("deprecation")
    		BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (clientConfig != null) {
            	if (enable)
            		clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            	else
            		clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		        writeType = 2;
		        characteristic.setWriteType(writeType);
            	status = mBluetoothGatt.writeDescriptor(clientConfig);
        	}
        }
        
        return status;
    }

	/**
	 * Same as the characteristic overload, but it first resolves the characteristic; false when
	 * the service or characteristic is not found.
	 */
	public boolean enableIndication(boolean enable, UUID sId, UUID cId) {
        if (mBluetoothGatt == null)
            return false;
        
        boolean status = false;
        BluetoothGattCharacteristic characteristic = getCharacteristic(sId, cId);
        if (characteristic != null && mBluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
        	int writeType;
    		BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
			if (clientConfig != null) {
            	if (enable)
            		clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            	else
            		clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		        writeType = 2;
                characteristic.setWriteType(writeType);
            	status = mBluetoothGatt.writeDescriptor(clientConfig);
	    	}
        }
        return status;
    }
    
    /**
     * Mirrors enableIndication but writes the notification value into the client configuration
     * descriptor, so the peer sends unacknowledged notifications.
     */
    public boolean enableNotification(boolean enable, BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null || characteristic == null)
            return false;

        boolean status = false;
        if (mBluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
	        int writeType;
    		@SuppressWarnings("deprecation")
			BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (clientConfig != null) {
            	if (enable)
            		clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            	else
            		clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		        writeType = 2;
		        characteristic.setWriteType(writeType);
            	status = mBluetoothGatt.writeDescriptor(clientConfig);
        	}
        }
        
        return status;
    }
    
	/**
	 * Resolves the characteristic from the two UUIDs, then follows the same two-step enable as the
	 * overload above.
	 */
	public boolean enableNotification(boolean enable, UUID sId, UUID cId) {
	    if (mBluetoothGatt == null)
	        return false;

	    boolean status = false;
	    BluetoothGattCharacteristic characteristic = getCharacteristic(sId, cId);
	    if (characteristic != null && mBluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
        	int writeType;
			BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
			if (clientConfig != null) {
            	if (enable)
            		clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            	else
            		clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		        writeType = 2;
                characteristic.setWriteType(writeType);
            	status = mBluetoothGatt.writeDescriptor(clientConfig);
	    	}
	    }
	    return status;
	}
    
    /**
     * Null when there is no proxy, the current device lacks the service, or the service lacks the
     * characteristic.
     */
    public BluetoothGattCharacteristic getCharacteristic(UUID sId, UUID cId) {
    	BluetoothGattCharacteristic characteristic = null;
    	if (mBluetoothGatt != null) {
            BluetoothGattService service = mBluetoothGatt.getService(this.bluetoothDevice, sId);
            if (service != null) {
            	characteristic = service.getCharacteristic(cId);
            }
    	}
    	
    	return characteristic;
    }
    
    public boolean getReconnect() {
    	return reconnect;
    }
    
    public BluetoothGattService getService(UUID sUUID) {
    	if (mBluetoothGatt == null) return null;
    	return mBluetoothGatt.getService(bluetoothDevice, sUUID);
    }
    
    public List getServices() {
    	if (mBluetoothGatt == null) return null;
        return mBluetoothGatt.getServices(bluetoothDevice);
    }
    
    /**
     * Gets the default adapter only once. If the radio is off, an enable request is sent and true
     * is returned at once, so the adapter may not be on yet when this returns. False only when the
     * device has no adapter.
     */
    public boolean init() {
        if (bluetoothAdapter == null) {
        	bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return false;
            }
        }

        if (!bluetoothAdapter.isEnabled())
        {
            bluetoothAdapter.enable();
        }

	    return true;
    }
   
    public boolean isBLEDevice(BluetoothDevice device) {
        boolean status = false;
    	if (mBluetoothGatt != null) {
	        status = mBluetoothGatt.isBLEDevice(device);
	        Log.d(TAG, "isBLEDevice after" + status);
    	}
        
        return status;
    }
    
    /**
     * Looks the service up on the stored device, so the result reflects that device's known
     * services only.
     */
    public boolean isRemoteDeviceSupportsService(UUID uuid)
    {
    	if (mBluetoothGatt == null) return false;
    	if (mBluetoothGatt.getService(bluetoothDevice, uuid) != null) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
    /**
     * Runs in the foreground with a bare notification and asks for the GATT proxy through
     * serviceListener.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");

        Notification notification = new Notification();
        startForeground(999, notification);

        BluetoothGattAdapter.getProfileProxy(this, serviceListener, BluetoothGattAdapter.GATT);
        
        handler = new Handler();
        
        filesDirPath = this.getFilesDir().getAbsolutePath();
        // The millisecond timestamp gives each service creation its own firmware file name in the
        // app's private files directory.
        otaFileName = "ota" + System.currentTimeMillis() + ".hex";
        otaFilePath = filesDirPath + "/" + otaFileName;
        otaFile = new File(otaFilePath);
        
        BleUtils.checkSignature(this);
    }
    
    @Override
    public void onDestroy() {
    	if (mBluetoothGatt != null) {
            otaUpdater = null;
            BluetoothGattAdapter.closeProfileProxy(BluetoothGattAdapter.GATT, mBluetoothGatt);
            mBluetoothGatt = null;
    	}
    	
    	super.onDestroy();
    }
    
    /**
     * A http or https path is first downloaded into the service's own firmware file, and the
     * result is routed through OtaListenerAdapter. Any other path, including null, goes straight
     * to the updater. In both branches onOtaUpdateStart is called after the work is started, not
     * after it finishes. A null proxy aborts before the listener is stored.
     */
    public void otaUpdate(String filePath, OtaUpdateListener otaUpdateListener) {
    	if (mBluetoothGatt == null) {
    		Log.e(TAG, "BluetoothGatt is null");
    		return;
    	}
		
        otaUpdater = new OtaUpdater(this);
        this.otaUpdateListener = otaUpdateListener;
        
        if (filePath != null && (filePath.startsWith("http://") || filePath.startsWith("https://"))) {
        	DownloadTask downloadTask = new DownloadTask(this, filePath, filesDirPath, otaFileName);
        	downloadTask.start(new OtaListenerAdapter(this));

        	if (this.otaUpdateListener != null) this.otaUpdateListener.onOtaUpdateStart();
        } else {
        	otaUpdater.setFilePath(filePath);
            otaUpdater.start();

            if (this.otaUpdateListener != null) this.otaUpdateListener.onOtaUpdateStart();
        }
    }

    /**
     * Returns only whether the read request was accepted. The logged level is the first byte the
     * characteristic object already holds, which need not come from this request.
     */
    public boolean readBattery() {
    	boolean status = false;
    	if (mBluetoothGatt != null) {
    		BluetoothGattService service = mBluetoothGatt.getService(bluetoothDevice, BATTERY_UUID);
        	if (service == null) {
        		Log.e(TAG, "Battery service not found!");
        	} else {
        		BluetoothGattCharacteristic batteryChar = service.getCharacteristic(BATTERY_LEVEL_UUID);
        		if (batteryChar == null) {
            		Log.e(TAG, "Battery Level charateristic not found!");
        		} else {
        			status = mBluetoothGatt.readCharacteristic(batteryChar);
        			if (status == false) {
                		Log.e(TAG, "Battery reading is failed!");
                	}
        			
        			byte[] value = batteryChar.getValue();
        			if (value != null) {
        				Log.d(TAG, "level = " + value[0]);
        			}
        		}
        	}
    	}
    	
    	return status;
    }
    
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
    	if (mBluetoothGatt == null) return false;
        return mBluetoothGatt.readCharacteristic(characteristic);
    }
    
    /**
     * The characteristic is looked up twice: once to test for null, once to read it.
     */
    public boolean readCharacteristic(UUID sId, UUID cId) {
    	if (mBluetoothGatt != null && getCharacteristic(sId, cId) != null)
    	{
    		return mBluetoothGatt.readCharacteristic(
    				getCharacteristic(sId, cId));
    	}
    	
    	return false;
    }
    
    /**
     * All four characteristics must exist or nothing is read. The reads are staggered 1, 2, 3 and
     * 4 seconds after the call, so each request is issued separately instead of all at once.
     */
    public void readDeviceInformation() {
    	if (mBluetoothGatt != null) {
    		// Read Device Information
        	BluetoothGattService service = mBluetoothGatt.getService(bluetoothDevice, DEVICE_INFORMATION_UUID);
        	if (service == null) {
        		Log.e(TAG, "Device Information service not found!");
        	} else {
        		BluetoothGattCharacteristic modelNumber = service.getCharacteristic(MODEL_NUMBER_UUID);
        		if (modelNumber == null) {
            		Log.e(TAG, "Model Number charateristic not found!");
        		} else {
                    BluetoothGattCharacteristic serialNumber = service.getCharacteristic(SERIAL_NUMBER_UUID);
                    if (serialNumber == null) {
                		Log.e(TAG, "Serial Number charateristic not found!");
                    } else {
                        BluetoothGattCharacteristic firmwareRevision = service.getCharacteristic(FIRMWARE_REVISION_UUID);
                        if (firmwareRevision == null) {
                    		Log.e(TAG, "Firmware Revision charateristic not found!");
                        } else {
                            BluetoothGattCharacteristic mfrName = service.getCharacteristic(MANUFACTURER_NAME_UUID);
                            if (mfrName == null) {
                        		Log.e(TAG, "Manufacturer Name charateristic not found!");
                            } else {
                            	handler.postDelayed(new ReadCharacteristicRunnable(this, modelNumber), 1000);
                            	handler.postDelayed(new ReadCharacteristicRetryRunnable(this, serialNumber), 2*1000);
                            	handler.postDelayed(new ReadCharacteristicDelayedRunnable(this, firmwareRevision), 3*1000);
                            	handler.postDelayed(new ReadCharacteristicQueuedRunnable(this, mfrName), 4*1000);
                            }
                        }
                    }
        		}
        	}
    	}
    }
    
    public boolean readRssi() {
    	if (mBluetoothGatt == null) return false;
        return mBluetoothGatt.readRemoteRssi(bluetoothDevice);
    }
    
	public void removeBond() {
    	if (mBluetoothGatt != null) {
	    	mBluetoothGatt.removeBond(bluetoothDevice);
    	}
	}
    
	/**
	 * true starts a scan and false stops it; both calls depend on the proxy being present.
	 */
	public void scan(boolean enable) {
    	if (mBluetoothGatt != null) {
    		if (enable)
    			mBluetoothGatt.startScan();
    		else
    			mBluetoothGatt.stopScan();
    	}
	}
	
	public void setReconnect(boolean reconnect)
	{
		this.reconnect = reconnect;
	}
    
	public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
    	if (mBluetoothGatt == null) return false;
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }
	
	/**
	 * Sets the value and write type on the shared characteristic object before writing, so later
	 * writes through the other overload reuse this write type.
	 */
	public boolean writeCharacteristic(UUID sId, UUID cId, byte[] value, int writeType) {
		boolean status = false;
    	if (mBluetoothGatt != null) {
	        BluetoothGattCharacteristic characteristic = getCharacteristic(sId, cId);
	        if (characteristic != null) {
		        characteristic.setValue(value);
		        characteristic.setWriteType(writeType);
		        status = mBluetoothGatt.writeCharacteristic(characteristic);
	        }
    	}
		return status;
	}
	
    /**
     * Writes storedLevel into the Alert Level characteristic at offset 0 with write type 1. The
     * log line prints the characteristic's previous write type, not the level.
     */
    public boolean writeIasAlertLevel(int storedLevel) {
    	boolean status = false;
        if (mBluetoothGatt != null) {
        	BluetoothGattService service = mBluetoothGatt.getService(bluetoothDevice, IMMEDIATE_ALERT_UUID);
        	if (service == null) {
        		Log.e(TAG, "Immediate Alert service not found!");
        	} else {
        		BluetoothGattCharacteristic alertLevel = service.getCharacteristic(ALERT_LEVEL_UUID);
        		if (alertLevel == null) {
            		Log.e(TAG, "Immediate Alert Level charateristic not found!");
        		} else {
                    Log.d(TAG, "storedLevel() - storedLevel=" + alertLevel.getWriteType());
        			alertLevel.setValue(storedLevel, 17, 0);
        			alertLevel.setWriteType(1);
                	status = mBluetoothGatt.writeCharacteristic(alertLevel);
                    Log.d(TAG, "writeIasAlertLevel() - status=" + status);
        		}
        	}
        }
        
        return status;
    }
    
    /**
     * Same lookup and value encoding as writeIasAlertLevel, but on the link loss service, and the
     * characteristic's existing write type is kept.
     */
    public boolean writeLlsAlertLevel(int storedLevel) {
    	boolean status = false;
        if (mBluetoothGatt != null) {
        	BluetoothGattService service = mBluetoothGatt.getService(bluetoothDevice, LINK_LOSS_UUID);
        	if (service == null) {
        		Log.e(TAG, "link loss Alert service not found!");
        	} else {
        		BluetoothGattCharacteristic alertLevel = service.getCharacteristic(ALERT_LEVEL_UUID);
        		if (alertLevel == null) {
            		Log.e(TAG, "link loss Alert Level charateristic not found!");
        		} else {
        			alertLevel.setValue(storedLevel, 17, 0);
                	status = mBluetoothGatt.writeCharacteristic(alertLevel);
                    Log.d(TAG, "writeLlsAlertLevel() - status=" + status);
        		}
        	}
        }
        
        return status;
    }
}
