/*
 * Watches GATT broadcasts for GattAppService to drive a firmware update. A disconnect clears the
 * service's device. A read of the OTA result characteristic is turned into a status by
 * otaService.handleResult and reported to otaListener, followed by a progress report. A write to
 * the OTA write characteristic whose first byte is the launch id reports completion and deletes
 * the firmware file. The same write reports a result failure when no update is in progress.
 */
package com.elmevel.ble.sdk.samsung100;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

final class GattAppReceiver extends BroadcastReceiver {
	final GattAppService service;

	GattAppReceiver(final GattAppService service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("GattAppService", "action is " + action);
		if ("com.elmevel.ble.sdk.gatt.action.connection_state".equals(action)) {
			// Connect events are ignored; only disconnects are handled.
			if (!intent.getBooleanExtra("CONNECTED", false))
				GattAppService.clearDevice(this.service);
		} else {
			if ("com.elmevel.ble.sdk.gatt.action.characteristic.read"
					.equals(action)) {
				byte[] value= intent.getByteArrayExtra("VALUE");
				UUID uuid= UUID.fromString(intent
						.getStringExtra("UUID"));

				// Reads of other characteristics, or any read while no OTA service exists, fall
				// through to the return and do nothing.
				if (GattAppService.OTA_RESULT_CHARACTER_UUID
						.equals(uuid)
						&& (this.service.otaService != null)) {

					short result= this.service.otaService
							.handleResult(this.service.device, value);

					// One-byte buffer for the progress value; only element 0 is used.
					byte[] data= new byte[1];

					// Unknown status codes reach the default case and report nothing, but progress
					// is still reported after the switch.
					switch (result) {
					case GattAppService.UPDATE_STATUS_COMPLETE_SUCCESS:

						Log.d("GattAppService", "ota complete");

						if (this.service.otaListener != null) {
							this.service.otaListener.onOtaComplete();
						}
						// On success the downloaded firmware file is removed.
						this.service.otaFile.delete();

						break;
					default:
						break;
					case GattAppService.UPDATE_STATUS_WRITE_FAIL:

						Log.d("GattAppService", "ota write fail");

						if (this.service.otaListener != null) {
							this.service.otaListener.onOtaWriteFail();
						}
						break;
					case GattAppService.UPDATE_STATUS_ENABLE_FAIL:

						Log.d("GattAppService", "ota enable fail");

						if (this.service.otaListener != null) {
							this.service.otaListener.onOtaEnableFail();
						}
						break;
					case GattAppService.UPDATE_STATUS_LAUNCH_FAIL:

						Log.d("GattAppService", "ota launch fail");

						if (this.service.otaListener != null) {
							this.service.otaListener.onOtaLaunchFail();
						}

						break;
					}

					data[0]= this.service.otaService
							.getProgress();

					Log.d("GattAppService",
							"ota update progress:" + data[0]);

					if (this.service.otaListener != null) {
						this.service.otaListener.onOtaUpdateProgress(data[0]);
					}
				}

				return;

			}
			if ("com.elmevel.ble.sdk.gatt.action.characteristic.write"
					.equals(action)) {
				UUID uuid = UUID.fromString(intent
						.getStringExtra("UUID"));
				byte[] data= intent.getByteArrayExtra("VALUE");

				if (GattAppService.OTA_WRITE_CHARACTER_UUID
						.equals(uuid)
						&& (this.service.otaService != null)) {

					OtaService otaService =
							this.service.otaService;

					BluetoothDevice device= this.service.device;

					// isInProgress is called on the class, so it reflects OtaService state rather
					// than this instance.
					boolean isOtaInProgress = OtaService
							.isInProgress();

					// 117 ('u') marks the end of the update
					if ((data != null) && (data[0] == GattAppService.ID_LAUNCH)) {

						Log.d("GattAppService", "ota complete");

						if (this.service.otaListener != null) {
							this.service.otaListener.onOtaComplete();
						}

						this.service.otaFile.delete();
					}

					// This check does not depend on the launch check above. A launch write with no
					// update in progress therefore reports completion and then also a result
					// failure.
					if (!isOtaInProgress) {

						Log.d("GattAppService",
								"ota get result fail");

						if (this.service.otaListener != null) {
							this.service.otaListener
									.onOtaGetResultFail();
						}

					}
				}
			}
		}
	}
}
