/*
 * Drives a blood-pressure monitor over a BLE UART link from a fragment that has no visible layout
 * of its own. Once the device is connected, the fragment moves through a fixed chain of request
 * and reply steps: handshake, device ID, time sync, single-measurement enable, then record count.
 * Each reply comes back through handleResponse, which starts the next step. The fields
 * statusFlags, deviceIdCode, recordCount, recordIndex, readingRecords and syncing hold the
 * progress of that chain. They decide what measurement() and syncRecords() may do and what the
 * device's uploaded records and live readings do to the UI.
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
import com.elmevel.ble.sdk.samsung100.BLEBaseFragment;
import com.elmevel.login_sdk.util.ExecutorServiceUtil;
import com.elmevel.tonometer.ui.DeviceInfo;
import com.elmevel.tonometer.calc.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class BLESamsung100Fragment extends BLEBaseFragment implements UuidConstants {

    /**
     * Created in onCreate on the thread that runs the lifecycle, so the retry runnables posted
     * through it run on that thread.
     */
    private Handler handler;
    /**
     * Receive thread that gets each unwrapped UART payload from characteristicRead; it is started
     * in onCreate, stopped in onDestroy, and its buffer is cleared on every connect and
     * disconnect.
     */
    private SamsungBleReceiveThread packetReader;
    private ProgressDialog dialog;
    private ProgressDialog syncProgressDialog;
    public BLESamsung100Fragment() {
        super(uuidStrings);
    }

    /**
     * Sends command 0x00 with data 0x55, which is the first step of the chain; a reply of 0x55
     * leads handleResponse to requestDeviceId. Call this only after onCreate, because handler is
     * dereferenced here.
     */
    final void startHandshake() {
        int count = 0;
        byte[] bs = new byte[6];
        bs[count++] = (byte) 0xFF;
        bs[count++] = (byte) 0xFE;
        bs[count++] = (byte) (bs.length - 2);
        bs[count++] = (byte) 0;
        bs[count++] = (byte) 0x00;
        bs[count++] = (byte) 0x55;
        // The checksum here is 0x04 + 0x00 + 0x55 = 0x59, so the frame sent is FF FE 04 59 00 55.
        addChecksum(bs);
        UartWriter.writeUart(getMainService(), bs);
        // A runnable is posted for two seconds later, whatever the device answers; nothing here
        // cancels it when the reply arrives.
        handler.postDelayed(new SamsungRetryStepOneRunnable(this), 2 * 1000);
    }

    /**
     * Command 0x05 asks the device to upload one stored record, named by its 1-based index in the
     * data byte.
     */
    private void sendSetting(int data) {
        int count = 0;
        byte[] bs = new byte[6];
        bs[count++] = (byte) 0xFF;
        bs[count++] = (byte) 0xFE;
        bs[count++] = (byte) (bs.length - 2);
        bs[count++] = (byte) 0;
        bs[count++] = (byte) 0x05;
        // The cast keeps only the low 8 bits, so an index of 256 would go out as 0; case 0x05
        // stops at 255 for this reason.
        bs[count++] = (byte) data;
        addChecksum(bs);
        UartWriter.writeUart(getMainService(), bs);
    }
    /**
     * The maximum is set only when the dialog is first built. Later calls update only the
     * progress, and only while the dialog is showing, so a new max needs dismissSyncProgress
     * first.
     */
    final void showSyncProgress(int max, int progress) {
        if (syncProgressDialog == null) {
            syncProgressDialog = new ProgressDialog(getActivity());
            syncProgressDialog.setTitle(R.string.string_sync_data);
            syncProgressDialog.setIndeterminate(false);
            syncProgressDialog.setCancelable(false);
            syncProgressDialog.setCanceledOnTouchOutside(false);
            syncProgressDialog.setMax(max);
            syncProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            syncProgressDialog.setProgress(progress);
            syncProgressDialog.show();
        } else if (syncProgressDialog.isShowing()) {
            syncProgressDialog.setProgress(progress);
        }
    }

    // 命令包格式: [0xFF, 0xFE, 长度, 校验和, 命令, 数据...]
    private static void addChecksum(byte[] bs) {
        // The length byte counts everything after the two header bytes, so a 5-byte frame gets 3
        // and an 11-byte frame gets 9; the checksum must be computed after this byte is set
        // because it is part of the sum.
        bs[2] = (byte) (bs.length - 2);
        bs[3] = computeChecksum(bs);
    }

    /**
     * Sums with byte wraparound every byte from index 2 onward except the checksum slot at index
     * 3. The same routine builds outgoing frames and checks incoming ones.
     */
    private static byte computeChecksum(byte[] bs) {
        byte sum = 0;
        for (int i = 2, count = bs.length; i < count; i++) {
            if (i != 3) {
                sum += bs[i];
            }
        }
        return sum;
    }

    //client send
    final void requestDeviceId() {
        int count = 0;
        byte[] bs = new byte[5];
        bs[count++] = (byte) 0xFF;
        bs[count++] = (byte) 0xFE;
        bs[count++] = (byte) (bs.length - 2);
        bs[count++] = (byte) 0;// Checksum
        bs[count++] = (byte) 0x01;
        // For this 5-byte frame the sum is 0x03 + 0x01 = 0x04, giving FF FE 03 04 01.
        addChecksum(bs);
        UartWriter.writeUart(getMainService(), bs);
        handler.postDelayed(new SamsungRetryVersionRunnable(this), 2 * 1000);
    }

    /**
     * Acknowledges a frame that the device starts on its own (0x21 to 0x24) by echoing its command
     * byte with data 0x55.
     */
    private void sendAck(int data) {
        int count = 0;
        byte[] bs = new byte[6];
        bs[count++] = (byte) 0xFF;
        bs[count++] = (byte) 0xFE;
        bs[count++] = (byte) (bs.length - 2);
        bs[count++] = (byte) 0;
        bs[count++] = (byte) data;
        bs[count++] = (byte) 0x55;
        addChecksum(bs);
        UartWriter.writeUart(getMainService(), bs);
    }
    /**
     * 同步手机时间到血压计
     */
    final void syncTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);// 从0开始计算
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int count = 0;
        byte[] bs = new byte[11];
        bs[count++] = (byte) 0xFF;
        bs[count++] = (byte) 0xFE;
        bs[count++] = (byte) (bs.length - 2);
        bs[count++] = (byte) 0;
        bs[count++] = (byte) 0x02;
        // Only the last two digits of the four-digit year are sent, matching the two-digit year
        // that case 0x05 parses back with the yy pattern.
        bs[count++] = (byte) Integer.parseInt(String.valueOf(year).substring(2));
        bs[count++] = (byte) (month + 1);
        bs[count++] = (byte) day;
        bs[count++] = (byte) hour;
        bs[count++] = (byte) minute;
        bs[count++] = (byte) second;
        addChecksum(bs);
        UartWriter.writeUart(getMainService(), bs);
        // A reply of 0x55 to command 0x02 sets bit 1 and moves the chain on to measurementSingle.
        handler.postDelayed(new SamsungRetryStepTwoRunnable(this), 2 * 1000);
    }
    /**
     * Selects what the 0x04 reply does. When true, it only updates the activity's badge with the
     * count; when false, it starts reading the records one by one.
     */
    boolean syncing;
    /**
     * Used after enabling single measurement and after a successful clear. Setting syncing here
     * means the reply only refreshes the badge and reads no records.
     */
    final void requestRecordCount() {
        syncing = true;
        int count = 0;
        byte[] bs = new byte[5];
        bs[count++] = (byte) 0xFF;
        bs[count++] = (byte) 0xFE;
        bs[count++] = (byte) (bs.length - 2);
        bs[count++] = (byte) 0;
        bs[count++] = (byte) 0x04;
        addChecksum(bs);
        UartWriter.writeUart(getMainService(), bs);
    }

    /**
     * The message depends on readingRecords at the time of the call. Case 0x05 clears it first and
     * so reports completion; a disconnect in the middle of a transfer leaves it true and reports
     * an interruption.
     */
    final void dismissSyncProgress() {
        if (syncProgressDialog != null && syncProgressDialog.isShowing()) {
            syncProgressDialog.dismiss();
            syncProgressDialog = null;
            if (readingRecords) {
                this.showMessage("上传离线数据中断");
            } else {
                this.showMessage("上传离线数据完成");
            }
        }
    }

    /**
     * Does nothing unless getState() returns STATE_READY. RSSI polling stops before the transfer,
     * and the dialog is created here but not shown.
     */
    static void startOtaUpdate(BLESamsung100Fragment fragment, String filePath) {
        if (fragment.getState() == STATE_READY) {
            fragment.stopReadingRSSI();
            fragment.otaProgressDialog = new ProgressDialog(fragment.getActivity());
            fragment.otaProgressDialog.setTitle(R.string.ota_updating);
            fragment.otaProgressDialog.setIndeterminate(false);
            fragment.otaProgressDialog.setCancelable(false);
            fragment.otaProgressDialog.setCanceledOnTouchOutside(false);
            fragment.otaProgressDialog.setMax(100);
            fragment.otaProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            fragment.getMainService().otaUpdate(filePath, new SamsungOtaUpdateListener(fragment));
        }
    }

    // 处理血压计返回的数据包, 校验和错误时回复0xAA
    static void handleResponse(BLESamsung100Fragment fragment, byte[] bs) {
        // A missing byte is read as 0: a 4-byte frame, for example, yields command 0 and result 0.
        if (bs != null) {
            byte checksum = bs.length > 3 ? bs[3] : (byte) 0;
            int command = bs.length > 4 ? bs[4] & 0xff : 0;
            int result = bs.length > 5 ? bs[5] & 0xff : 0;
            // The received checksum is compared with one recomputed over the same bytes. On a
            // mismatch the device gets its own command echoed with data 0xAA, and the frame is not
            // processed.
            if (checksum != computeChecksum(bs)) {
                int count = 0;
                byte[] reply = new byte[6];
                reply[count++] = (byte) 0xFF;
                reply[count++] = (byte) 0xFE;
                reply[count++] = (byte) (reply.length - 2);
                reply[count++] = (byte) 0;
                reply[count++] = (byte) command;
                reply[count++] = (byte) 0xAA;
                addChecksum(reply);
                UartWriter.writeUart(fragment.getMainService(), reply);
            } else {
                // Cases that end in return leave statusFlags bit 3 as it is. Only 0x23 (result)
                // and 0x24 (error) break out to the clearing line below, which ends a measurement.
                switch (command) {
                    case 0x00: {
                        String message = "收到回复手机连接成功命令。结果：" + Utils.toHex(result);
                        // Each reply sets its own status bit when the result is 0x55 and clears it
                        // otherwise, so a later failure undoes an earlier success. Here bit 0
                        // marks the handshake.
                        fragment.statusFlags = result == 0x55 ? fragment.statusFlags | 0x01 : fragment.statusFlags & ~0x01;
                        if ((fragment.statusFlags & 0x01) == 0x01) {
                            fragment.requestDeviceId();
                            return;
                        }
                        fragment.showDialog("手机连接血压计失败");
                        return;
                    }
                    case 0x01: {
                        String message = "收到回复获取DEVICE_ID命令。结果：" + Utils.toHex(result);
                        fragment.deviceIdCode = result;
                        // The chain continues only when the device reports 0xA2; any other ID
                        // stops it with an error dialog.
                        if (fragment.deviceIdCode == 0xA2) {
                            fragment.syncTime();
                            return;
                        }
                        fragment.showDialog("DEVICE ID 错误");
                        return;
                    }
                    case 0x02: {
                        String message = "收到回复同步时间命令。结果：" + Utils.toHex(result);
                        fragment.statusFlags = result == 0x55 ? fragment.statusFlags | 0x02 : fragment.statusFlags & ~0x02;
                        if ((fragment.statusFlags & 0x02) == 0x02) {
                            fragment.measurementSingle();
                            return;
                        }
                        fragment.showDialog("同步时间失败");
                        return;
                    }
                    case 0x03: {
                        String message = "收到回复单次测量允许命令。结果：" + Utils.toHex(result);
                        fragment.statusFlags = result == 0x55 ? fragment.statusFlags | 0x04 : fragment.statusFlags & ~0x04;
                        if ((fragment.statusFlags & 0x04) == 0x04) {
                            // Enabling single measurement finishes the chain. The connecting
                            // dialog closes, the record count is requested in badge-only mode, and
                            // a fresh DeviceInfo is created before device information is read so
                            // characteristicRead has an object to fill.
                            fragment.closeDialog();
                            fragment.showMessage("蓝牙连接成功，请把袖带均匀妥贴地缠在上臂");
                            fragment.requestRecordCount();
                            fragment.deviceInfo = new DeviceInfo();
                            fragment.getMainService().readDeviceInformation();
                            return;
                        }
                        fragment.showDialog("启动单次测量失败");
                        return;
                    }
                    case 0x04: {
                        int lowByte = (bs.length > 6 ? bs[6] & 0xff : 0) & 0xff;
                        // The count is big-endian in bytes 5 and 6, so 0x01 0x2C gives 256 + 44 =
                        // 300.
                        fragment.recordCount = (bs.length > 5 ? bs[5] & 0xff : 0) << 8 & 0xff00 | lowByte;
                        String message = "收到回复查询记录笔数命令。结果：" + fragment.recordCount;
                        if (fragment.syncing) {
                            if (fragment.getActivity() instanceof MainActivity) {
                                ((MainActivity) fragment.getActivity()).setBadgeCount(fragment.recordCount);
                            }
                            return;
                        }
                        // Reading starts only from syncRecords, which clears syncing. Index 1 is
                        // requested and the progress dialog is created with the count as its
                        // maximum.
                        if (fragment.recordCount > 0) {
                            fragment.readingRecords = true;
                            fragment.recordIndex = 1;
                            String progressMessage = "读取第" + fragment.recordIndex + "笔记录...";
                            fragment.sendSetting(fragment.recordIndex);
                            fragment.showSyncProgress(fragment.recordCount, fragment.recordIndex);
                            return;
                        }
                        // A count of zero resets the reading state and closes any progress dialog.
                        fragment.readingRecords = false;
                        fragment.recordCount = 0;
                        fragment.recordIndex = 0;
                        fragment.dismissSyncProgress();
                        return;
                    }
                    case 0x05: {
                        int year = bs.length > 5 ? bs[5] & 0xff : 0;
                        int month = bs.length > 6 ? bs[6] & 0xff : 0;
                        int day = bs.length > 7 ? bs[7] & 0xff : 0;
                        int hour = bs.length > 8 ? bs[8] & 0xff : 0;
                        int minute = bs.length > 9 ? bs[9] & 0xff : 0;
                        int lowByte = (bs.length > 11 ? bs[11] & 0xff : 0) & 0xff;
                        // Systolic is sent in tenths, with the top bit of byte 10 masked off. 0x04
                        // 0xB0 gives 1200, and 1200 / 10.0 rounds to 120.
                        int systolic = Math.round((((bs.length > 10 ? bs[10] & 0xff : 0) & 0x7f) << 8 & 0xff00 | lowByte)
                                / 10.0F);
                        int diastolic = (bs.length > 12 ? bs[12] & 0xff : 0) & 0xff;
                        int heartRate = (bs.length > 13 ? bs[13] & 0xff : 0) & 0xff;
                        String message = "收到回复上传记录命令。时间：" + year + month + day + hour + minute
                                + "，高压：" + systolic + "，低压：" + diastolic + "，心率：" + heartRate;
                        // The five bytes are each zero-padded to two digits and parsed in the
                        // device's local time zone, so year 24 and month 3 become "2403". An
                        // unparsable string throws a RuntimeException out of handleResponse.
                        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm", Locale.getDefault());
                        long time;
                        try {
                            time = format.parse(String.format("%02d", year) + String.format("%02d", month)
                                    + String.format("%02d", day) + String.format("%02d", hour)
                                    + String.format("%02d", minute)).getTime();
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                        // The classification and the stored record are handled on a background
                        // executor, so the next record is requested without waiting for that work.
                        int level = Utils.isDiffInRange(systolic, diastolic);
                        ExecutorServiceUtil.getInstance().execute(
                                new SamsungOfflineMeasurementRunnable(fragment, time, systolic, diastolic, heartRate, level));
                        // Records are requested one at a time, each only after the previous one
                        // arrives. The index goes out as one byte, so at most the first 255 are
                        // read. After the last one, the device is told to clear all records (kept
                        // when some could not be read), and the 0x06 reply then re-queries the
                        // count in badge-only mode.
                        fragment.recordIndex++;
                        if (fragment.recordIndex <= fragment.recordCount && fragment.recordIndex <= 0xFF) {
                            String progressMessage = "读取第" + fragment.recordIndex + "笔记录...";
                            fragment.sendSetting(fragment.recordIndex);
                            fragment.showSyncProgress(fragment.recordCount, fragment.recordIndex);
                            return;
                        }
                        boolean readAll = fragment.recordIndex > fragment.recordCount;
                        fragment.readingRecords = false;
                        fragment.recordCount = 0;
                        fragment.recordIndex = 0;
                        fragment.dismissSyncProgress();
                        if (readAll) {
                            fragment.clearRecord();
                        }
                        return;
                    }
                    case 0x06:
                        // Bit 4 records a successful clear; on success the count is queried again
                        // with syncing set, which refreshes the badge.
                        fragment.statusFlags = result == 0x55 ? fragment.statusFlags | 0x10 : fragment.statusFlags & ~0x10;
                        if ((fragment.statusFlags & 0x10) == 0x10) {
                            fragment.requestRecordCount();
                            return;
                        }
                        fragment.showDialog("删除所有记录失败");
                        return;
                    case 0x20: {
                        String message = "收到回复开始测量命令。结果：" + Utils.toHex(result);
                        // Bit 3 marks a measurement in progress and blocks measurement() and
                        // syncRecords() until case 0x23 or 0x24 clears it.
                        fragment.statusFlags = result == 0x55 ? fragment.statusFlags | 0x08 : fragment.statusFlags & ~0x08;
                        if ((fragment.statusFlags & 0x08) == 0x08) {
                            fragment.showDialog("保持安静，请确定袖带与心脏部位保持同高");
                            return;
                        }
                        fragment.showDialog("开始测量失败");
                        return;
                    }
                    case 0x21: {
                        // Each live frame is acknowledged before it is processed.
                        fragment.sendAck(command);
                        // The cuff pressure is big-endian in bytes 5 and 6 with the top bit
                        // masked, so 0x00 0x96 gives 150. The round leaves the int unchanged, and
                        // the value is kept for the heartbeat message in 0x22.
                        fragment.pressure = Math.round((bs.length > 6 ? bs[6] & 0xff : 0) & 0xff
                                | 0xff00 & ((bs.length > 5 ? bs[5] & 0xff : 0) & 0x7f) << 8);
                        String message = "收到上传气压命令。气压：" + fragment.pressure;
                        fragment.showDialog("气压：" + fragment.pressure + "，---");
                        return;
                    }
                    case 0x22:
                        fragment.sendAck(command);
                        fragment.showDialog("气压：" + fragment.pressure + "，检测到心跳...");
                        return;
                    case 0x23: {
                        fragment.sendAck(command);
                        fragment.closeDialog();
                        int lowByte = (bs.length > 6 ? bs[6] & 0xff : 0) & 0xff;
                        // Unlike the stored records in 0x05, this live systolic value is used as
                        // sent, without dividing by ten.
                        int systolic = Math.round(((bs.length > 5 ? bs[5] & 0xff : 0) & 0x7f) << 8 & 0xff00 | lowByte);
                        int diastolic = (bs.length > 7 ? bs[7] & 0xff : 0) & 0xff;
                        int heartRate = (bs.length > 8 ? bs[8] & 0xff : 0) & 0xff;
                        String message = "收到传送测量结果命令。高压：" + systolic + "，低压：" + diastolic
                                + "，心率：" + heartRate;
                        // The result is broadcast with the app's own receiver permission, so only
                        // holders of that permission receive it.
                        Intent intent = new Intent("com.elmevel.tonometer.ACTION_EXTRA_MEASURE");
                        intent.putExtra("hightPressure", systolic);
                        intent.putExtra("lowPressure", diastolic);
                        intent.putExtra("heartRate", heartRate);
                        fragment.getActivity().sendBroadcast(intent,
                                fragment.getActivity().getPackageName() + ".RECV_BEIT");
                        // break, not return, so the measuring bit is cleared after a result.
                        break;
                    }
                    case 0x24: {
                        fragment.sendAck(command);
                        String message = "收到错误命令。错误码：" + result;
                        // Codes 1 to 11 get their own messages; any other code shows a generic
                        // error. Every path then clears the measuring bit through the break below.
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
                        return;
                }
                // 测量结束
                fragment.statusFlags &= ~0x08;
            }
        }
    }

    /**
     * Set true in onDestroy and false in onCreate; nothing in the shown methods reads it.
     */
    boolean destroyed;

    /**
     * True from the successful notification descriptor write until showDisconnectedGUI.
     */
    boolean connected;

    /**
     * Bit 4 (0x10) is also used, for the reply to clearing all records.
     */
    int statusFlags;	// bit0:(1=握手成功)	bit1:(1=完成日期校正)	bit2:(1=完成开始单次量测)	bit3:(1=量测中)
    int deviceIdCode;	// 0xA2=血压机
    int pressure;		// 单次量测压力值
    int recordCount;	// 记录条数
    int recordIndex;	// 从1开始
    /**
     * True only while stored records are being requested one by one; syncRecords refuses to start
     * while it is set.
     */
    boolean readingRecords;
    private ConnectionListener connectionListener;

    /**
     * Sends command 0x20 only when the handshake, device ID, time and single-measurement steps
     * have all succeeded and no measurement is running. Otherwise it shows the first unmet
     * condition, in that order.
     */
    public void measurement() {
        if ((statusFlags & 0x01) != 0x01) {
            this.showMessage("手机连接血压计失败或者正在连接中，请稍后再试...");
        } else if (deviceIdCode != 0xA2) {
            this.showMessage("DEVICE ID 错误");
        } else if ((statusFlags & 0x02) != 0x02) {
            this.showMessage("同步时间失败或者正在连接中，请稍后再试...");
        } else if ((statusFlags & 0x04) != 0x04) {
            this.showMessage("启动单次测量失败或者正在启动中，请稍后再试...");
        } else if ((statusFlags & 0x08) == 0x08) {
            this.showMessage("测量中...");
        } else {
            int count = 0;
            byte[] bs = new byte[5];
            bs[count++] = (byte) 0xFF;
            bs[count++] = (byte) 0xFE;
            bs[count++] = (byte) (bs.length - 2);
            bs[count++] = (byte) 0;
            bs[count++] = (byte) 0x20;
            addChecksum(bs);
            UartWriter.writeUart(getMainService(), bs);
            // A runnable is posted two seconds later, whether or not the device replies.
            handler.postDelayed(new SamsungMeasurementRunnable(this), 2 * 1000);
        }
    }

    /**
     * Command 0x03 enables single measurement; a 0x55 reply sets bit 2 and ends the connection
     * chain.
     */
    public void measurementSingle() {
        int count = 0;
        byte[] bs = new byte[5];
        bs[count++] = (byte) 0xFF;
        bs[count++] = (byte) 0xFE;
        bs[count++] = (byte) (bs.length - 2);
        bs[count++] = (byte) 0;
        bs[count++] = (byte) 0x03;
        addChecksum(bs);
        UartWriter.writeUart(getMainService(), bs);
        handler.postDelayed(new SamsungSingleMeasurementRunnable(this), 2 * 1000);
    }

    /**
     * Command 0x06 asks the device to delete all stored records; it is sent from case 0x05 only
     * after every record was read.
     */
    public void clearRecord() {
        int count = 0;
        byte[] bs = new byte[5];
        bs[count++] = (byte) 0xFF;
        bs[count++] = (byte) 0xFE;
        bs[count++] = (byte) (bs.length - 2);
        bs[count++] = (byte) 0;
        bs[count++] = (byte) 0x06;
        addChecksum(bs);
        UartWriter.writeUart(getMainService(), bs);
    }

    DeviceInfo deviceInfo;
    ProgressDialog otaProgressDialog;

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
        // Every postDelayed call above uses this handler, so those methods must not run before
        // onCreate.
        handler = new Handler();
        destroyed = false;
        packetReader = new SamsungBleReceiveThread(this);
        packetReader.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment draws nothing of its own; it shows its state through dialogs, messages,
        // broadcasts and the activity's badge.
        return new View(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The receive thread is stopped after the superclass teardown; no payload is enqueued
        // after this point.
        packetReader.stopReceiving();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void characteristicRead(UUID uuid, byte[] value) {
        String message = "characteristicRead:" + uuid.toString() + ","
                + Utils.toHexString(value);
        if (MODEL_NUMBER_UUID.equals(uuid) || SERIAL_NUMBER_UUID.equals(uuid)
                || FIRMWARE_REVISION_UUID.equals(uuid) || MANUFACTURER_NAME_UUID.equals(uuid)) {
            if (MODEL_NUMBER_UUID.equals(uuid)) {
                deviceInfo.modelNumber = Utils.bytesToString(value, "UTF-8");
            } else if (SERIAL_NUMBER_UUID.equals(uuid)) {
                deviceInfo.serialNumber = Utils.bytesToString(value, "UTF-8");
            } else if (FIRMWARE_REVISION_UUID.equals(uuid)) {
                deviceInfo.firmwareRevision = Utils.bytesToString(value, "UTF-8");
            } else if (MANUFACTURER_NAME_UUID.equals(uuid)) {
                deviceInfo.manufacturerName = Utils.bytesToString(value, "UTF-8");
            }
            // Once DeviceInfo reports complete and the service and device are both present, a
            // firmware version check starts if the device advertises the OTA service. The branch
            // assumes deviceInfo was created in case 0x03.
            if (deviceInfo.isComplete()) {
                if (getMainService() == null || this.getDevice() == null) return;
                if (getMainService().isRemoteDeviceSupportsService(OTA_SERVICE_UUID)) {
                    SamsungOtaVersionChecker checker = new SamsungOtaVersionChecker(this);
                    checker.start();
                }
            }
        } else if (uartReadUuid.equals(uuid)) {
            // UART notifications are wrapped as 0x21, a length byte, then the payload. Frames
            // shorter than three bytes or with another first byte are dropped.
            if (value != null && value.length > 2 && value[0] == 0x21) {
                byte len = value[1];
                // The length is a signed byte. Negative lengths, or lengths longer than the bytes
                // after the header, are rejected, so {0x21, 0x03, a, b, c} yields the 3-byte
                // payload a b c.
                if (len < 0 || len > value.length - 2) {
                    return;
                }
                byte[] bs = new byte[len];
                System.arraycopy(value, 2, bs, 0, bs.length);
                packetReader.enqueue(bs);
            }
        }
    }

    @Override
    public void characteristicWrite(UUID uuid, byte[] value) {
        String message = "characteristicWrite:" + uuid.toString() + ","
                + Utils.toHexString(value);
        if (uartWriteUuid.equals(uuid)) {
            // A completed write of the 4-byte UART init frame sent by descriptorWrite is the
            // trigger that starts the handshake.
            if (value.length == 4 && value[0] == 0x21 && value[1] == 0x01) {
                this.startHandshake();
            }
        }
    }

    @Override
    public void rssiRead(int rssi) {
    }

    @Override
    public void descriptorWrite(UUID uuid, byte[] value, int status) {
        // Any failed descriptor write drops the connection; only a successful one on the UART read
        // characteristic starts the session.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            getMainService().disconnect();
        } else {
            if (uuid.equals(uartReadUuid)) {
                connected = true;
                // Bytes left over from an earlier session are discarded before the new session's
                // state is reset.
                packetReader.clearBuffer();
                if (connectionListener != null) {
                    connectionListener.onConnected();
                }
                // All protocol state is reset here, so a reconnect always repeats the whole chain
                // from the handshake.
                statusFlags = 0;	// bit0:(1=握手成功)	bit1:(1=完成日期校正)	bit2:(1=完成开始单次量测)	bit3:(1=量测中)
                deviceIdCode = 0;	// 0xA2=血压机
                pressure = 0;		// 单次量测压力值
                recordCount = 0;	// 记录条数
                recordIndex = 0;	// 从1开始
                readingRecords = false;
                // Written with the wrapping header 0x21 0x01; characteristicWrite recognises this
                // 4-byte frame and then begins startHandshake.
                byte[] bs = new byte[]{0x21, 0x01, 0x06, 0x01};
                boolean isSuccess = getMainService().writeCharacteristic(UartWriter.uartServiceUuid, UartWriter.uartWriteUuid, bs, 1);
                Log.d("WIOUtils", "UART_init:" + UartWriter.toHexString(bs) + "," + isSuccess);
            }
        }
    }

    @Override
    public void setGUI() {
    }

    @Override
    public void disconnect() {
        super.disconnect();
    }

    @Override
    public void connect() {
        super.connect();
    }

    /**
     * One dialog is reused for every status message. If it is already showing, only its text
     * changes; otherwise the text is set and the dialog is shown again.
     */
    public void showDialog(String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            if (dialog.isShowing()) {
                dialog.setMessage(message);
                return;// 已经显示,则返回
            }
        }
        dialog.setMessage(message);
        dialog.show();
    }


    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showConnectingGUI() {
        this.showDialog("蓝牙连接中...");
    }

    @Override
    public void showConnectedGUI() {
        // Enabling notifications on the UART read characteristic leads to the descriptorWrite
        // callback, where the session actually begins.
        Log.d("WIOUtils", "enableNotification:" + getMainService().enableNotification(true, UartWriter.uartServiceUuid, UartWriter.uartReadUuid));
    }

    @Override
    public void showDisconnectedGUI() {
        // dismissSyncProgress runs while readingRecords may still be true, so a transfer cut off
        // by the disconnect reports an interruption. The flag itself is reset only on the next
        // connect.
        connected = false;
        packetReader.clearBuffer();
        this.closeDialog();
        this.showMessage("蓝牙已断开");
        dismissSyncProgress();
        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
        // 关闭升级对话框
        if (otaProgressDialog != null && otaProgressDialog.isShowing()) {
            otaProgressDialog.dismiss();
        }
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.setBadgeCount(0);
        }
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * Any missing step of the connection chain is resent, and the user is told to retry. Only with
     * every step done, no measurement running and no transfer underway does it request the record
     * count.
     */
    public void syncRecords() {
        if ((statusFlags & 0x01) != 0x01) {
            this.startHandshake();
            showMessage("手机连接血压计失败或者正在连接中，请稍后再试...");
        } else if (deviceIdCode != 0xA2) {
            this.requestDeviceId();
            showMessage("DEVICE ID 错误");
        } else if ((statusFlags & 0x02) != 0x02) {
            this.syncTime();
            showMessage("同步时间失败或者正在连接中，请稍后再试...");
        } else if ((statusFlags & 0x04) != 0x04) {
            this.measurementSingle();
            showMessage("启动单次测量失败或者正在启动中，请稍后再试...");
        } else if ((statusFlags & 0x08) == 0x08) {
            showMessage("测量中，请稍后再试...");
        } else if (readingRecords) {
            showMessage("正在同步记录中，请稍等");
        } else {
            // Clearing syncing makes the 0x04 reply start reading records rather than only
            // updating the badge.
            syncing = false;
            int count = 0;
            byte[] bs = new byte[5];
            bs[count++] = (byte) 0xFF;
            bs[count++] = (byte) 0xFE;
            bs[count++] = (byte) (bs.length - 2);
            bs[count++] = (byte) 0;
            bs[count++] = (byte) 0x04;
            addChecksum(bs);
            UartWriter.writeUart(getMainService(), bs);
        }
    }


}
