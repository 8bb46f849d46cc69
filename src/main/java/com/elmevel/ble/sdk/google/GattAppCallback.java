/*
 * Turns GATT events from the platform into intents under com.elmevel.ble.sdk.gatt.action names,
 * which this class sends only to receivers holding the package's RECV_BEIT permission. Connection
 * changes drive service discovery or teardown, and reads and writes on the OTA characteristics are
 * also fed to the service's otaUpdater, whose parsed results and progress go to otaListener. All
 * shared state lives on GattAppService; this class keeps none of its own.
 */
package com.elmevel.ble.sdk.google;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;

final class GattAppCallback extends BluetoothGattCallback {
    final GattAppService service;

    GattAppCallback(GattAppService service) {
        this.service = service;
    }


    @Override
    public final void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
        Log.d("GattAppService", "Callback triggered as a result of a remote characteristic[" + characteristic.getUuid() + "] notification.");
        // Notifications are handled as successful reads, so they produce characteristic.read
        // broadcasts and can carry OTA results too.
        onCharacteristicRead(bluetoothGatt, characteristic, BluetoothGatt.GATT_SUCCESS);
    }


    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue();
        String charUuid = characteristic.getUuid().toString();
        Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.characteristic.read");
        intent.putExtra("UUID", charUuid);
        intent.putExtra("STATUS", status);
        intent.putExtra("VALUE", value);
        // The broadcast is sent whatever the status; only the OTA handling below requires
        // GATT_SUCCESS.
        service.sendBroadcast(intent, service.getPackageName() + ".RECV_BEIT");
        // OTA handling needs success, the OTA result characteristic and an active updater; the
        // response value is then parsed into a status code.
        if (status == BluetoothGatt.GATT_SUCCESS && GattAppService.OTA_RESULT_CHARACTER_UUID.toString().equals(charUuid) && service.otaUpdater != null) {
            short result = service.otaUpdater.parseResponse(value);
            byte progress = 0;
            // Unlisted result codes match no case; on complete success the OTA file is deleted
            // even when no listener is set.
            switch (result) {
                case GattAppService.UPDATE_STATUS_COMPLETE_SUCCESS:
                    Log.d("GattAppService", "ota complete");
                    if (service.otaListener != null) {
                        service.otaListener.onOtaComplete();
                    }
                    service.otaFile.delete();
                    break;
                case GattAppService.UPDATE_STATUS_ENABLE_FAIL:
                    Log.d("GattAppService", "ota enable fail");
                    if (service.otaListener != null) {
                        service.otaListener.onOtaEnableFail();
                        break;
                    }
                    break;
                case GattAppService.UPDATE_STATUS_WRITE_FAIL:
                    Log.d("GattAppService", "ota write fail");
                    if (service.otaListener != null) {
                        service.otaListener.onOtaWriteFail();
                        break;
                    }
                    break;
                case GattAppService.UPDATE_STATUS_LAUNCH_FAIL:
                    Log.d("GattAppService", "ota launch fail");
                    if (service.otaListener != null) {
                        service.otaListener.onOtaLaunchFail();
                        break;
                    }
                    break;
            }
            // Progress is reported after every parsed response, including complete, failed and
            // unlisted codes.
            progress = service.otaUpdater.getProgress();
            byte tmp = progress;
            Log.d("GattAppService", "ota update progress:" + tmp);
            if (service.otaListener != null) {
                service.otaListener.onOtaUpdateProgress(tmp);
            }
        }
    }


    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value = characteristic.getValue();
        String charUuid = characteristic.getUuid().toString();
        Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.characteristic.write");
        intent.putExtra("UUID", charUuid);
        intent.putExtra("STATUS", status);
        intent.putExtra("VALUE", value);
        service.sendBroadcast(intent, service.getPackageName() + ".RECV_BEIT");
        // Only successful writes to the OTA write characteristic, with an updater present, reach
        // the checks below.
        if (status == BluetoothGatt.GATT_SUCCESS && GattAppService.OTA_WRITE_CHARACTER_UUID.toString().equals(charUuid) && service.otaUpdater != null) {
            boolean ready = service.otaUpdater.isResultReady();
            // A write whose first byte is ID_LAUNCH marks the update complete and deletes the OTA
            // file; a null value skips this check.
            if (value != null && value[0] == GattAppService.ID_LAUNCH) {
                Log.d("GattAppService", "ota complete");
                if (service.otaListener != null) {
                    service.otaListener.onOtaComplete();
                }
                service.otaFile.delete();
            }
            // This failure is reported independently of the launch check, so one write can yield
            // both onOtaComplete and onOtaGetResultFail.
            if (!ready) {
                Log.d("GattAppService", "ota get result fail");
                if (service.otaListener != null) {
                    service.otaListener.onOtaGetResultFail();
                }
            }
        }
    }


    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        BluetoothDevice device = gatt.getDevice();
        Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.connection_state");
        intent.putExtra("ADDRESS", device.getAddress());
        // CONNECTED is true only for STATE_CONNECTED; connecting and disconnecting states are sent
        // as false.
        intent.putExtra("CONNECTED", newState == BluetoothProfile.STATE_CONNECTED);
        intent.putExtra("STATUS", status);
        service.sendBroadcast(intent, service.getPackageName() + ".RECV_BEIT");
        // The connected device is announced (device_found, source 2) before discovery starts.
        if (newState == BluetoothProfile.STATE_CONNECTED && service.bluetoothGatt != null) {
            GattAppService.sendDeviceFoundBroadcast(service, device);
            // Discovery runs on the service's stored gatt, and its result arrives in
            // onServicesDiscovered.
            service.bluetoothGatt.discoverServices();
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTED && service.bluetoothGatt != null) {
            // With reconnect enabled, the same gatt reconnects and nothing is torn down or
            // cleared.
            if (service.getReconnect()) {
                service.bluetoothGatt.connect();
                return;
            }
            // Otherwise the link is closed, the connected device is cleared, and the service is
            // told it is done with the device, in that order.
            service.bluetoothGatt.disconnect();
            GattAppService.clearConnectedDevice(service);
            service.doneWithDevice();
        }
    }


    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The UUID sent is the owning characteristic's, not the descriptor's, so receivers match
        // it against characteristic UUIDs.
        byte[] value = descriptor.getValue();
        String charUuid = descriptor.getCharacteristic().getUuid().toString();
        Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.descriptor.write");
        intent.putExtra("UUID", charUuid);
        intent.putExtra("STATUS", status);
        intent.putExtra("VALUE", value);
        service.sendBroadcast(intent, service.getPackageName() + ".RECV_BEIT");
    }


    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // Failed RSSI reads produce no broadcast, so receivers never see a value from a failed
        // read.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.rssi");
            intent.putExtra("RSSI", rssi);
            service.sendBroadcast(intent, service.getPackageName() + ".RECV_BEIT");
        }
    }


    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A discovery that finds no services is restarted and nothing is broadcast, so listeners
        // wait until services appear.
        if (gatt.getServices().size() == 0) {
            Log.d("GattAppService", "services size = 0, discover services again.");
            gatt.discoverServices();
            return;
        }
        BluetoothDevice device = gatt.getDevice();
        Intent intent = new Intent("com.elmevel.ble.sdk.gatt.action.characteristic.refreshed");
        intent.putExtra("ADDRESS", device.getAddress());
        // The status is passed on as is; BleBroadcastReceiver disconnects on any nonzero status.
        intent.putExtra("STATUS", status);
        service.sendBroadcast(intent, service.getPackageName() + ".RECV_BEIT");
    }
}
