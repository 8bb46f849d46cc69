/*
 * Android service that owns a single BluetoothGatt client and exposes it to bound clients through
 * a binder. connect creates or reuses the GATT connection, while the read, write, notification and
 * discovery methods do nothing, or return false or null, while bluetoothGatt is null. Results of
 * the asynchronous GATT operations arrive in the GattAppCallback held in gattCallback, not in the
 * return values here. init must run before connect, since it fills bluetoothManager and
 * bluetoothAdapter. OTA updates either start directly from a local file or first download the
 * image into the service's files directory.
 */
package com.elmevel.ble.sdk.google;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.elmevel.ble.util.BleUtils;
import com.elmevel.ble.sdk.BeitConstants;
import com.elmevel.ble.sdk.OtaUpdateListener;
import com.elmevel.ble.sdk.download.DownloadTask;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class GattAppService extends Service implements BeitConstants {
	/**
	 * Returned from onBind; the binder object is constructed with this service instance.
	 */
	private final IBinder binder = new GattAppBinder(this);

	/**
	 * Filled lazily by init; connect returns early while the adapter is still null.
	 */
	BluetoothManager bluetoothManager = null;
	BluetoothAdapter bluetoothAdapter = null;
	/**
	 * The one GATT client; null before the first connect and after doneWithDevice or onDestroy,
	 * which the GATT methods below check before use.
	 */
	BluetoothGatt bluetoothGatt = null;
	/**
	 * Kept across disconnects so connect can tell a reconnect to the same address from a new
	 * device.
	 */
	BluetoothDevice connectedDevice = null;
	Handler handler;
	/**
	 * Only stored and returned by setReconnect and getReconnect in this class.
	 */
	private boolean reconnectEnabled = false;
	/**
	 * filesDirPath, otaFileName and otaFilePath are fixed in onCreate; otaFile names the same path
	 * DownloadTask gets as directory plus file name.
	 */
	private String filesDirPath;
	private String otaFileName;
	String otaFilePath;
	File otaFile;
	OtaUpdater otaUpdater;
	OtaUpdateListener otaListener;

	/**
	 * Broadcasts a found device to receivers holding the app's RECV_BEIT permission.
	 */
	static void sendDeviceFoundBroadcast(GattAppService service, BluetoothDevice device) {
		Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.device_found");
		intent.putExtra("DEVICE", device);
		// Fixed RSSI of 255 in place of a measured value, with the connected-device source.
		intent.putExtra("RSSI", 255);
		intent.putExtra("SOURCE", DEVICE_SOURCE_CONNECTED);
		service.sendBroadcast(intent,
				service.getPackageName() + ".RECV_BEIT");
	}

	static void clearConnectedDevice(GattAppService service) {
		// With no recorded device, the next connect cannot take the reconnect path and builds a
		// fresh GATT client.
		service.connectedDevice = null;
	}

	public void connect(String address) {
		if (bluetoothAdapter == null) {
			return;
		}
		// getRemoteDevice throws IllegalArgumentException for a malformed address, so callers must
		// pass a valid one.
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			return;
		}
		// Asks the system, not this service, whether a GATT link to the device is already up.
		int connectionState = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
		// Already connected, and this service still holds its GATT client?
		if (connectionState == BluetoothProfile.STATE_CONNECTED && bluetoothGatt != null) {
			// Only service discovery is needed here, and no connect timeout is posted on this
			// path.
			bluetoothGatt.discoverServices();
		} else {            
			// Device different from the last time?
			String lastAddress = connectedDevice == null ? "" : connectedDevice.getAddress();
			if (address.equals(lastAddress) && bluetoothGatt != null) {
				// Try to reconnect.
				bluetoothGatt.connect();
			} else {
				// Previous was different device. Need to create new GATT, after closing the old one.
				if (bluetoothGatt != null) {
					bluetoothGatt.close();
				}
				// autoConnect false requests a direct connection attempt; all results go to
				// gattCallback.
				bluetoothGatt = device.connectGatt(this, false, gattCallback);
			}
			// Recorded on both the reconnect and new-client paths, so the next call compares
			// against this address.
			connectedDevice = device;
			// A timeout runnable with this service and the device is posted for every reconnect or
			// new connection attempt.
			handler.postDelayed(new AdapterResetRunnable(this, device), CONNECT_TIME_OUT_MILLIS);
		}
	}

	public void disconnect() {
		if (bluetoothGatt != null) {
			// The client itself stays allocated after disconnect, so a later connect to the same
			// address can reuse it.
			otaUpdater = null;
			bluetoothGatt.disconnect();
		}
	}

	public void discover() {
		if (bluetoothGatt != null) {
			bluetoothGatt.discoverServices();
		}
	}

	public void discoverCharacteristics() {
		this.discover();
	}

	public void doneWithDevice() {
		if (bluetoothGatt != null) {
			// close releases the client entirely, unlike disconnect; afterwards connect must build
			// a new one.
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	public boolean enableIndication(boolean enabled, BluetoothGattCharacteristic characteristic)  {
		boolean status = false;
		if (bluetoothGatt == null || characteristic == null) {
			return false;
		}
		// setCharacteristicNotification only enables delivery on this phone; the remote side
		// starts sending once its client configuration descriptor is written below.
		if (!bluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
			return false;
		}
		BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
		// Without that descriptor the method returns false even though local delivery was already
		// enabled.
		if (clientConfig != null) {
			if (enabled) {
				clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
			} else {
				clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			}
			characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			// true only means the write was queued; the outcome arrives in the descriptor-write
			// callback.
			status = bluetoothGatt.writeDescriptor(clientConfig);
		}
		return status;
	}

	public boolean enableIndication(boolean enabled, UUID serviceUUID, UUID characteristicUUID) {
		boolean status = false;
		if (bluetoothGatt != null) {
			// Same steps as the other overload after a lookup by UUIDs; an unknown service or
			// characteristic yields false.
			BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
			if (characteristic != null && bluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
				BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
				if (clientConfig != null) {
					if (enabled) {
						clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
					} else {
						clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
					}
					characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
					status = bluetoothGatt.writeDescriptor(clientConfig);
				}
			}
		}
		return status;
	}

	public boolean enableNotification(boolean enabled, BluetoothGattCharacteristic characteristic) {
		boolean status = false;
		if (bluetoothGatt != null && characteristic != null) {
			if (bluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
				BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
				if (clientConfig != null) {
					if (enabled) {
						// The notification value, where the enableIndication overloads write the
						// indication value; disabling writes the same value in every overload.
						clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					} else {
						clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
					}
					characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
					status = bluetoothGatt.writeDescriptor(clientConfig);
				}
			}
		}
		return status;
	}

	public boolean enableNotification(boolean enabled, UUID serviceUUID, UUID characteristicUUID)  {
		boolean status = false;
		if (bluetoothGatt != null) {
			BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
			if (characteristic != null) {
				if (bluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
					BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
					if (clientConfig != null) {
						if (enabled) {
							clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						} else {
							clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
						}
						characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
						status = bluetoothGatt.writeDescriptor(clientConfig);
					}
				}
			}
		}
		return status;
	}

	public BluetoothGattCharacteristic getCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
		BluetoothGattCharacteristic characteristic = null;
		// Returns null when there is no client or the service is absent, including before
		// discovery has filled the client's service list.
		if (bluetoothGatt != null) {
			BluetoothGattService service = bluetoothGatt.getService(serviceUUID);
			if (service != null) {
				characteristic = service.getCharacteristic(characteristicUUID);
			}
		}
		return characteristic;
	}

	public boolean getReconnect() {
		return reconnectEnabled;
	}

	public BluetoothGattService getService(UUID serviceUUID) {
		if(bluetoothGatt == null) {
			return null;
		} else {
			return bluetoothGatt.getService(serviceUUID);
		}
	}

	public List getServices() {
		if(bluetoothGatt == null) {
			return null;
		} else {
			return bluetoothGatt.getServices();
		}
	}

	public boolean init() {
		// First, check for the BluetoothManager
		if (bluetoothManager == null) {
			// Cached after the first success, so later calls skip these lookups.
			bluetoothManager = (BluetoothManager)getSystemService(BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				return false;
			}
		}
		// Get a reference to BluetoothAdapter through BluetoothManager.
		if (bluetoothAdapter == null) {
			bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter == null) {
				return false;
			}
		}
		// And we need to enable Bluetooth.
		if (!bluetoothAdapter.isEnabled()) {
			// enable only starts turning Bluetooth on and returns at once, so true here does not
			// mean the adapter is ready.
			bluetoothAdapter.enable();
		}
		return true;
	}

	public boolean isRemoteDeviceSupportsService( UUID uuid ) {
		boolean result = false;
		if (bluetoothGatt != null) {
			// Relies on discovery having run; before that getService finds nothing and this
			// returns false.
			if (bluetoothGatt.getService(uuid) != null) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public IBinder onBind( Intent intent ) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("GattAppService", "onCreate()");
		// Runs as a foreground service with notification id 999 and an empty Notification object.
		startForeground(999, new Notification());

		handler = new Handler();
		filesDirPath = getFilesDir().getAbsolutePath();
		// The millisecond timestamp gives each service instance its own file name: "ota", then the
		// current time, then ".hex".
		otaFileName = "ota" + System.currentTimeMillis() + ".hex";
		otaFilePath = filesDirPath + "/" + otaFileName;
		otaFile = new File(otaFilePath);

		BleUtils.checkSignature(this);
	}

	@Override
	public void onDestroy() {
		// Same as doneWithDevice, plus dropping any OTA updater.
		if (bluetoothGatt != null) {
			otaUpdater = null;
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
		super.onDestroy();
	}

	/**
	 * Starts an OTA update.
	 * @param filepath
	 * An http:// or https:// URL, in which case the binary is downloaded first,
	 * or the path of a local file, which is used for the OTA update immediately.
	 */
	public void otaUpdate(String filepath, OtaUpdateListener listener) {
		if (bluetoothGatt == null ) {
			Log.e("GattAppService", "BluetoothGatt is null");
		} else {
			// A new updater replaces any earlier one on each call, and the listener is kept in a
			// field reachable from code given this service.
			otaUpdater = new OtaUpdater(this);
			otaListener = listener;
			// A null path fails this check and goes to the local-file branch.
			if (filepath != null &&
				(filepath.startsWith("http://") ||
				filepath.startsWith("https://"))) {
				// Downloads to filesDirPath plus otaFileName, the same path as otaFile;
				// OtaEventListener receives the download events.
				DownloadTask task = new DownloadTask(this, filepath, filesDirPath, otaFileName);
				task.start(new OtaEventListener(this));
				if (otaListener != null) {
					// Reported right after task.start returns, not when the download completes.
					otaListener.onOtaUpdateStart();
				}
			} else {
				otaUpdater.setFilePath(filepath);
				otaUpdater.start();
				if (otaListener != null) {
					otaListener.onOtaUpdateStart();
				}
			}
		}
	}

	/**
	 * Tries to read the battery level from a Battery Service over GATT. If the read charateristic
	 * operation is started successfully it returns true. Information of the battery level will be
	 * received by a call to onCharacteristicRead callback.
	 *
	 * @return
	 * True if the initiation was successful.
	 */
	public boolean readBattery() {
		boolean status = false;
		if (bluetoothGatt != null) {
			BluetoothGattService batteryService = bluetoothGatt.getService(BATTERY_UUID);
			if (batteryService == null) {
				Log.e("GattAppService", "Battery service not found!");
			} else {
				BluetoothGattCharacteristic batteryLevelCharacteristic = batteryService.getCharacteristic(BATTERY_LEVEL_UUID);
				if (batteryLevelCharacteristic == null) {
					Log.e("GattAppService", "Battery Level charateristic not found!");
				} else {
					// Only starts the read; the new value arrives in the characteristic-read
					// callback.
					status = bluetoothGatt.readCharacteristic(batteryLevelCharacteristic);
					if (status == false) {
						Log.e("GattAppService", "Battery reading is failed!");
					}
					// getValue gives whatever the characteristic object already held, null if
					// nothing; the first byte is signed, so a stored 200 would log as -56.
					byte[] value = batteryLevelCharacteristic.getValue();
					if (value != null) {
						int level = value[0];
						Log.d("GattAppService", "level = " + level);
					}
				}
			}
		}
		return status;
	}

	public boolean readCharacteristic(BluetoothGattCharacteristic characteristic ) {
		boolean status = false;
		if (bluetoothGatt != null) {
			status = bluetoothGatt.readCharacteristic(characteristic);
		}
		return status;
	}

	public boolean readCharacteristic(UUID serviceUUID, UUID characteristicUUID ) {
		boolean status = false;
		if (bluetoothGatt != null && getCharacteristic(serviceUUID, characteristicUUID) != null) {
			// The characteristic is looked up twice, once to check that it exists and once to read
			// it.
			status = bluetoothGatt.readCharacteristic(getCharacteristic(serviceUUID, characteristicUUID));
		}
		return status;
	}

	public void readDeviceInformation() {
		if (bluetoothGatt != null) {
			BluetoothGattService deviceInfoService = bluetoothGatt.getService(DEVICE_INFORMATION_UUID);
			if (deviceInfoService == null) {
				Log.e("GattAppService", "Device Information service not found!");
			} else {
				BluetoothGattCharacteristic modelNumCharacteristic = deviceInfoService.getCharacteristic(MODEL_NUMBER_UUID);
				if (modelNumCharacteristic == null) {
					Log.e("GattAppService", "Model Number charateristic not found!");
				} else {
					BluetoothGattCharacteristic serialNumCharacteristic = deviceInfoService.getCharacteristic(SERIAL_NUMBER_UUID);
					if (serialNumCharacteristic == null) {
						Log.e("GattAppService", "Serial Number charateristic not found!");
					} else {
						BluetoothGattCharacteristic fwRevCharacteristic = deviceInfoService.getCharacteristic(FIRMWARE_REVISION_UUID);
						if (fwRevCharacteristic == null) {
							Log.e("GattAppService", "Firmware Revision charateristic not found!");
						} else {
							BluetoothGattCharacteristic manufNameCharacteristic = deviceInfoService.getCharacteristic(MANUFACTURER_NAME_UUID);
							if (manufNameCharacteristic == null) {
								Log.e("GattAppService", "Manufacturer Name charateristic not found!");
							} else {
								// Reads are scheduled only once all four characteristics exist,
								// firing at 1000, 2000, 3000 and 4000 ms, because the Android GATT
								// client handles one request at a time.
								int delay = 1000;
								handler.postDelayed(new CharacteristicReadRunnable(this, modelNumCharacteristic), delay);
								delay += 1000;
								handler.postDelayed(new CharacteristicReadRetryRunnable(this, serialNumCharacteristic), delay);
								delay += 1000;
								handler.postDelayed(new CharacteristicReadLaterRunnable(this, fwRevCharacteristic), delay);
								delay += 1000;
								handler.postDelayed(new CharacteristicReadAgainRunnable(this, manufNameCharacteristic), delay);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Tries to read the RSSI of the remote device over GATT. If the read
	 * operation is started successfully it returns true. Information of the RSSI level will be
	 * received in the onReadRemoteRssi() callback.
	 *
	 * @return
	 * True if the initiation was successful.
	 */
	public boolean readRssi() {  
		boolean status = false;
		if (bluetoothGatt != null) {
			status = bluetoothGatt.readRemoteRssi();
		}
		return status;
	}

	public void setReconnect(boolean enabled)  {
		reconnectEnabled = enabled;
	}

	public boolean writeCharacteristic( BluetoothGattCharacteristic characteristic ) {
		boolean result = false;
		if (bluetoothGatt != null) {
			result = bluetoothGatt.writeCharacteristic(characteristic);
		}
		return result;
	}

	public boolean writeCharacteristic( UUID serviceUUID, UUID characteristicUUID, byte[] bytes, int writeType )  {
		boolean status = false;
		if (bluetoothGatt != null) {
			BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUUID, characteristicUUID);
			if (characteristic != null) {
				// Value and write type are set on the characteristic object itself, so they stay
				// in place for later writes of it.
				characteristic.setValue(bytes);
				characteristic.setWriteType(writeType);
				status = bluetoothGatt.writeCharacteristic(characteristic);
			}
		}
		return status;
	}

	/**
	 * Tries to write the IAS Alert Level characteristic of an Immediate Alert Service over GATT.
	 * If the write charateristic operation is started successfully it returns true.
	 * Information of the status will be received by a call to onCharacteristicWrite() callback.
	 *
	 * @param
	 * level - Values are No Alert,Mild Alert or High Alert.
	 * @return
	 * True if the initiation was successful.
	 */
	public boolean writeIasAlertLevel( int level ) {
		boolean status = false;
		if (bluetoothGatt != null) {
			BluetoothGattService iasService = bluetoothGatt.getService(IMMEDIATE_ALERT_UUID);
			if (iasService == null) {
				Log.e("GattAppService", "Immediate Alert service not found!");
			} else {
				BluetoothGattCharacteristic alertLevelCharacteristic = iasService.getCharacteristic(ALERT_LEVEL_UUID);
				if (alertLevelCharacteristic == null) {
					Log.e("GattAppService", "Immediate Alert Level charateristic not found!");
				} else {
					int storedLevel = alertLevelCharacteristic.getWriteType();
					Log.d("GattAppService", "storedLevel() - storedLevel=" + storedLevel);
					// Packed as one unsigned byte at offset 0, e.g. level 2 becomes the single
					// byte 0x02.
					alertLevelCharacteristic.setValue(level, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
					// Written without response, so the device sends no acknowledgement.
					alertLevelCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
					status = bluetoothGatt.writeCharacteristic(alertLevelCharacteristic);
					Log.d("GattAppService", "writeIasAlertLevel() - status=" + status);
				}
			}
		}
		return status;
	}

	/**
	 * Tries to write the Link Lost Alert Level characteristic of an Link Loss Service over GATT.
	 * If the write characteristic operation is started successfully it returns true.
	 * Information of the status will be received by a call to onCharacteristicWrite() callback.
	 *
	 * @param
	 * level - Values are No Alert,Mild Alert or High Alert.
	 * @return
	 * True if the initiation was successful.
	 */
	public boolean writeLlsAlertLevel( int level ) {
		boolean status = false;
		if (bluetoothGatt != null) {
			BluetoothGattService refService = bluetoothGatt.getService(LINK_LOSS_UUID);
			if (refService == null) {
				Log.e("GattAppService", "link loss Alert service not found!");
			} else {
				BluetoothGattCharacteristic alertLevelCharacteristic = refService.getCharacteristic(ALERT_LEVEL_UUID);
				if (alertLevelCharacteristic == null) {
					Log.e("GattAppService", "link loss Alert Level charateristic not found!");
				} else {
					// Unlike the immediate alert write, this keeps the characteristic's existing
					// write type.
					alertLevelCharacteristic.setValue(level, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
					status = bluetoothGatt.writeCharacteristic(alertLevelCharacteristic);
					Log.d("GattAppService", "writeLlsAlertLevel() - status=" + status);
				}
			}
		}
		return status;
	}

	///////////////////////////////////////////////////////
	//
	//              EXTERNAL OBSERVERS
	//
	///////////////////////////////////////////////////////

	private final BluetoothGattCallback gattCallback = new GattAppCallback(this);
}
