/*
 * Drives a Bluetooth LE blood-pressure monitor over a UART characteristic pair, using frames of
 * the form FF FE length checksum command payload. A connect sequence runs as a chain. Enabling
 * notifications leads to a UART init write, and confirming that write sends the handshake. Each
 * good reply then triggers the next step: device id, time sync, single-measure permission, then a
 * record-count query. Incoming notifications are unwrapped in characteristicRead and queued on a
 * receive thread. Replies are decoded by handleResponse, which records progress as bits in
 * measureStatus. measurement and syncRecords check those bits before they send the start-measure
 * or record-count command. Offline records are read one index at a time and are deleted on the
 * device once all have been read.
 */
package com.elmevel.tonometer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmevel.ble.sdk.ConnectionListener;
import com.elmevel.ble.sdk.UartWriter;
import com.elmevel.ble.sdk.google.BLEBaseFragment;
import com.elmevel.login_sdk.util.ExecutorServiceUtil;
import com.elmevel.tonometer.ui.DeviceInfo;
import com.elmevel.tonometer.calc.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Acts as a view-less fragment; all of its behaviour comes from GATT callbacks, handler-posted
 * runnables and the public measurement, syncRecords and OTA entry points.
 */
public class BLEGoogleFragment extends BLEBaseFragment implements UuidConstants {
	private Handler handler;
	/**
	 * Created and started in onCreate and stopped in onDestroy. It receives the unwrapped UART
	 * payloads, and its buffer is cleared on both connect and disconnect.
	 */
	private GoogleBleReceiveThread commandThread;
	/**
	 * Last cuff pressure from command 33, kept so the heartbeat dialog for command 34 can show it
	 * again.
	 */
	int airPressure;
	/**
	 * Raw result byte of the device-id reply. Only 162 lets the sequence continue, and measurement
	 * and syncRecords check for the same value.
	 */
	int deviceIdResult;
	boolean measuredSingle;
	private ConnectionListener connectionListener;
	/**
	 * recordCount comes from the command 4 reply. recordIndex is 1-based and goes out as the
	 * single index byte of each record request.
	 */
	int recordCount;
	boolean readingRecords;
	int recordIndex;
	private ProgressDialog uploadDialog;
	/**
	 * When true, a record-count reply only updates the activity badge; when false, it starts
	 * reading records. queryRecordCount sets it and syncRecords clears it.
	 */
	boolean offlineMode;
	boolean destroyed;
	ProgressDialog otaDialog;
	DeviceInfo deviceInfo;
	private ProgressDialog messageDialog;
	boolean connected;
	/**
	 * Bit flags. 1 means connected, 2 means time synced, 4 means single measure allowed, 8 means a
	 * measurement is running and 0x10 means the delete succeeded. Each reply sets its bit on 0x55
	 * and clears it otherwise.
	 */
	int measureStatus;
	
	public BLEGoogleFragment() {
		// Passes the UUID strings inherited from UuidConstants to the base fragment.
		super(uuidStrings);
	}
	
	/**
	 * Handshake is command 0 with payload 0x55. After fillChecksum the frame is FF FE 04 59 00 55,
	 * because the checksum is 0x04 + 0x00 + 0x55 = 0x59.
	 */
	final void startConnect(){
		byte handshake[] = new byte[6];
		handshake[0] = -1;
        handshake[1] = -2;
        handshake[4] = 0;
        handshake[5] = 85;
        fillChecksum(handshake);
        UartWriter.writeUart(getMainService(), handshake);
		// The runnable is posted 2000 ms later whether or not a reply has come. What it does on
		// that delay is up to GoogleRetryStepOneRunnable.
		handler.postDelayed(new GoogleRetryStepOneRunnable(this), 2000L);
	}
	
	/**
	 * Command 5 asks for one stored record; the index is cut to one byte. For index 1 the frame is
	 * FF FE 04 0A 05 01, since 4 + 5 + 1 = 10.
	 */
	private void requestRecord(int index) {
        byte[] frame = new byte[6];
        frame[0] = -1;
        frame[1] = -2;
        frame[4] = 5;
        frame[5] = (byte) index;
        fillChecksum(frame);
        UartWriter.writeUart(getMainService(), frame);
    }
	
    /**
     * The first call creates and shows the dialog with its max fixed. Later calls only move the
     * progress, so a new max is ignored until dismissUploadProgress nulls the field.
     */
    final void showUploadProgress(int max, int progress) {
        if (this.uploadDialog == null) {
            this.uploadDialog = new ProgressDialog(getActivity());
            this.uploadDialog.setTitle(R.string.uploading_data);
            this.uploadDialog.setIndeterminate(false);
            this.uploadDialog.setCancelable(false);
            this.uploadDialog.setCanceledOnTouchOutside(false);
            this.uploadDialog.setMax(max);
            this.uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.uploadDialog.setProgress(progress);
            this.uploadDialog.show();
        } else if (uploadDialog.isShowing()) {
            uploadDialog.setProgress(progress);
        }
    }

    /**
     * The dialog is built but not shown in this method. The listener receives the fragment, which
     * holds the dialog in otaDialog, and showDisconnectedGUI dismisses it if it is still showing.
     */
    static void startOtaUpdate(BLEGoogleFragment fragment, String path) {
        // OTA only starts in the ready state. Otherwise the call does nothing.
        if (fragment.getState() == STATE_READY) {
            fragment.stopReadingRSSI();
            fragment.otaDialog = new ProgressDialog(fragment.getActivity());
            fragment.otaDialog.setTitle(R.string.ota_updating);
            fragment.otaDialog.setIndeterminate(false);
            fragment.otaDialog.setCancelable(false);
            fragment.otaDialog.setCanceledOnTouchOutside(false);
            fragment.otaDialog.setMax(100);
            fragment.otaDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            fragment.getMainService().otaUpdate(path, new GoogleOtaUpdateListener(fragment));
        }
    }

    // Parses a response frame from the monitor (FF FE length checksum command payload...)
    // and advances the connect / measure / record sync sequence.
    static void handleResponse(BLEGoogleFragment fragment, byte[] data) {
        int fallback = 0;
        if (data != null) {
            // Every byte read from the frame falls back to 0 when the array is too short. A
            // truncated frame is therefore parsed with zeros instead of throwing.
            byte checksum = data.length > 3 ? data[3] : (byte) 0;
            int command = data.length > 4 ? data[4] & 0xff : 0;
            int result = data.length > 5 ? data[5] & 0xff : 0;
            // The received checksum sits at index 3 and is compared with a sum recomputed the same
            // way fillChecksum builds it.
            if (checksum != calcChecksum(data)) {
                // Checksum mismatch: reply with a NAK (0xAA) for the same command
                byte[] nak = new byte[6];
                nak[0] = -1;
                nak[1] = -2;
                nak[4] = (byte) command;
                nak[5] = -86;
                fillChecksum(nak);
                UartWriter.writeUart(fragment.getMainService(), nak);
            } else {
                switch (command) {
                    case 0: {
                        String msg = "收到回复手机连接成功命令。结果：" + Utils.toHex(result);
                        // Only 0x55 counts as success; any other result clears bit 1, and the
                        // dialog reports the failure.
                        fragment.measureStatus = result == 85 ? fragment.measureStatus | 1 : fragment.measureStatus & ~1;
                        if ((fragment.measureStatus & 1) == 1) {
                            fragment.requestDeviceId();
                            return;
                        }
                        fragment.showDialog("手机连接血压计失败");
                        return;
                    }
                    case 1: {
                        String msg = "收到回复获取DEVICE_ID命令。结果：" + Utils.toHex(result);
                        fragment.deviceIdResult = result;
                        // 162 is 0xA2. Any other value stops the chain here, and the stored value
                        // makes later measurement and syncRecords calls refuse.
                        if (fragment.deviceIdResult == 162) {
                            fragment.syncTime();
                            return;
                        }
                        fragment.showDialog("DEVICE ID 错误");
                        return;
                    }
                    case 2: {
                        String msg = "收到回复同步时间命令。结果：" + Utils.toHex(result);
                        fragment.measureStatus = result == 85 ? fragment.measureStatus | 2 : fragment.measureStatus & ~2;
                        if ((fragment.measureStatus & 2) == 2) {
                            fragment.measurementSingle();
                            return;
                        }
                        fragment.showDialog("同步时间失败");
                        return;
                    }
                    case 3: {
                        String msg = "收到回复单次测量允许命令。结果：" + Utils.toHex(result);
                        // This is the last step of the connect chain. Once permission is granted,
                        // the dialog closes and the count query is sent; queryRecordCount also
                        // sets offlineMode, so that reply only refreshes the badge.
                        fragment.measureStatus = result == 85 ? fragment.measureStatus | 4 : fragment.measureStatus & ~4;
                        if ((fragment.measureStatus & 4) == 4) {
                            fragment.closeDialog();
                            fragment.showMessage("蓝牙连接成功，请把袖带均匀妥贴地缠在上臂");
                            fragment.queryRecordCount();
                            // deviceInfo is created just before the standard device-information
                            // reads are requested, because characteristicRead writes into it as
                            // each value arrives.
                            fragment.deviceInfo = new DeviceInfo();
                            fragment.getMainService().readDeviceInformation();
                            return;
                        }
                        fragment.showDialog("启动单次测量失败");
                        return;
                    }
                    case 4: {
                        int lowByte = (data.length > 6 ? data[6] & 0xff : 0) & 0xff;
                        // The count is big-endian in bytes 5 and 6. For example, 01 02 gives
                        // 0x0102 = 258.
                        fragment.recordCount = (data.length > 5 ? data[5] & 0xff : 0) << 8 & 0xff00 | lowByte;
                        String msg = "收到回复查询记录笔数命令。结果：" + fragment.recordCount;
                        if (fragment.offlineMode) {
                            if (fragment.getActivity() instanceof MainActivity) {
                                ((MainActivity) fragment.getActivity()).setBadgeCount(fragment.recordCount);
                            }
                            return;
                        }
                        if (fragment.recordCount > 0) {
                            fragment.readingRecords = true;
                            // Reading starts at index 1, and the progress dialog is opened with
                            // the total as its max.
                            fragment.recordIndex = 1;
                            String progressMsg = "读取第" + fragment.recordIndex + "笔记录...";
                            fragment.requestRecord(fragment.recordIndex);
                            fragment.showUploadProgress(fragment.recordCount, fragment.recordIndex);
                            return;
                        }
                        // A count of zero resets the read state. dismissUploadProgress only
                        // reports when an upload dialog is actually showing.
                        fragment.readingRecords = false;
                        fragment.recordCount = 0;
                        fragment.recordIndex = 0;
                        fragment.dismissUploadProgress();
                        return;
                    }
                    case 5: {
                        int year = data.length > 5 ? data[5] & 0xff : 0;
                        int month = data.length > 6 ? data[6] & 0xff : 0;
                        int day = data.length > 7 ? data[7] & 0xff : 0;
                        int hour = data.length > 8 ? data[8] & 0xff : 0;
                        int minute = data.length > 9 ? data[9] & 0xff : 0;
                        int highLowByte = (data.length > 11 ? data[11] & 0xff : 0) & 0xff;
                        // Stored systolic values arrive in tenths, with the top bit of byte 10
                        // masked off. For example, 04 B0 is 1200, and Math.round(1200 / 10.0)
                        // gives 120.
                        int high = Math.round((((data.length > 10 ? data[10] & 0xff : 0) & 0x7f) << 8 & 0xff00 | highLowByte)
                                / 10.0F);
                        int low = (data.length > 12 ? data[12] & 0xff : 0) & 0xff;
                        int heartRate = (data.length > 13 ? data[13] & 0xff : 0) & 0xff;
                        String msg = "收到回复上传记录命令。时间：" + year + month + day + hour + minute
                                + "，高压：" + high + "，低压：" + low + "，心率：" + heartRate;
                        // Each field is zero-padded to two digits to match yyMMddHHmm, and the
                        // text is parsed in the device's local time zone.
                        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm", Locale.getDefault());
                        long time;
                        try {
                            time = format.parse(String.format("%02d", Integer.valueOf(year))
                                    + String.format("%02d", Integer.valueOf(month))
                                    + String.format("%02d", Integer.valueOf(day))
                                    + String.format("%02d", Integer.valueOf(hour))
                                    + String.format("%02d", Integer.valueOf(minute))).getTime();
                        } catch (ParseException ex) {
                            // A parse failure is rethrown unchecked, so it escapes handleResponse
                            // instead of skipping the record.
                            throw new RuntimeException(ex);
                        }
                        int level = Utils.isDiffInRange(high, low);
                        // The record is handed to the shared executor, so saving it does not block
                        // reading the next one.
                        ExecutorServiceUtil.getInstance().execute(new GoogleOfflineMeasurementRunnable(fragment, time, high, low, heartRate, level));
                        fragment.recordIndex++;
                        // Stops after recordIndex passes recordCount, e.g. count 3 reads 1, 2, 3. The
                        // index goes out as one byte, so at most the first 255 records are read.
                        if (fragment.recordIndex <= fragment.recordCount && fragment.recordIndex <= 0xFF) {
                            String progressMsg = "读取第" + fragment.recordIndex + "笔记录...";
                            fragment.requestRecord(fragment.recordIndex);
                            fragment.showUploadProgress(fragment.recordCount, fragment.recordIndex);
                            return;
                        }
                        // This must be taken before the counters are reset below. It is false when
                        // the 255 cap stopped the loop early.
                        boolean readAll = fragment.recordIndex > fragment.recordCount;
                        fragment.readingRecords = false;
                        fragment.recordCount = 0;
                        fragment.recordIndex = 0;
                        // readingRecords is already false at this point, so dismissUploadProgress
                        // reports the upload as complete.
                        fragment.dismissUploadProgress();
                        // After every record is read, they are all deleted on the device (kept when
                        // some could not be read). A successful delete reply re-queries the count to
                        // refresh the badge.
                        if (readAll) {
                            fragment.clearRecord();
                        }
                        return;
                    }
                    case 6:
                        // Delete reply. On 0x55 the count is queried again in offline mode, which
                        // only updates the badge.
                        fragment.measureStatus = result == 85 ? fragment.measureStatus | 0x10 : fragment.measureStatus & ~0x10;
                        if ((fragment.measureStatus & 0x10) == 16) {
                            fragment.queryRecordCount();
                            return;
                        }
                        fragment.showDialog("删除所有记录失败");
                        return;
                    case 32: {
                        String msg = "收到回复开始测量命令。结果：" + Utils.toHex(result);
                        // Bit 8 marks a measurement in progress. measurement and syncRecords
                        // refuse while it is set, and a result or error frame clears it.
                        fragment.measureStatus = result == 85 ? fragment.measureStatus | 8 : fragment.measureStatus & ~8;
                        if ((fragment.measureStatus & 8) == 8) {
                            fragment.showDialog("保持安静，请确定袖带与心脏部位保持同高");
                            return;
                        }
                        fragment.showDialog("开始测量失败");
                        return;
                    }
                    case 33: {
                        // Each pushed message from the device (commands 33 to 36) is acknowledged
                        // with 0x55 before it is decoded.
                        fragment.sendAck(command);
                        // Pressure is big-endian in bytes 5 and 6 with the top bit masked. For
                        // example, 00 B4 gives 180.
                        fragment.airPressure = Math.round((data.length > 6 ? data[6] & 0xff : 0) & 0xff
                                | 0xff00 & ((data.length > 5 ? data[5] & 0xff : fallback) & 0x7f) << 8);
                        String msg = "收到上传气压命令。气压：" + fragment.airPressure;
                        fragment.showDialog("气压：" + fragment.airPressure + "，---");
                        return;
                    }
                    case 34:
                        fragment.sendAck(command);
                        // No new pressure arrives with this frame, so the dialog repeats the last
                        // one from command 33.
                        fragment.showDialog("气压：" + fragment.airPressure + "，检测到心跳...");
                        return;
                    case 35: {
                        fragment.sendAck(command);
                        fragment.closeDialog();
                        int highLowByte = (data.length > 6 ? data[6] & 0xff : 0) & 0xff;
                        // Unlike stored records, a live systolic value is used as it comes,
                        // without dividing by ten. For example, 00 78 is 120.
                        int high = Math.round(((data.length > 5 ? data[5] & 0xff : 0) & 0x7f) << 8 & 0xff00 | highLowByte);
                        int low = (data.length > 7 ? data[7] & 0xff : 0) & 0xff;
                        int heartRate = (data.length > 8 ? data[8] & 0xff : fallback) & 0xff;
                        String msg = "收到传送测量结果命令。高压：" + high + "，低压：" + low + "，心率：" + heartRate;
                        Intent intent = new Intent("com.elmevel.tonometer.ACTION_EXTRA_MEASURE");
                        intent.putExtra("hightPressure", high);
                        intent.putExtra("lowPressure", low);
                        intent.putExtra("heartRate", heartRate);
                        // The broadcast goes only to receivers holding the package's RECV_BEIT
                        // permission. It carries systolic, diastolic and heart rate under the keys
                        // shown.
                        fragment.getActivity().sendBroadcast(intent,
                                fragment.getActivity().getPackageName() + ".RECV_BEIT");
                        break;
                    }
                    case 36: {
                        fragment.sendAck(command);
                        String msg = "收到错误命令。错误码：" + result;
                        switch (result) {
                            case 1:
                                fragment.showDialog("错误：检测不到心跳");
                                break;
                            case 2:
                                fragment.showDialog("错误：打气过慢或漏气");
                                break;
                            case 3:
                                fragment.showDialog("错误：找不到高压值,袖带气压不足");
                                break;
                            case 4:
                                fragment.showDialog("错误：打气气压过高,袖带口堵死");
                                break;
                            case 5:
                                fragment.showDialog("错误：找不到低压值,脉搏幅值太低");
                                break;
                            case 6:
                                fragment.showDialog("错误：放气速度过快");
                                break;
                            case 7:
                                fragment.showDialog("错误：放气速度过慢");
                                break;
                            case 8:
                                fragment.showDialog("错误：高压值超出设定测量范围");
                                break;
                            case 9:
                                fragment.showDialog("错误：低压值超出设定测量范围");
                                break;
                            case 10:
                                fragment.showDialog("错误：心率值超出设定测量范围");
                                break;
                            case 11:
                                fragment.showDialog("错误：校准数据错误");
                                break;
                            default:
                                fragment.showDialog("错误");
                                break;
                        }
                        break;
                    }
                    default:
                        // Unknown commands are dropped without an acknowledgement and leave bit 8
                        // as it was.
                        return;
                }
                // Measurement finished (result or error): clear the "measuring" flag
                fragment.measureStatus &= ~8;
            }
        }
    }
	
	/**
	 * The length byte must be written before the checksum, because the checksum sum starts at
	 * index 2. For a 6-byte frame the length byte is 4.
	 */
	private static void fillChecksum(byte[] frame){
		frame[2] = (byte)(-2 + frame.length);
		frame[3] = calcChecksum(frame);
	}
	
	/**
	 * Sums every byte from index 2 on, except the checksum slot at index 3, with byte overflow
	 * wrapping modulo 256. Arrays shorter than 3 bytes give 0.
	 */
	private static byte calcChecksum(byte[] frame){
		int length = frame.length;
		byte checksum = 0;
		for (int i = 2; i < length; i++) {
			if (i != 3) {
				checksum += frame[i];
			}
		}
		return checksum;
	}
	
	/**
	 * Command 1 has no payload, so the 5-byte frame is FF FE 03 04 01, since 3 + 1 = 4.
	 */
	final void requestDeviceId() {
		byte[] frame = new byte[5];
		frame[0] = -1;
		frame[1] = -2;
		frame[4] = 1;
		BLEGoogleFragment.fillChecksum(frame);
		UartWriter.writeUart(getMainService(), frame);
		// Posted after 2000 ms, just like the other steps of the connect chain.
		handler.postDelayed(new GoogleRetryVersionRunnable(this), 2000L);
	}
	
	/**
	 * Echoes the received command with payload 0x55.
	 */
	private void sendAck(int command) {
		byte[] frame = new byte[6];
		frame[0] = -1;
		frame[1] = -2;
		frame[4] = (byte)command;
		frame[5] = 85;
		fillChecksum(frame);
		UartWriter.writeUart(getMainService(), frame);
	}
	
	final void syncTime() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DAY_OF_MONTH);
		int hour = ca.get(Calendar.HOUR_OF_DAY);
		int minute = ca.get(Calendar.MINUTE);
		int second = ca.get(Calendar.SECOND);
		byte[] frame = new byte[11];
		frame[0] = -1;
		frame[1] = -2;
		frame[4] = 2;
		// Keeps the characters after the first two, so a four-digit year goes out as its last two
		// digits.
		frame[5] = (byte)Integer.parseInt(String.valueOf(year).substring(2));
		// Calendar months are zero-based, so one is added to send 1 to 12.
		frame[6] = (byte)(month + 1);
		frame[7] = (byte)day;
		frame[8] = (byte)hour;
		frame[9] = (byte)minute;
		frame[10] = (byte)second;
		fillChecksum(frame);
		UartWriter.writeUart(getMainService(), frame);
		// Time sync is an 11-byte frame, so its length byte is 9. The step-two runnable is posted
		// after 2000 ms.
		handler.postDelayed(new GoogleRetryStepTwoRunnable(this), 2000L);
	}
	
	final void queryRecordCount() {
        // Forces badge-only handling of the reply. That is why this method suits the connect chain
        // and the refresh after a delete, but not a user-started sync.
        offlineMode = true;
        byte[] frame = new byte[5];
        frame[0] = -1;
        frame[1] = -2;
        frame[4] = 4;
        BLEGoogleFragment.fillChecksum(frame);
        UartWriter.writeUart(getMainService(), frame);
    }
	
    /**
     * The message depends on readingRecords. A disconnect in the middle of a read reports an
     * interrupted upload, while the normal end of a read has already cleared the flag and reports
     * completion.
     */
    final void dismissUploadProgress() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            uploadDialog = null;
            if (readingRecords) {
                showMessage("上传离线数据中断");
            } else {
                showMessage("上传离线数据完成");
            }
        }
    }
    
    @Override
    public void characteristicRead(UUID uuid, byte[] value) {
        String msg = "characteristicRead:" + uuid.toString() + "," + Utils.toHexString(value);
        // Standard device-information characteristics fill deviceInfo one field at a time, in
        // whatever order they arrive.
        if (MODEL_NUMBER_UUID.equals(uuid) || SERIAL_NUMBER_UUID.equals(uuid) || FIRMWARE_REVISION_UUID.equals(uuid) || MANUFACTURER_NAME_UUID.equals(uuid)) {
            if (MODEL_NUMBER_UUID.equals(uuid)) {
                deviceInfo.modelNumber = Utils.bytesToString(value, "UTF-8");
            } else if (SERIAL_NUMBER_UUID.equals(uuid)) {
                deviceInfo.serialNumber = Utils.bytesToString(value, "UTF-8");
            } else if (FIRMWARE_REVISION_UUID.equals(uuid)) {
                deviceInfo.firmwareRevision = Utils.bytesToString(value, "UTF-8");
            } else if (MANUFACTURER_NAME_UUID.equals(uuid)) {
                deviceInfo.manufacturerName = Utils.bytesToString(value, "UTF-8");
            }
            // Once every field is present, the device is connected and it offers the OTA service,
            // the firmware version check starts.
            if (deviceInfo.isComplete() && getMainService() != null && getDevice() != null && getMainService().isRemoteDeviceSupportsService(OTA_SERVICE_UUID)) {
                new FirmwareVersionChecker(this).start();
            }
        } else if (uartReadUuid.equals(uuid) && value != null && value.length > 2 && value[0] == 33) {
            int length = value[1] & 0xff;
            // A declared length larger than the bytes that arrived drops the whole notification
            // instead of reading past the array.
            if (length > value.length - 2) {
                return;
            }
            byte[] data = new byte[length];
            System.arraycopy(value, 2, data, 0, data.length);
            commandThread.enqueue(data);
        }
    }

	@Override
	public void characteristicWrite(UUID uuid, byte[] value) {
		String msg = "characteristicWrite:" + uuid.toString() + "," + Utils.toHexString(value);
		if (this.uartWriteUuid.equals(uuid)) {
			// This matches the 4-byte uart_init write starting 21 01 from descriptorWrite, so the
			// handshake goes out only after that write is confirmed.
			if (value.length == 4 && value[0] == 33) {
				if (value[1] == 1) {
					startConnect();
				}
			}
			
		}
	}

    public void clearRecord() {
        byte[] frame = new byte[5];
        frame[0] = -1;
        frame[1] = -2;
        frame[4] = 6;
        fillChecksum(frame);
        UartWriter.writeUart(getMainService(), frame);
    }

    public void closeDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }
    
    @Override
    public void connect() {
        super.connect();
    }
    
    @Override
    public void descriptorWrite(UUID uuid, byte[] value, int status) {
        // A failed descriptor write ends the connection instead of leaving the link half set up.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            getMainService().disconnect();
            return;
        }

        // Reaching this point means notifications on the UART read characteristic, requested in
        // showConnectedGUI, are active.
        if (uuid.equals(uartReadUuid)) {
            connected = true;
            commandThread.clearBuffer();
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
            // 初始化状态
            // initState
            measureStatus = 0;
            deviceIdResult = 0;
            airPressure = 0;
            recordCount = 0;
            recordIndex = 0;
            readingRecords = false;
            // Starts with 0x21 0x01, the same header that characteristicWrite waits for before it
            // calls startConnect.
            byte[] uart_init = { 0x21, 0x01, 0x06, 0x01 };
		    boolean b = getMainService().writeCharacteristic(UartWriter.uartServiceUuid, UartWriter.uartWriteUuid, uart_init, 2);
		    Log.d("WIOUtils", "UART_init:"+UartWriter.toHexString(uart_init)+"," + b);
        }
    }
    
    @Override
    public void disconnect() {
        super.disconnect();
    }
    
    /**
     * The checks follow the order of the connect chain. Each one only reports which step is
     * missing and sends nothing, unlike syncRecords.
     */
    public void measurement() {
        if ((measureStatus & 1) != 1) {
            showMessage("手机连接血压计失败或者正在连接中，请稍后再试...");
            return;
        }
        if (deviceIdResult != 162) {
            showMessage("DEVICE ID 错误");
            return;
        }
        if ((measureStatus & 2) != 2) {
            showMessage("同步时间失败或者正在连接中，请稍后再试...");
            return;
        }
        if ((measureStatus & 4) != 4) {
            showMessage("启动单次测量失败或者正在启动中，请稍后再试...");
            return;
        }
        // Refuses while bit 8 is set, so only one measurement runs at a time.
        if ((measureStatus & 8) == 8) {
            showMessage("测量中...");
            return;
        }
        byte[] frame = new byte[5];
        frame[0] = -1;
        frame[1] = -2;
        frame[4] = 32;
        BLEGoogleFragment.fillChecksum(frame);
        UartWriter.writeUart(getMainService(), frame);
        // Sends start-measure (command 32); the measurement runnable is posted 2000 ms later.
        handler.postDelayed(new GoogleMeasurementRunnable(this), 2000L);
    }

    /**
     * Command 3 asks permission for a single measurement. It is called from the time-sync reply
     * and again from syncRecords.
     */
    public void measurementSingle() {
        byte[] frame = new byte[5];
        frame[0] = -1;
        frame[1] = -2;
        frame[4] = 3;
        BLEGoogleFragment.fillChecksum(frame);
        UartWriter.writeUart(getMainService(), frame);
        handler.postDelayed(new GoogleSingleMeasurementRunnable(this), 2000L);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with no Looper argument, so it binds to the thread running onCreate, and every
        // delayed runnable runs there.
        handler = new Handler();
        destroyed = false;
        // Started here and stopped in onDestroy, so it lives as long as the fragment.
        commandThread = new GoogleBleReceiveThread(this);
        commandThread.start();
    }
    
    @Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState){
        // Returns an empty view; the fragment has no visible layout of its own.
        return new View(getActivity());
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Stops the receive thread after destroyed is set.
        commandThread.stopReceiving();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void rssiRead(int s) {
    }
    
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }
    
    @Override
    public void setGUI() {
    }
    
    @Override
    public void showConnectedGUI() {
        boolean b = getMainService().enableNotification(true, UartWriter.uartServiceUuid, UartWriter.uartReadUuid);
        Log.d("WIOUtils", "enableNotification:" + b);
    }
    
    @Override
    public void showConnectingGUI() {
        showDialog("蓝牙连接中...");
    }

    /**
     * A single dialog is reused. While it is showing, only the text changes; otherwise the text is
     * set and the dialog is shown again.
     */
    public void showDialog(final String msg) {
        if (messageDialog == null) {
            messageDialog = new ProgressDialog(getActivity());
            messageDialog.setCancelable(true);
            messageDialog.setCanceledOnTouchOutside(true);
        } else {
            if (messageDialog.isShowing()) {
                messageDialog.setMessage(msg);
                return;
            }
        }
        messageDialog.setMessage(msg);
        messageDialog.show();
    }

    @Override
    public void showDisconnectedGUI() {
        // Clears the connection flag and queued data and closes any open dialogs. An active record
        // read is reported as interrupted.
        connected = false;
        commandThread.clearBuffer();
        closeDialog();
        showMessage("蓝牙已断开");
        dismissUploadProgress();

        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
        if (otaDialog != null && otaDialog.isShowing()) {
            otaDialog.dismiss();
        }
        // The badge is cleared because the count cannot be refreshed while disconnected.
        if ((getActivity() instanceof MainActivity)) {
            ((MainActivity) getActivity()).setBadgeCount(0);
        }
    }

	/**
	 * Each unmet step of the connect chain is sent again from the point where it stopped, before
	 * the user is told to retry.
	 */
	public void syncRecords() {
        if ((measureStatus & 1) != 1) {
            startConnect();
            showMessage("手机连接血压计失败或者正在连接中，请稍后再试...");
            return;
        }
        if (deviceIdResult != 162) {
            requestDeviceId();
            showMessage("DEVICE ID 错误");
            return;
        }
        if ((measureStatus & 2) != 2) {
            syncTime();
            showMessage("同步时间失败或者正在连接中，请稍后再试...");
            return;
        }
        if ((measureStatus & 4) != 4) {
            measurementSingle();
            showMessage("启动单次测量失败或者正在启动中，请稍后再试...");
            return;
        }
        if ((measureStatus & 8) == 8) {
            showMessage("测量中，请稍后再试...");
            return;
        }
        // Refuses while records are being read, so two reads cannot share recordIndex.
        if (readingRecords) {
            showMessage("正在同步记录中，请稍等");
            return;
        }
        // Clearing offlineMode makes the command 4 reply start reading records from index 1
        // instead of only updating the badge.
        offlineMode = false;
        byte[] frame = new byte[5];
        frame[0] = -1;
        frame[1] = -2;
        frame[4] = 4;
        BLEGoogleFragment.fillChecksum(frame);
        UartWriter.writeUart(getMainService(), frame);
    }
}
