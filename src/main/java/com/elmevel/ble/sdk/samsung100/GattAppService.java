/*
 * Runs as a foreground Android service that wraps one SamsungGattProfile for a single remote BLE
 * device and gives bound clients calls to connect, read, write, watch notifications and start
 * firmware updates. Callers run init() to get the adapter and setRemoteDevice() to build the
 * profile before connect(). While gatt is null, most methods log and return false, null or
 * STATE_DISCONNECTED. Characteristic values reach clients as broadcasts of the read action, not as
 * return values. disconnect() and onDestroy() release gatt with unregisterAll() then finish() and
 * clear it, and setRemoteDevice() releases an earlier profile the same way before replacing it.
 */
package com.elmevel.ble.sdk.samsung100;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;

import com.samsung.bluetoothle.BluetoothLEClientChar;
import com.samsung.bluetoothle.BluetoothLEClientService;
import com.elmevel.ble.util.BleUtils;
import com.elmevel.ble.sdk.BeitConstants;
import com.elmevel.ble.sdk.OtaUpdateListener;
import com.elmevel.ble.sdk.download.DownloadTask;

import java.io.File;
import java.util.UUID;

public class GattAppService extends Service implements BeitConstants
{
	private static final String TAG = "GattAppService";
	
    BluetoothAdapter bluetoothAdapter = null;
    
    private final IBinder binder = new GattServiceBinder(this);
    
    /**
     * Null until setRemoteDevice() runs, and again after disconnect() or onDestroy().
     */
    SamsungGattProfile gatt = null;
    
    /**
     * Last device passed to setRemoteDevice() or connect(). It is used for the address check in
     * connect(), the UUID lookup, the Device Information reads and the OTA start.
     */
    BluetoothDevice device = null;
    
    private String filesPath;

    /**
     * Built once in onCreate(), so every download made by one service instance writes to the same
     * file.
     */
    private String otaFileName;
    
    String otaFilePath;
    
    /**
     * Set by otaUpdate() and cleared by disconnect() and onDestroy() together with gatt.
     */
    OtaService otaService;
    
    OtaUpdateListener otaListener;
    
    File otaFile;
    
    Handler handler;
        
    private final BroadcastReceiver receiver = new GattAppReceiver(this);

    /**
     * Resets only device; gatt and otaService keep their values.
     */
    static void clearDevice(GattAppService service) {
        service.device = null;
    }

	@Override
    public void onCreate() {
		 
        super.onCreate();
        
        Log.d(TAG, "onCreate()");
        
		// set this service in a foreground state
        
        Notification notification = new Notification();
        
        startForeground(0x3e7, notification);
        
        // The Handler binds to the thread that runs onCreate(), so the connect timeout and the
        // Device Information reads run on that thread.
        handler = new Handler();

        filesPath = getFilesDir().getAbsolutePath();

        // The millisecond timestamp gives each service instance its own firmware file name, for
        // example ota1700000000000.hex.
        otaFileName = "ota" + System.currentTimeMillis() + ".hex";
        
        otaFilePath = filesPath + "/" + otaFileName;
        
        otaFile = new File(otaFilePath);
        
        BleUtils.checkSignature(this);
        
        // register bluetooth broadcast receiver
                
        IntentFilter filter = new IntentFilter();
        
        filter.addAction("com.elmevel.ble.sdk.gatt.action.connection_state");
        // This is the same action that readCharacteristic() broadcasts, so this service's receiver
        // also gets its own read results.
        filter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.read");
        filter.addAction("com.elmevel.ble.sdk.gatt.action.characteristic.write");
        
        registerReceiver(receiver, filter);
    }
	
	@Override
    public void onDestroy() {
		 
        super.onDestroy();
        
        // unregister bluetooth broadcast receiver
        
        try {
        	
        	// Unregistering a receiver that is not registered throws IllegalArgumentException; the
        	// exception is only logged so the GATT teardown below still runs.
        	unregisterReceiver(receiver);
        	
        } catch (Exception e) {
        	
        	Log.e(TAG, e.toString());
        }
        
        if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        } else {
        	
        	// The OTA service wrapper came from this profile, so it is dropped before the profile
        	// is finished.
        	otaService = null;
            
            gatt.unregisterAll();
            
            gatt.finish();
            
        	gatt = null;
        }
    }
	
    @Override
    public IBinder onBind(Intent intent) {
    	
        return binder;
    }

    public boolean init() {
    	
    	if (bluetoothAdapter == null) {
    		
    		// Fetched lazily and kept, so later calls reuse the same adapter; false means the
    		// device has no Bluetooth adapter.
    		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            
            if (bluetoothAdapter == null) {
            	
            	return false;
            }
    	}
    	
    	if (!bluetoothAdapter.isEnabled()) {
            
    		// enable() only starts switching the radio on, so init() returns true without waiting
    		// for the adapter to be ready.
    		bluetoothAdapter.enable();
        }
    	
        return true;
    }
    
    public int getProfileState() {
    	
    	if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        	// With no profile, the state is reported as disconnected instead of failing.
        	return BluetoothProfile.STATE_DISCONNECTED;
        	
        } else {
        	
        	return gatt.getLEProfileState();
        }
    }
    
	public void setRemoteDevice(BluetoothDevice device, String[] profiles) {
    	
		if (profiles == null) {
			
			throw new RuntimeException();
		}
		
		// an earlier profile (e.g. one still connecting after a link loss) is released first
		if (gatt != null) {
			gatt.unregisterAll();
			gatt.finish();
		}
		
        // Each call builds a new profile for the given profile list and binds it to the device.
        gatt = new SamsungGattProfile(getBaseContext(), profiles);
        
    	gatt.setRemoteDevice(device);
    	
    	this.device = device;
    }
    
	public BluetoothDevice getConnectedLEDevice()
	{
		if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        	return null;
        	
        } else {
        	
		    return gatt.getConnectedLEDevice();
        }
	}
	
	/**
	 * Answers from the UUIDs the BluetoothDevice object reports, not from the GATT services the
	 * profile discovered. A null service, no profile, no device or a null UUID array all give
	 * false.
	 */
	public boolean isRemoteDeviceSupportsService(UUID service) {
		
		if (service == null) {
			
			return false;
		}
		
		if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        	return false;
        	
        } else if (device == null) {
        	
        	Log.e(TAG, "BluetoothDevice is null");
        	
        	return false;
        }
		
		ParcelUuid[] uuids = device.getUuids();
		
		if (uuids != null) {
		
			for (ParcelUuid uuid : uuids) {
				
				// UUIDs are compared by their string form, so a match needs the same text as
				// ParcelUuid.toString() gives.
				if (uuid != null && uuid.toString().equals(service.toString())) {
					
					return true;
				}
			}
			
		}
		
		return false;
	}
	
	public void connect(String address) {
    	
		if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        } else {
        	
        	// Already connected to this same address: the link is kept and only discovery runs
        	// again.
        	if (getProfileState() == BluetoothProfile.STATE_CONNECTED &&
        			device != null && device.getAddress().equals(address)) {
            	
        		discoverCharacteristics();
            	
        	} else {
        		
        		// Relies on init() having set bluetoothAdapter.
        		BluetoothDevice deviceToConnect = bluetoothAdapter.getRemoteDevice(address);
        		
        		if (deviceToConnect != null) {
        			
	        		gatt.connectLEDevice(deviceToConnect);
        		
	        		device = deviceToConnect;
	        		
	        		// A timeout runnable is posted for every new connect attempt; nothing in this
	        		// class removes it if the link comes up earlier.
	        		handler.postDelayed(new ProfileRestartRunnable(this, deviceToConnect), 
	        				CONNECT_TIME_OUT_MILLIS);
        		}
        	}
        }
    }
	
	public void disconnect() {
    	
		if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        } else {
        	
        	otaService = null;
        	
        	// The connected device is read from the profile before the profile is finished and
        	// cleared, because getConnectedLEDevice() returns null once gatt is null.
        	gatt.disconnectLEDevice(getConnectedLEDevice());
        
        	gatt.unregisterAll();
        	
        	gatt.finish();
        	     
        	gatt = null;
        }
    }
    
    public GattServiceWrapper getService(UUID uuid) {
    	
    	if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        	return null;
        	
        } else {
        	
        	return gatt.getService(uuid);
        }
    }
	
    public BluetoothLEClientChar getCharacteristic(UUID serviceUuid, UUID charUuid) {
    	
    	if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        	return null;
        	
        } else {
        	
        	// Looks the characteristic up on the connected device, so it is null whenever no
        	// device is connected or discovery has not found it.
        	BluetoothLEClientChar characteristic = 
                    gatt.getCharacteristic(getConnectedLEDevice(), serviceUuid, charUuid);
            
            if (characteristic == null) {
            	
            	Log.e(TAG, "characteristic is null");
            }
            
            return characteristic;
        }
    }
    
    public void readRssi() {
    	
    	if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        } else {
        	
        	// The RSSI comes back through the profile, not from this call.
        	gatt.getRssiValue(getConnectedLEDevice());
        }
    }
    
    public void discoverCharacteristics() {
    	
    	if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        } else {
        	
        	gatt.discoverCharacteristics(getConnectedLEDevice());
        }
    }
    
	/**
	 * Reports the value the profile already holds for the characteristic; it does not start a new
	 * read on the device. It returns true only when a stored value exists and the broadcast was
	 * sent.
	 */
	public boolean readCharacteristic(UUID service, UUID characteristic) {
    	
		boolean result = false;
    	
    	if(gatt != null) {
    		
    		BluetoothLEClientChar retChar = 
                gatt.getCharacteristic(getConnectedLEDevice(), service, characteristic);
    		
    		if (retChar != null && retChar.getCharVaule() != null) {
    			
    			byte[] charValue = null;
    			
    			try {
    				
    				// If conversion throws, VALUE is sent as null and the method still returns
    				// true.
    				charValue = BleUtils.hexToBytes(retChar.getCharVaule());
    				
    			} catch (Exception e) {
    				
    				e.printStackTrace();
    			}
    			
	            Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.characteristic.read");
	                
	            intent.putExtra("UUID", retChar.getCharUUID());
	            intent.putExtra("VALUE", charValue);
	            
	            // Only receivers holding the package's RECV_BEIT permission get the broadcast.
	            sendBroadcast(intent, getPackageName() + ".RECV_BEIT");
	            
	            result = true;
    		}
    	}
    	
        return result;
    }
    
    /**
     * Same broadcast as the UUID overload, for a characteristic the caller has already looked up.
     */
    public boolean readCharacteristic(BluetoothLEClientChar characteristic) {
    	
    	boolean result = false;
    	
    	if(gatt != null && characteristic != null) {
    		
    		BluetoothLEClientChar retChar = characteristic;
    		
    		if (retChar != null && retChar.getCharVaule() != null) {
    			
    			byte[] charValue = null;
    			
    			try {
    				
    				charValue = BleUtils.hexToBytes(retChar.getCharVaule());
    				
    			} catch (Exception e) {
    				
    				e.printStackTrace();
    			}
    			
	            Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.characteristic.read");
	                
	            intent.putExtra("UUID", retChar.getCharUUID());
	            intent.putExtra("VALUE", charValue);
	            
	            sendBroadcast(intent, getPackageName() + ".RECV_BEIT");
	            
	            result = true;
    		}
    	}
    	
        return result;
    }
	
    /**
     * Stores the new value on the looked-up characteristic, then writes it with write type 1;
     * false when there is no profile or no such characteristic.
     */
    public boolean writeCharacteristic(UUID serviceUuid, UUID charUuid, byte[] charValue) {
    	
    	boolean result = false;
    	
    	if (gatt != null) {
            
    		BluetoothLEClientChar characteristic = 
    				gatt.getCharacteristic(getConnectedLEDevice(), serviceUuid, charUuid);

    		if (characteristic != null) {

    			characteristic.setCharValue(charValue);

    			result = gatt.writeCharacteristic(serviceUuid, characteristic, 1);
    		}
    	}
    	
    	return result;
    }
    
    public boolean writeCharacteristic(UUID serviceUuid, UUID charUuid, byte[] charValue, int writeType) {
    	
    	boolean result = false;
    	
    	if (gatt != null) {
            
    		BluetoothLEClientChar characteristic = 
    				gatt.getCharacteristic(getConnectedLEDevice(), serviceUuid, charUuid);

    		if (characteristic != null) {

    			characteristic.setCharValue(charValue);

    			result = gatt.writeCharacteristic(serviceUuid, characteristic, writeType);
    		}
    	}
    	
    	return result;
	}
    
    /**
     * Writes whatever value is already set on the given characteristic.
     */
    public boolean writeCharacteristic(UUID serviceUuid, BluetoothLEClientChar characteristic) {

    	if (gatt != null && characteristic != null) {

    		return gatt.writeCharacteristic(serviceUuid, characteristic, 1);
    	}

    	return false;
    }
    
    public boolean writeCharacteristic(UUID serviceUuid, BluetoothLEClientChar characteristic, int writeType) {

    	if (gatt != null && characteristic != null) {

    		return gatt.writeCharacteristic(serviceUuid, characteristic, writeType);
    	}

    	return false;
    }
    
    public boolean readBattery() {
    	
    	if (gatt == null) {
        	
        	return false;
        	
        } else {
        	
		    // The battery level arrives as a read broadcast; true only means a stored value
		    // existed.
		    return readCharacteristic(BATTERY_UUID, BATTERY_LEVEL_UUID);
        }
	}
    
    /**
     * All four characteristics must be present; if any one is missing, none of the reads is
     * scheduled.
     */
    public void readDeviceInformation() {
    	
    	if (gatt != null) {
    	
	    	GattServiceWrapper service = gatt.getService(DEVICE_INFORMATION_UUID);
	    	
	    	if (service == null) {
	    		
	    		Log.e(TAG, "Device Information service not found!");
	    		
	    		return;
	    	}
	    	
	    	// Lookups use the device field, not the profile's connected device.
	    	BluetoothLEClientChar modelNumberCharacteristic = service.getCharbyUUID(
	    			device, MODEL_NUMBER_UUID.toString());
	    	
	    	if(modelNumberCharacteristic == null) {
	    		
	    		Log.e(TAG, "Model Number charateristic not found!");
	    		
	    		return;
	    	}
	    	
	    	BluetoothLEClientChar serialNumberCharacteristic = service.getCharbyUUID(
	    			device, SERIAL_NUMBER_UUID.toString());

	    	if(serialNumberCharacteristic == null) {
	    		
	    		Log.e(TAG, "Serial Number charateristic not found!");
	    		
	    		return;
	    	}
	    	
	    	BluetoothLEClientChar firmwareRevisionCharacteristic = service.getCharbyUUID(
	    			device, FIRMWARE_REVISION_UUID.toString());
	    	
	    	if(firmwareRevisionCharacteristic == null) {
	    		
	    		Log.e(TAG, "Firmware Revision charateristic not found!");
	    		
	    		return;
	    	}
	    	
	    	BluetoothLEClientChar manufacturerNameCharacteristic = service.getCharbyUUID(
	    			device, MANUFACTURER_NAME_UUID.toString());

	    	if(manufacturerNameCharacteristic == null) {
	    		
	    		Log.e(TAG, "Manufacturer Name charateristic not found!");
	    		
	    		return;
	    	}
	
	    	// read the characteristics one second apart
	    	
	    	handler.postDelayed(new CharacteristicReadRunnable(this, modelNumberCharacteristic), 
					1000);
	    	
	    	// The four reads start at 1, 2, 3 and 4 seconds after this call, each through its own
	    	// runnable class.
	    	handler.postDelayed(new CharacteristicReadRetryRunnable(this, serialNumberCharacteristic), 
					2000);
	    	
	    	handler.postDelayed(new CharacteristicReadDelayedRunnable(this, firmwareRevisionCharacteristic), 
					3000);

	    	handler.postDelayed(new CharacteristicReadBackoffRunnable(this, manufacturerNameCharacteristic), 
					4000);
    	}
	}
	
	public void writeIasAlertLevel(int alertLevel) {
		
		if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        	return;
        }
		
		// Only the low 8 bits are kept, for example 258 becomes 2.
		byte[] charValue = {(byte)alertLevel};
		
		// The Immediate Alert write uses type 0, while writeLlsAlertLevel() below uses type 1 on
		// the same alert level characteristic under the Link Loss service.
		writeCharacteristic(IMMEDIATE_ALERT_UUID, ALERT_LEVEL_UUID, charValue, 0);
	}
	
	public void writeLlsAlertLevel(int alertLevel) {
		
		if (gatt == null) {
        	
        	Log.e(TAG, "BluetoothGatt is null");
        	
        	return;
        }
		
		byte[] charValue = {(byte)alertLevel};
		
		writeCharacteristic(LINK_LOSS_UUID, ALERT_LEVEL_UUID, charValue, 1);
	}
	
	public void otaUpdate(String url, OtaUpdateListener listener) {
	
		if (gatt == null) {
	    	
	    	Log.e(TAG, "BluetoothGatt is null");
	    	
	    	return;
	    }

		// The wrapper for OTA_SERVICE_UUID is cast to OtaService; null means the device did not
		// expose that service.
		otaService = (OtaService) getService(OTA_SERVICE_UUID);
		
		if (otaService == null) {
	    	
	    	Log.e(TAG, "OTA service is null");
	    	
	    	return;
	    }
		
		otaListener = listener;
		
		// a remote firmware image is downloaded first, a local one is used directly
		
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
		
			// The download target is filesPath plus otaFileName, the same file as otaFilePath and
			// otaFile; its progress comes back through GattServiceCallback.
			DownloadTask downloadTask = 
					new DownloadTask(this, url, filesPath, otaFileName);
			
			downloadTask.start(new GattServiceCallback(this));
			
			if (otaListener != null) {
				
				// onOtaUpdateStart() fires when the download starts, not when flashing begins.
				otaListener.onOtaUpdateStart();
			}
			
		} else {
		
			// Any other value, null included, is passed on as a local firmware path.
			otaService.setFirmwarePath(url);
			
			otaService.startUpdate(device);
			
			if (otaListener != null) {
				
				otaListener.onOtaUpdateStart();
			}
		}
	}
	
	public void registerWatcher(UUID serviceUuid) {
		
		if (gatt == null) {
			
			Log.e(TAG, "BluetoothGatt is null");
        	
        	return;
		}
		
		// gatt.getService() returns a GattServiceWrapper, used here as its
		// BluetoothLEClientService type.
		BluetoothLEClientService service = gatt.getService(serviceUuid);
		
		if (service != null) {
			
			service.registerWatcher();
		}
	}
	
	public void unRegisterWatcher(UUID serviceUuid) {
		
		if (gatt == null) {
			
			Log.e(TAG, "BluetoothGatt is null");
        	
        	return;
		}
		
		BluetoothLEClientService service = gatt.getService(serviceUuid);
		
		if (service != null) {
			
			service.unregisterWatcher();
		}
	}
	
	public boolean enableNotification(boolean enable, UUID serviceUuid, UUID charUuid) {
		
		boolean result = false;
		
		if (gatt == null) {

			Log.e(TAG, "BluetoothGatt is null");
        } else {

        	GattServiceWrapper service = gatt.getService(serviceUuid);
        	
        	result = SamsungGattProfile.enableNotification(enable, service, 
                    getConnectedLEDevice(), charUuid);
        	
        	// The watcher is registered after the request whatever its result, even when enable is
        	// false.
        	registerWatcher(serviceUuid);
        }

        return result;
	}
	
	public boolean enableIndication(boolean enable, UUID serviceUuid, UUID charUuid) {
		
		boolean result = false;
		
		if (gatt == null) {

			Log.e(TAG, "BluetoothGatt is null");
        } else {

        	GattServiceWrapper service = gatt.getService(serviceUuid);

        	result = SamsungGattProfile.enableIndication(enable, service, 
                    getConnectedLEDevice(), charUuid);
        	
        	registerWatcher(serviceUuid);
        }

        return result;
	}
}
