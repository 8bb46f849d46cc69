/*
 * Receives the GATT library's callbacks inside the service and rebroadcasts each event as an
 * intent, which only receivers holding the package's RECV_BEIT permission get; the fragment's
 * receiver picks them up. On connect it announces the device and starts service discovery. On
 * disconnect it either reconnects or cancels and clears the device, depending on the service's
 * reconnect flag. Reads and writes on the OTA characteristics also drive the service's updater and
 * tell its listener about progress, completion and failures.
 */
package com.elmevel.ble.sdk.samsung200;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;
import com.samsung.android.sdk.bt.gatt.BluetoothGattDescriptor;

/*GattEventCallback class to receive any events from bluetooth*/
final class GattEventCallback extends BluetoothGattCallback {
    /**
     * The shared service whose gatt handle, updater, listener and OTA file these callbacks read;
     * it is set once in the constructor.
     */
    final GattAppService service;
    
    /**
     * This method is CallBack notify when device is connected or disconnected.
     * @param device
     * @param status
     * @param newState
     */
    public final void onConnectionStateChange(final BluetoothDevice device,
                                               final int status,
                                               final int newState) {
        // The broadcast goes out for every state change, before the connect or disconnect handling
        // below.
        final Intent intent = new Intent(
            "com.elmevel.ble.sdk.gatt.action.connection_state");
        intent.putExtra("ADDRESS", device.getAddress());
        // Only the connected state maps to true, so connecting and disconnecting are both reported
        // as not connected.
        intent.putExtra("CONNECTED", newState == BluetoothProfile.STATE_CONNECTED);
        intent.putExtra("STATUS", status);
        service.sendBroadcast(intent,
            service.getPackageName() + ".RECV_BEIT");
        // Both branches need the gatt handle; when it is null the state is still broadcast but
        // nothing else happens.
        if ((newState == BluetoothProfile.STATE_CONNECTED) && (service.mBluetoothGatt != null)) {
        	// The device is passed to broadcastDeviceFound with 255 in the rssi position and 2 last.
        	// Service discovery starts only after that.
        	GattAppService.broadcastDeviceFound(service,
            		device,
                    255, GattAppService.DEVICE_SOURCE_CONNECTED);
            // discover services once connected
            service.mBluetoothGatt.discoverServices(device);
        }
        if ((newState == BluetoothProfile.STATE_DISCONNECTED) && (service.mBluetoothGatt != null)) {
            // With reconnect on, a new connect is issued to the same device at once and the device
            // is not cleared.
            if (service.getReconnect()) {
                service.mBluetoothGatt.connect(device, false);
            } else {
                // cancelConnection runs before the service's clearDevice step.
                service.mBluetoothGatt.cancelConnection(device);
                GattAppService.clearDevice(service);
            }
        }
    }

    public final void onDescriptorWrite(final BluetoothGattDescriptor descriptor,
                                   final int status) {
        // The value is the descriptor's, but the UUID sent is its parent characteristic's, so the
        // receiver gets the characteristic UUID rather than the descriptor's own.
        final byte[] value = descriptor.getValue();
        final String charUuid = descriptor.getCharacteristic().getUuid()
                .toString();
        final Intent intent = new Intent(
            "com.elmevel.ble.sdk.gatt.action.descriptor.write");
        intent.putExtra("UUID", charUuid);
        intent.putExtra("STATUS", status);
        intent.putExtra("VALUE", value);
        service.sendBroadcast(intent,
            service.getPackageName() + ".RECV_BEIT");
    }
    
    /**
     * This method is CallBack notify when a remote characteristic notification has been sent.
     * @param characteristic
     */
    public final void onCharacteristicChanged(final BluetoothGattCharacteristic characteristic) {
        // Notifications go through the read path with status 0, so receivers cannot tell a
        // notification from a read. A notification on the OTA result characteristic also drives
        // the updater.
        Log.d("GattAppService", "Callback triggered as a result of a remote characteristic["
                    + characteristic.getUuid()
                    + "] notification.");
        onCharacteristicRead(characteristic, 0);
    }

    /**
     * This method is CallBack notify when a read operation is completed.
     * @param characteristic
     * @param status
     */
    public final void onCharacteristicRead(final BluetoothGattCharacteristic characteristic,
                                     final int status) {
    	  // The broadcast is sent before any OTA handling, for every status and UUID.
    	  byte[] recvBuffer = characteristic.getValue();
        final String charUuid = characteristic.getUuid().toString();
        final Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.characteristic.read");
        intent.putExtra("UUID", charUuid);
        intent.putExtra("STATUS", status);
        intent.putExtra("VALUE", recvBuffer);
        service.sendBroadcast(intent,service.getPackageName() + ".RECV_BEIT");
        
        // we receive from OTA_RESULT_CHARACTER_UUID channel to judge OTA
        if ((status == 0)
                         && GattAppService.OTA_RESULT_CHARACTER_UUID.toString().equals(charUuid)) {
            // OTA result handling runs only for a successful read on the OTA result
            // characteristic, and only while an updater exists.
            if (service.otaUpdater != null) {
                // parseResult turns the raw bytes into a status code. Each known code fires its
                // listener callback, unknown codes fall through, and progress is reported in every
                // case.
                short result = service.otaUpdater.parseResult(recvBuffer);
                byte progress = 0;
                switch (result) {
                case GattAppService.UPDATE_STATUS_COMPLETE_SUCCESS:
                    Log.d("GattAppService", "ota complete");
                    // Each listener call is skipped when no listener is set, but the file deletion
                    // on success still happens.
                    if (service.otaUpdateListener != null) {
                        service.otaUpdateListener.onOtaComplete();
                    }
                    // On success the OTA file is deleted after the listener has been told.
                    service.otaFile.delete();
                    break;
                case GattAppService.UPDATE_STATUS_ENABLE_FAIL:
                    Log.d("GattAppService", "ota enable fail");
                    if (service.otaUpdateListener != null) {
                        service.otaUpdateListener.onOtaEnableFail();
                    }
                    break;
                case GattAppService.UPDATE_STATUS_WRITE_FAIL:
                    Log.d("GattAppService", "ota write fail");
                    if (service.otaUpdateListener != null) {
                        service.otaUpdateListener.onOtaWriteFail();
                    }
                    break;
                case GattAppService.UPDATE_STATUS_LAUNCH_FAIL:
                    Log.d("GattAppService", "ota launch fail");
                    if (service.otaUpdateListener != null) {
                        service.otaUpdateListener.onOtaLaunchFail();
                    }
                    break;
                default:
                    break;
                }
                // Progress is read from the updater after the result is parsed, so the listener
                // gets it even after a failure or completion.
                progress = service.otaUpdater.getProgress();
                Log.d("GattAppService", "ota update progress:" + progress);
                if (service.otaUpdateListener != null) {
                    service.otaUpdateListener.onOtaUpdateProgress(progress);
                }
            }
            
        }
    }

/**
 * broadcasts that a characteristic write operation was completed.
 * @param characteristic
 * @param status
 */
    public final void onCharacteristicWrite(final BluetoothGattCharacteristic characteristic,
                                      final int status) {
    	byte[] sendBuffer = characteristic.getValue();
        final String charUuid = characteristic.getUuid().toString();
        final Intent intent = new Intent(
            "com.elmevel.ble.sdk.gatt.action.characteristic.write");
        intent.putExtra("UUID", charUuid);
        intent.putExtra("STATUS", status);
        intent.putExtra("VALUE", sendBuffer);
        service.sendBroadcast(intent,
            service.getPackageName() + ".RECV_BEIT");
        
        // we receive writing command from OTA_WRITE_CHARACTER_UUID to update process
        if ( (status == 0)
                       && GattAppService.OTA_WRITE_CHARACTER_UUID.toString().equals(charUuid)) {
            if (service.otaUpdater != null) {
                // Readiness is sampled before the launch check. Any write that leaves no result
                // ready reports a get-result failure, even the launch write.
                boolean ready = service.otaUpdater.isResultReady();
                // 117 in the first byte marks the final OTA write
                if (sendBuffer != null && sendBuffer[0] == GattAppService.ID_LAUNCH) {
                    Log.d("GattAppService", "ota complete");
                    if (service.otaUpdateListener != null) {
                        service.otaUpdateListener.onOtaComplete();
                    }
                    service.otaFile.delete();
                }
                
                if (!ready) {
                    Log.d("GattAppService", "ota get result fail");
                    if (service.otaUpdateListener != null) {
                        service.otaUpdateListener.onOtaGetResultFail();
                    }
                }
            }
        }
    }

    /** Device scan callback.
    * @param device
    * @param rssi
    * @param scanRecord
    */

    public final void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Log.d("GattAppService", "onScanResult() - device="
                + device + ", rssi=" + rssi);
        // Devices that isNonDiscoverable flags are only logged. Others go to broadcastDeviceFound with the
        // scan rssi and 0.
        if (!GattAppService.isNonDiscoverable(scanRecord)) {
            // Scan results carry the scan source tag, so receivers can tell them apart from the
            // connected-device announcement.
            GattAppService.broadcastDeviceFound(service,
                device, rssi, GattAppService.DEVICE_SOURCE_SCAN);
        } else {
            Log.i("GattAppService", "device =" + device
                        + " is in Brodacast mode, hence not displaying");
        }
    }

    /** Broadcasts a service list updates.
     * @param device
     * @param status
     */
    public final void onServicesDiscovered(BluetoothDevice device, int status) {
        // The discovery status goes out unchanged; the fragment's receiver treats any nonzero
        // value as a failure and disconnects.
        final Intent intent = new Intent(
            "com.elmevel.ble.sdk.gatt.action.characteristic.refreshed");
        intent.putExtra("ADDRESS", device.getAddress());
        intent.putExtra("STATUS", status);
        service.sendBroadcast(intent,
            service.getPackageName() + ".RECV_BEIT");
    }
    
    /**
     * This method is CallBack that remote device RSSI has been read.
     * @param device
     * @param rssi
     * @param status
     */
    public final void onReadRemoteRssi(BluetoothDevice device, int rssi,
                                 int status) {
        // Failed RSSI reads are dropped, so the fragment's rssiRead sees only successful readings.
        if (status == 0) {
            Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.rssi");
            intent.putExtra("RSSI", rssi);
            service.sendBroadcast(intent,
                service.getPackageName() + ".RECV_BEIT");
        }
    }

    /**
     * @param service
     */
    GattEventCallback(final GattAppService service) {
        // The service is fixed at construction, and every callback acts on that one instance.
        this.service = service;
    }
}
