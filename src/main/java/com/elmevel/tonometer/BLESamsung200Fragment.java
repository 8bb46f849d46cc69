/*
 * Runs a blood pressure monitor over a BLE UART link from a fragment whose own view is an empty
 * View. Once notifications on the UART read characteristic are on, descriptorWrite resets the
 * session and writes an init frame. The echo of that write starts a chain in which each reply
 * handled by handlePacket sends the next command: handshake, device id, time sync,
 * single-measurement enable, then a record-count query and a device-information read. Incoming
 * UART frames are unwrapped in characteristicRead and queued on packetReader, and replies set bits
 * in stateFlags that measurement and syncRecords check before sending. Offline records are then
 * fetched one at a time, handed to a shared executor, and cleared from the device once every one
 * has been read.
 */
package com.elmevel.tonometer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmevel.ble.sdk.ConnectionListener;
import com.elmevel.ble.sdk.UartWriter;
import com.elmevel.ble.sdk.samsung200.BLEBaseFragment;
import com.elmevel.login_sdk.util.ExecutorServiceUtil;
import com.elmevel.tonometer.calc.Utils;
import com.elmevel.tonometer.ui.DeviceInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Frames sent to the device are FF FE, a length byte, a checksum byte, a command byte and optional
 * data, and they are written through UartWriter.writeUart on the main service.
 */
public class BLESamsung200Fragment extends BLEBaseFragment implements
        UuidConstants {
    private static final String TAG = "WIOUtils";
    /**
     * Device id from the last 0x01 reply; only 0xa2 lets the chain and later commands go on.
     */
    int deviceId;
    /**
     * Step bits: 0x01 handshake done, 0x02 time synced, 0x04 single measurement enabled, 0x08
     * measurement running, 0x10 records cleared.
     */
    int stateFlags;
    /**
     * Last cuff pressure from a 0x21 push, kept so the 0x22 heartbeat message can show it.
     */
    int cuffPressure;
    /**
     * Number of offline records the device reported; recordIndex is the 1-based record asked for
     * next, and both go back to 0 when a sync ends.
     */
    int recordCount;
    int recordIndex;
    /**
     * True while an offline sync runs; finishOfflineSync picks its message from it and syncRecords
     * refuses a second sync.
     */
    boolean readingOffline;
    /**
     * Decides what the 0x04 count reply does: true (set by requestRecordCount) only updates the
     * badge, false (set by syncRecords) starts reading records.
     */
    boolean queryOnly;
    boolean connected;
    ProgressDialog otaProgressDialog;
    private ProgressDialog messageDialog;
    private ProgressDialog syncProgressDialog;
    boolean destroyed;
    private Handler handler;
    /**
     * Optional; told about a connection in descriptorWrite and about a disconnect in
     * showDisconnectedGUI.
     */
    private ConnectionListener connectionListener;
    private PacketParserThread packetReader;
    DeviceInfo deviceInfo;

    public BLESamsung200Fragment() {
        // Hands the UUID list from UuidConstants to the base fragment.
        super(uuidStrings);
    }

    /**
     * Sends command 0x00 with data 0x55 and schedules CheckBit0Runnable for 2000 ms later. Bytes 2
     * and 3 stay zero for fillPacketHeader, giving FF FE 04 59 00 55, since 0x04 + 0x00 + 0x55 =
     * 0x59.
     */
    final void sendHandshake() {
        byte[] handshake = new byte[6];
        handshake[0] = (byte) 0xFF;
        handshake[1] = (byte) 0xFE;
        handshake[4] = (byte) 0x00;
        handshake[5] = (byte) 0x55;
        fillPacketHeader(handshake);
        UartWriter.writeUart(getMainService(), handshake);
        handler.postDelayed(new CheckBit0Runnable(this), 2000);
    }

    /**
     * Asks for the offline record with the given index using command 0x05, and the record comes
     * back as a 0x05 packet. The index is cast to one byte, so index 1 gives FF FE 04 0A 05 01.
     */
    private void sendRecordAck(int recordId) {
        byte[] recordAck = new byte[6];
        recordAck[0] = (byte) 0xFF;
        recordAck[1] = (byte) 0xFE;
        recordAck[4] = (byte) 0x05;
        recordAck[5] = (byte) recordId;
        fillPacketHeader(recordAck);
        UartWriter.writeUart(getMainService(), recordAck);
    }

    /**
     * Creates the sync dialog on the first call, and its maxProgress is fixed from then on; later
     * calls only move the bar while it shows. finishOfflineSync sets the field back to null, so
     * the next sync builds a dialog with its own maximum.
     */
    final void showSyncProgress(int maxProgress, int progress) {
        if (syncProgressDialog == null) {
            syncProgressDialog = new ProgressDialog(getActivity());
            syncProgressDialog.setTitle(R.string.loading_offline);
            syncProgressDialog.setIndeterminate(false);
            syncProgressDialog.setCancelable(false);
            syncProgressDialog.setCanceledOnTouchOutside(false);
            syncProgressDialog.setMax(maxProgress);
            syncProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            syncProgressDialog.setProgress(progress);
            syncProgressDialog.show();
        } else if (syncProgressDialog.isShowing()) {
            syncProgressDialog.setProgress(progress);
        }
    }

    /**
     * Does nothing unless the base state is STATE_READY. RSSI reading is stopped first; the
     * progress dialog is built with a 0 to 100 range but not shown in this method, and
     * OtaProgressListener receives this fragment.
     */
    void startOtaUpdate(String firmwarePath) {
        if (getState() == STATE_READY) {
            stopReadingRSSI();
            otaProgressDialog = new ProgressDialog(getActivity());
            otaProgressDialog.setTitle(R.string.ota_updating);
            otaProgressDialog.setIndeterminate(false);
            otaProgressDialog.setCancelable(false);
            otaProgressDialog.setCanceledOnTouchOutside(false);
            otaProgressDialog.setMax(100);
            otaProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            getMainService().otaUpdate(firmwarePath, new OtaProgressListener(this));
        }
    }

    /**
     * Missing bytes read as 0 instead of throwing, so even a short packet reaches the checksum
     * test. Most cases return; only 0x23 and 0x24 break out to the line after the switch.
     */
    void handlePacket(byte[] packet) {
        if (packet == null) {
            return;
        }
        byte checksum = packet.length > 3 ? packet[3] : (byte) 0;
        int command = packet.length > 4 ? packet[4] & 0xff : 0;
        int result = packet.length > 5 ? packet[5] & 0xff : 0;
        // The received byte 3 is compared with a checksum recomputed over the packet; on a
        // mismatch nothing is parsed and no state changes.
        if (checksum != computeChecksum(packet)) {
            // checksum mismatch: answer the command with 0xAA
            byte[] nack = new byte[6];
            nack[0] = (byte) 0xFF;
            nack[1] = (byte) 0xFE;
            nack[4] = (byte) command;
            nack[5] = (byte) 0xAA;
            fillPacketHeader(nack);
            UartWriter.writeUart(getMainService(), nack);
            return;
        }
        switch (command) {
            case 0x00: {
                String logMessage = "收到回复手机连接成功命令。结果：" + Utils.toHex(result);
                // Bit 0 is set only for result 0x55 and cleared for any other result, so a failed
                // repeat handshake also withdraws an earlier success; the 0x02, 0x03, 0x06 and
                // 0x20 replies treat their bits the same way.
                stateFlags = result == 0x55 ? stateFlags | 0x01 : stateFlags & ~0x01;
                if ((stateFlags & 0x01) == 0x01) {
                    requestDeviceId();
                    return;
                }
                showDialog("手机连接血压计失败");
                return;
            }
            case 0x01: {
                String logMessage = "收到回复获取DEVICE_ID命令。结果：" + Utils.toHex(result);
                deviceId = result;
                // Any other id stops the chain here with an error dialog and leaves deviceId
                // holding that value, which measurement and syncRecords then reject.
                if (deviceId == 0xa2) {
                    syncTime();
                    return;
                }
                showDialog("DEVICE ID 错误");
                return;
            }
            case 0x02: {
                String logMessage = "收到回复同步时间命令。结果：" + Utils.toHex(result);
                stateFlags = result == 0x55 ? stateFlags | 0x02 : stateFlags & ~0x02;
                if ((stateFlags & 0x02) == 0x02) {
                    measurementSingle();
                    return;
                }
                showDialog("同步时间失败");
                return;
            }
            case 0x03: {
                String logMessage = "收到回复单次测量允许命令。结果：" + Utils.toHex(result);
                stateFlags = result == 0x55 ? stateFlags | 0x04 : stateFlags & ~0x04;
                if ((stateFlags & 0x04) == 0x04) {
                    // Last step of the chain: the connecting dialog closes, a badge-only count is
                    // requested, and deviceInfo is created before readDeviceInformation so
                    // characteristicRead has an object to fill.
                    closeDialog();
                    showMessage("蓝牙连接成功，请把袖带均匀妥贴地缠在上臂");
                    requestRecordCount();
                    deviceInfo = new DeviceInfo();
                    getMainService().readDeviceInformation();
                    return;
                }
                showDialog("启动单次测量失败");
                return;
            }
            case 0x04: {
                int countLow = packet.length > 6 ? packet[6] & 0xff : 0;
                // The count is big-endian in bytes 5 and 6; 0x01 0x2C gives 0x012C = 300.
                recordCount = (packet.length > 5 ? packet[5] & 0xff : 0) << 8 & 0xff00 | countLow;
                String logMessage = "收到回复查询记录笔数命令。结果：" + recordCount;
                // A badge-only query stops here and leaves recordIndex and readingOffline as they
                // are.
                if (queryOnly) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setBadgeCount(recordCount);
                    }
                    return;
                }
                if (recordCount > 0) {
                    readingOffline = true;
                    // Records are numbered from 1; asking for record 1 starts the loop that the
                    // 0x05 case carries on.
                    recordIndex = 1;
                    String progressMessage = "读取第" + recordIndex + "笔记录...";
                    sendRecordAck(recordIndex);
                    showSyncProgress(recordCount, recordIndex);
                    return;
                }
                readingOffline = false;
                recordCount = 0;
                recordIndex = 0;
                // finishOfflineSync shows a message only while a sync dialog is showing, so an
                // empty device reports nothing.
                finishOfflineSync();
                return;
            }
            case 0x05: {
                // Bytes 5 to 9 hold a two-digit year, month, day, hour and minute, read as plain
                // numbers.
                int year = packet.length > 5 ? packet[5] & 0xff : 0;
                int month = packet.length > 6 ? packet[6] & 0xff : 0;
                int day = packet.length > 7 ? packet[7] & 0xff : 0;
                int hourOfDay = packet.length > 8 ? packet[8] & 0xff : 0;
                int minute = packet.length > 9 ? packet[9] & 0xff : 0;
                // Systolic is 15 bits from bytes 10 and 11 with the top bit of byte 10 masked off;
                // 0x04 0xD8 is 1240 tenths, which rounds to 124.
                int systolicLow = packet.length > 11 ? packet[11] & 0xff : 0;
                // systolic pressure is sent in tenths
                int systolic = Math.round((((packet.length > 10 ? packet[10] & 0xff : 0) & 0x7f) << 8 & 0xff00
                        | systolicLow) / 10.0F);
                int diastolic = packet.length > 12 ? packet[12] & 0xff : 0;
                int heartRate = packet.length > 13 ? packet[13] & 0xff : 0;
                String logMessage = "收到回复上传记录命令。时间：" + year + month + day + hourOfDay + minute
                        + "，高压：" + systolic + "，低压：" + diastolic + "，心率：" + heartRate;
                // Each field is padded to two digits to fit yyMMddHHmm, and the text is parsed in
                // the phone's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm", Locale.getDefault());
                long time;
                try {
                    time = format.parse(String.format("%02d", year)
                            + String.format("%02d", month)
                            + String.format("%02d", day)
                            + String.format("%02d", hourOfDay)
                            + String.format("%02d", minute)).getTime();
                } catch (ParseException e) {
                    // The ParseException is rethrown unchecked and is not caught anywhere in this
                    // handler.
                    throw new RuntimeException(e);
                }
                int level = Utils.isDiffInRange(systolic, diastolic);
                // The record goes to the shared executor with a level from Utils.isDiffInRange,
                // and this handler asks for the next record without waiting for the save.
                ExecutorServiceUtil.getInstance().execute(
                        new OfflineMeasureRunnable(this, time, systolic, diastolic, heartRate, level));
                recordIndex++;
                // The index goes out as one byte, so at most the first 255 records are read.
                if (recordIndex <= recordCount && recordIndex <= 0xFF) {
                    String progressMessage = "读取第" + recordIndex + "笔记录...";
                    sendRecordAck(recordIndex);
                    showSyncProgress(recordCount, recordIndex);
                    return;
                }
                // Taken before recordCount is zeroed below. With 3 records, recordIndex is 4 after
                // the third, so readAll is true; with 300 it stops at 256, readAll is false and
                // the records stay on the device.
                boolean readAll = recordIndex > recordCount;
                // readingOffline is cleared before finishOfflineSync so that call reports
                // completion rather than interruption.
                readingOffline = false;
                recordCount = 0;
                recordIndex = 0;
                finishOfflineSync();
                // Clearing is sent only after every record has been handed to the executor (and
                // none is left unread). Its 0x06 reply triggers a fresh count query, which
                // refreshes the badge.
                if (readAll) {
                    clearRecord();
                }
                return;
            }
            case 0x06:
                stateFlags = result == 0x55 ? stateFlags | 0x10 : stateFlags & ~0x10;
                if ((stateFlags & 0x10) == 0x10) {
                    requestRecordCount();
                    return;
                }
                showDialog("删除所有记录失败");
                return;
            case 0x20: {
                String logMessage = "收到回复开始测量命令。结果：" + Utils.toHex(result);
                // Bit 3 marks a measurement in progress; measurement and syncRecords refuse to
                // start while it is set.
                stateFlags = result == 0x55 ? stateFlags | 0x08 : stateFlags & ~0x08;
                if ((stateFlags & 0x08) == 0x08) {
                    showDialog("保持安静，请确定袖带与心脏部位保持同高");
                    return;
                }
                showDialog("开始测量失败");
                return;
            }
            case 0x21: {
                // Each device push from 0x21 to 0x24 is acknowledged with its own command and 0x55
                // before it is handled.
                sendAck(command);
                // Same 15-bit big-endian layout as the record systolic value but without the
                // division by ten; 0x00 0x96 gives 150.
                cuffPressure = Math.round((packet.length > 6 ? packet[6] & 0xff : 0)
                        | 0xff00 & ((packet.length > 5 ? packet[5] & 0xff : 0) & 0x7f) << 8);
                String logMessage = "收到上传气压命令。气压：" + cuffPressure;
                showDialog("气压：" + cuffPressure + "，---");
                return;
            }
            case 0x22:
                sendAck(command);
                showDialog("气压：" + cuffPressure + "，检测到心跳...");
                return;
            case 0x23: {
                sendAck(command);
                closeDialog();
                int systolicLow = packet.length > 6 ? packet[6] & 0xff : 0;
                // Unlike the 0x05 record, the live systolic value is taken as a whole number, with
                // no division by ten.
                int systolic = Math.round(((packet.length > 5 ? packet[5] & 0xff : 0) & 0x7f) << 8 & 0xff00
                        | systolicLow);
                int diastolic = packet.length > 7 ? packet[7] & 0xff : 0;
                int heartRate = packet.length > 8 ? packet[8] & 0xff : 0;
                String logMessage = "收到传送测量结果命令。高压：" + systolic + "，低压：" + diastolic
                        + "，心率：" + heartRate;
                Intent intent = new Intent("com.elmevel.tonometer.ACTION_EXTRA_MEASURE");
                intent.putExtra("hightPressure", systolic);
                intent.putExtra("lowPressure", diastolic);
                intent.putExtra("heartRate", heartRate);
                // Only receivers holding the permission named by the package name plus .RECV_BEIT
                // get this broadcast, and the extra keys must stay spelled exactly as they are.
                getActivity().sendBroadcast(intent, getActivity().getPackageName() + ".RECV_BEIT");
                // break rather than return, so bit 3 is cleared after the switch.
                break;
            }
            case 0x24: {
                sendAck(command);
                String logMessage = "收到错误命令。错误码：" + result;
                // Codes 1 to 11 each have their own dialog text; any other code shows the generic
                // error.
                switch (result) {
                    case 1:
                        showDialog("错误：检测不到心跳");
                        break;
                    case 2:
                        showDialog("错误：打气过慢或漏气");
                        break;
                    case 3:
                        showDialog("错误：找不到高压值,袖带气压不足");
                        break;
                    case 4:
                        showDialog("错误：打气气压过高,袖带口堵死");
                        break;
                    case 5:
                        showDialog("错误：找不到低压值,脉搏幅值太低");
                        break;
                    case 6:
                        showDialog("错误：放气速度过快");
                        break;
                    case 7:
                        showDialog("错误：放气速度过慢");
                        break;
                    case 8:
                        showDialog("错误：高压值超出设定测量范围");
                        break;
                    case 9:
                        showDialog("错误：低压值超出设定测量范围");
                        break;
                    case 10:
                        showDialog("错误：心率值超出设定测量范围");
                        break;
                    case 11:
                        showDialog("错误：校准数据错误");
                        break;
                    default:
                        showDialog("错误");
                        break;
                }
                break;
            }
            default:
                // Unknown commands get no acknowledgement and leave bit 3 untouched.
                return;
        }
        // a result or an error ends the running measurement
        stateFlags &= ~0x08;
    }

    // byte 2 holds the length after the FF FE prefix, byte 3 the checksum
    private static void fillPacketHeader(byte[] packet) {
        int size = packet.length;
        // Byte 2 must be written before the checksum because computeChecksum adds it in; for a
        // 5-byte packet it is 3.
        packet[2] = (byte) (size - 2);
        packet[3] = computeChecksum(packet);
    }

    /**
     * Adds bytes 2 to the end, skipping byte 3 itself, in a byte that wraps modulo 256; the FF FE
     * prefix is not counted. For FF FE 04 xx 21 55 the sum is 0x04 + 0x21 + 0x55 = 0x7A.
     */
    private static byte computeChecksum(byte[] packet) {
        int length = packet.length;
        byte check = (byte) 0;
        for (int i = 2; i < length; ++i) {
            if (i != 3) {
                check += packet[i];
            }
        }
        return check;
    }

    /**
     * Second step: command 0x01 with no data, giving FF FE 03 04 01, with CheckStatusRunnable
     * scheduled for 2000 ms later.
     */
    final void requestDeviceId() {
        byte[] requestDeviceId = new byte[5];
        requestDeviceId[0] = (byte) 0xFF;
        requestDeviceId[1] = (byte) 0xFE;
        requestDeviceId[4] = (byte) 0x01;
        fillPacketHeader(requestDeviceId);
        UartWriter.writeUart(getMainService(), requestDeviceId);
        handler.postDelayed(new CheckStatusRunnable(this), 2000);
    }

    /**
     * Built like the handshake but with the pushed command in byte 4, and it schedules no check.
     */
    private void sendAck(int ack) {
        byte[] handshake = new byte[6];
        handshake[0] = (byte) 0xFF;
        handshake[1] = (byte) 0xFE;
        handshake[4] = (byte) ack;
        handshake[5] = (byte) 0x55;
        fillPacketHeader(handshake);
        UartWriter.writeUart(getMainService(), handshake);
    }

    /**
     * Third step: sends the phone's local time as command 0x02 with six data bytes and schedules
     * CheckBit1Runnable for 2000 ms later.
     */
    final void syncTime() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        byte[] syncTime = new byte[11];
        syncTime[0] = (byte) 0xFF;
        syncTime[1] = (byte) 0xFE;
        syncTime[4] = (byte) 0x02;
        // Only the year text after its first two characters is sent, as a number from the
        // four-digit year.
        syncTime[5] = (byte) Integer.parseInt(String.valueOf(year).substring(2));
        // Calendar months start at 0, so one is added to send 1 to 12.
        syncTime[6] = (byte) (month + 1);
        syncTime[7] = (byte) day;
        syncTime[8] = (byte) hourOfDay;
        syncTime[9] = (byte) minute;
        syncTime[10] = (byte) second;
        fillPacketHeader(syncTime);
        UartWriter.writeUart(getMainService(), syncTime);
        handler.postDelayed(new CheckBit1Runnable(this), 2000);
    }

    /**
     * Marks the query as badge-only before sending 0x04; syncRecords sends the same command with
     * queryOnly false. No check runnable is scheduled.
     */
    final void requestRecordCount() {
        queryOnly = true;
        byte[] requestRecordCount = new byte[5];
        requestRecordCount[0] = (byte) 0xFF;
        requestRecordCount[1] = (byte) 0xFE;
        requestRecordCount[4] = (byte) 0x04;
        fillPacketHeader(requestRecordCount);
        UartWriter.writeUart(getMainService(), requestRecordCount);
    }

    final void finishOfflineSync() {
        // Callers in handlePacket clear readingOffline first and get the completion message;
        // showDisconnectedGUI does not, so a sync cut off by a disconnect reports interruption.
        if (syncProgressDialog != null && syncProgressDialog.isShowing()) {
            syncProgressDialog.dismiss();
            syncProgressDialog = null;
            if (readingOffline) {
                showMessage("上传离线数据中断");
            } else {
                showMessage("上传离线数据完成");
            }
        }
    }

    @Override
    public void characteristicRead(final UUID characteristic, final byte[] value) {
        String logMessage = "characteristicRead:" + characteristic.toString() + "," + Utils.toHexString(value);
        // Device-information values are decoded as UTF-8 into deviceInfo; UART notifications are
        // handled in the branch below.
        if (MODEL_NUMBER_UUID.equals(characteristic) || SERIAL_NUMBER_UUID.equals(characteristic)
                || FIRMWARE_REVISION_UUID.equals(characteristic) || MANUFACTURER_NAME_UUID.equals(characteristic)) {
            if (MODEL_NUMBER_UUID.equals(characteristic)) {
                deviceInfo.modelNumber = Utils.bytesToString(value, "UTF-8");
            } else if (SERIAL_NUMBER_UUID.equals(characteristic)) {
                deviceInfo.serialNumber = Utils.bytesToString(value, "UTF-8");
            } else if (FIRMWARE_REVISION_UUID.equals(characteristic)) {
                deviceInfo.firmwareRevision = Utils.bytesToString(value, "UTF-8");
            } else if (MANUFACTURER_NAME_UUID.equals(characteristic)) {
                deviceInfo.manufacturerName = Utils.bytesToString(value, "UTF-8");
            }
            // Once deviceInfo reports complete, a version check thread starts only if a device is
            // set and the service supports OTA_SERVICE_UUID; each later read that keeps it
            // complete starts another.
            if (deviceInfo.isComplete()) {
                if (getMainService() != null && getDevice() != null
                        && getMainService().isRemoteDeviceSupportsService(OTA_SERVICE_UUID)) {
                    new CheckOtaVersionThread(this).start();
                }
            }
        } else if (uartReadUuid.equals(characteristic)) {
            // A UART frame is 0x21, a payload length, then the payload; for 21 06 FF FE 04 59 00
            // 55 the six bytes from index 2 are queued. A length above the bytes received drops
            // the frame, and bytes past the length are ignored.
            if ((value != null) && (value.length > 2) && (value[0] == 0x21)) {
                int packetSize = value[1] & 0xff;
                if (packetSize > value.length - 2) {
                    return;
                }
                byte[] packetData = new byte[packetSize];
                System.arraycopy(value, 2, packetData, 0, packetSize);
                packetReader.enqueue(packetData);
            }
        }
    }

    @Override
    public void characteristicWrite(UUID characteristic, byte[] value) {
        String logMessage = "characteristicWrite:" + characteristic.toString() + "," + Utils.toHexString(value);
        if (uartWriteUuid.equals(characteristic)) {
            // A 4-byte write starting 21 01 matches the init frame from descriptorWrite, so the
            // handshake goes out only after that write is reported.
            if ((value.length == 4) && (value[0] == 0x21) && (value[1] == 0x01)) {
                sendHandshake();
            }
        }
    }

    /**
     * Sends command 0x06 to erase every record on the device; a successful reply sets bit 4 and
     * re-queries the count.
     */
    public void clearRecord() {
        byte[] clearRecord = new byte[5];
        clearRecord[0] = (byte) 0xFF;
        clearRecord[1] = (byte) 0xFE;
        clearRecord[4] = (byte) 0x06;
        fillPacketHeader(clearRecord);
        UartWriter.writeUart(getMainService(), clearRecord);
    }

    /**
     * Hides the shared message dialog but keeps the instance for showDialog to reuse.
     */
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
    public void descriptorWrite(final UUID characteristic, final byte[] value,
                                int statusCode) {
        // A failed descriptor write drops the connection instead of going on without
        // notifications.
        if (statusCode != BluetoothGatt.GATT_SUCCESS) {
            getMainService().disconnect();
            return;
        }
        if (characteristic.equals(uartReadUuid)) {
            connected = true;
            packetReader.clear();

            if (connectionListener != null) {
                connectionListener.onConnected();
            }

            // Per-session state is reset before the init frame so flags from an earlier connection
            // cannot skip a step.
            stateFlags = 0;
            deviceId = 0;
            cuffPressure = 0;
            recordCount = 0;
            recordIndex = 0;
            readingOffline = false;

            // This init frame goes straight to the write characteristic rather than through
            // UartWriter.writeUart, and its write callback in characteristicWrite starts the
            // handshake.
            byte[] cmd = new byte[4];
            cmd[0] = (byte) 0x21;
            cmd[1] = (byte) 0x01;
            cmd[2] = (byte) 0x06;
            cmd[3] = (byte) 0x01;
            boolean writeSuccess = getMainService().writeCharacteristic(UartWriter.uartServiceUuid,
                    UartWriter.uartWriteUuid, cmd, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            Log.d(TAG, "UART_init:" + UartWriter.toHexString(cmd) + "," + writeSuccess);
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
    }

    /**
     * Checks the chain's steps in order and reports the first one missing; 0x20 goes out only with
     * bits 0 to 2 set, id 0xa2 and no measurement running. Unlike syncRecords it re-sends nothing.
     */
    public void measurement() {
        if ((stateFlags & 0x01) != 0x01) {
            showMessage("手机连接血压计失败或者正在连接中，请稍后再试...");
        } else if (deviceId != 0xa2) {
            showMessage("DEVICE ID 错误");
        } else if ((stateFlags & 0x02) != 0x02) {
            showMessage("同步时间失败或者正在连接中，请稍后再试...");
        } else if ((stateFlags & 0x04) != 0x04) {
            showMessage("启动单次测量失败或者正在启动中，请稍后再试...");
        } else if ((stateFlags & 0x08) == 0x08) {
            showMessage("测量中...");
        } else {
            byte[] startMeasure = new byte[5];
            startMeasure[0] = (byte) 0xFF;
            startMeasure[1] = (byte) 0xFE;
            startMeasure[4] = (byte) 0x20;
            fillPacketHeader(startMeasure);
            UartWriter.writeUart(getMainService(), startMeasure);
            handler.postDelayed(new CheckBit3Runnable(this), 2000);
        }
    }

    /**
     * Fourth step: command 0x03 with CheckBit2Runnable scheduled 2000 ms later; its successful
     * reply finishes the chain.
     */
    public void measurementSingle() {
        byte[] singleMeasure = new byte[5];
        singleMeasure[0] = (byte) 0xFF;
        singleMeasure[1] = (byte) 0xFE;
        singleMeasure[4] = (byte) 0x03;
        fillPacketHeader(singleMeasure);
        UartWriter.writeUart(getMainService(), singleMeasure);
        handler.postDelayed(new CheckBit2Runnable(this), 2000);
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
        // The Handler is bound to the thread running onCreate, so the check runnables posted by
        // the send methods run on it.
        handler = new Handler();
        destroyed = false;
        // The parser thread lives from onCreate to onDestroy; connects and disconnects only clear
        // its queue.
        packetReader = new PacketParserThread(this);
        packetReader.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No layout: the fragment shows only dialogs and messages.
        return new View(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        packetReader.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void rssiRead(int rssi) {

    }

    public void setConnectionListener(ConnectionListener l) {
        connectionListener = l;
    }

    @Override
    public void setGUI() {

    }

    @Override
    public void showConnectedGUI() {
        // Turns on notifications for the UART read characteristic, the characteristic
        // descriptorWrite waits for before starting the session.
        boolean isSuccess = getMainService().enableNotification(
                true,
                UartWriter.uartServiceUuid,
                UartWriter.uartReadUuid);
        Log.d(TAG, "enableNotification:" + isSuccess);
    }

    @Override
    public void showConnectingGUI() {
        showDialog("蓝牙连接中...");
    }

    /**
     * One ProgressDialog carries all status text: a showing dialog just takes the new message,
     * otherwise it is shown again with it, so only the latest message is visible.
     */
    public void showDialog(String message) {
        if (messageDialog == null) {
            messageDialog = new ProgressDialog(getActivity());
            messageDialog.setCancelable(true); // cancel with back key
            messageDialog.setCanceledOnTouchOutside(true);
        } else if (messageDialog.isShowing()) {
            messageDialog.setMessage(message);
            return;
        }
        messageDialog.setMessage(message);
        messageDialog.show();
    }

    @Override
    public void showDisconnectedGUI() {
        // stateFlags and deviceId are left as they were here; descriptorWrite resets them on the
        // next notification setup.
        connected = false;
        packetReader.clear();
        closeDialog();
        showMessage("蓝牙已断开");
        finishOfflineSync();
        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
        if (otaProgressDialog != null && otaProgressDialog.isShowing()) {
            otaProgressDialog.dismiss();
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBadgeCount(0);
        }
    }

    /**
     * Walks the same checks as measurement but re-sends the first missing step, restarting the
     * chain from there, and also refuses while a sync runs. With every check passed it sends 0x04
     * with queryOnly false, so the count reply starts reading records.
     */
    public void syncRecords() {
        if ((stateFlags & 0x01) != 0x01) {
            sendHandshake();
            showMessage("手机连接血压计失败或者正在连接中，请稍后再试...");
        } else if (deviceId != 0xa2) {
            requestDeviceId();
            showMessage("DEVICE ID 错误");
        } else if ((stateFlags & 0x02) != 0x02) {
            syncTime();
            showMessage("同步时间失败或者正在连接中，请稍后再试...");
        } else if ((stateFlags & 0x04) != 0x04) {
            measurementSingle();
            showMessage("启动单次测量失败或者正在启动中，请稍后再试...");
        } else if ((stateFlags & 0x08) == 0x08) {
            showMessage("测量中，请稍后再试...");
        } else if (readingOffline) {
            showMessage("正在同步记录中，请稍等");
        } else {
            queryOnly = false;
            byte[] requestRecordCount = new byte[5];
            requestRecordCount[0] = (byte) 0xFF;
            requestRecordCount[1] = (byte) 0xFE;
            requestRecordCount[4] = (byte) 0x04;
            fillPacketHeader(requestRecordCount);
            UartWriter.writeUart(getMainService(), requestRecordCount);
        }
    }

}
