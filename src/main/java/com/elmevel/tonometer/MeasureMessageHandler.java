/*
 * Turns byte frames from a measuring device that pass MainActivity.validate into progress-dialog
 * text and a result broadcast, but only while the activity is in earphone mode. Back-to-back
 * repeats are dropped, only frames whose first byte is -25 are handled, and the second byte picks
 * the command; the pressure from command 33 is kept for command 34 to show again.
 */
package com.elmevel.tonometer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class MeasureMessageHandler extends Handler {

	private int pressureValue;

	/**
	 * Weak, so a queued message does not keep the activity reachable; once it is gone,
	 * handleMessage drops every message.
	 */
	private WeakReference activityRef;

	/**
	 * Last accepted frame; a new frame with the same hex text is ignored. It starts null, which
	 * converts to an empty string.
	 */
	private byte[] lastMessageData;

	public MeasureMessageHandler(MainActivity activity) {

		super();
		this.activityRef = new WeakReference<MainActivity>(activity);
	}

	private static String bytesToHexString(byte[] data) {

		StringBuffer buffer = new StringBuffer();
		if (data != null) {
			for (byte b : data) {
				// Since & binds first, (0xFF & b) | 0xFFFFFF00 always gives eight hex digits whose
				// last two are the byte with a leading zero: 5 becomes "05", -1 becomes "ff".
				buffer.append(
						Integer.toHexString(0xFF & b | 0xFFFFFF00).substring(6))
						.append(" ");
			}
		}
		return buffer.toString();
	}

	@Override
	public final void handleMessage(Message msg) {

		MainActivity activity = (MainActivity) activityRef.get();
		if (activity == null || !activity.earphoneMode) {
			return;
		}
		byte[] data = msg.getData().getByteArray("data");

		String msgString = "handleMessage:" + bytesToHexString(data);

		byte header = data.length > 0 ? data[0] : 0;
		byte command = data.length > 1 ? data[1] : 0;

		if (!MainActivity.validate(data)
				|| (bytesToHexString(lastMessageData)
						.equals(bytesToHexString(data)))) {
			return;
		}
		lastMessageData = data;
		if (header == -25) {
			switch (command) {
			case 33: {
				int value1_00 = 0;
				int value1_01 = (data.length > 4 ? data[4] & 0xFF : 0);
				value1_01 &= 0xFF;
				int value1_10 = (data.length > 5 ? data[5] & 0xFF : 0);
				value1_10 &= 0xFF;
				// Big-endian unsigned 16-bit value from bytes 4 and 5: 0x01 and 0x2C give 256 + 44
				// = 300; missing bytes count as 0.
				int value1 = value1_00 | (value1_01 << 8 & 0xFF00) | value1_10;

				pressureValue = Math.round(value1);

				String msg2 = "收到上传气压命令。气压：" + pressureValue;
				activity.showProgressDialog("气压："
						+ pressureValue + "，---");
				break;
			}

			case 34: {
				activity.showProgressDialog("气压："
						+ pressureValue + "，检测到心跳...");
				break;
			}

			case 32: {
				activity.showProgressDialog("保持安静，请确定袖带与心脏部位保持同高");
				break;
			}

			case 35: {
				activity.dismissProgressDialog();
				int value3 = 0;
				int value3_00 = (data.length > 3 ? data[3] & 0xFF : 0);
				value3_00 &= 0xFF;
				// High reading from bytes 2 (high) and 3 (low), low reading and pulse from single
				// bytes 4 and 5, all unsigned.
				int value3_01 = (data.length > 2 ? data[2] & 0xFF : 0) << 8 & 0xFF00;
				int hightPressure = Math.round(value3_01 | value3_00);

				int value4_00 = (data.length > 4 ? data[4] & 0xFF : 0);
				int lowestPressure = value4_00 & 0xFF;

				int pulse = 0;
				int pulse_00 = data.length > 5 ? data[5] & 0xFF : 0;
				pulse = pulse_00 & 0xFF;

				String msg3 = "收到传送测量结果命令。高压：" + hightPressure
						+ "，低压：" + lowestPressure + "，心率：" + pulse;

				Intent intent = new Intent(
						"com.elmevel.tonometer.ACTION_EXTRA_MEASURE");
				intent.putExtra("hightPressure", hightPressure);
				intent.putExtra("lowPressure", lowestPressure);
				intent.putExtra("heartRate", pulse);
				// Only receivers holding the package name plus ".RECV_BEIT" permission get the
				// result; MeasureResultReceiver reads these same extra keys.
				activity.sendBroadcast(intent, new StringBuilder()
						.append(activity.getPackageName()).append(".RECV_BEIT")
						.toString());
				break;
			}

			case 36: {
				int errorCode = 0;
				// A frame shorter than six bytes leaves the code at 0, which falls to the generic
				// message.
				if (data.length > 5) {
					errorCode = data[5] & 0xFF;
				}
				String msg4 = "收到错误命令。错误码：" + errorCode;
				switch (errorCode) {
				case 1: {
					activity.showProgressDialog("错误：检测不到心跳");
					break;
				}
				case 2: {
					activity.showProgressDialog("错误：打气过慢或漏气");
					break;
				}

				case 3: {
					activity.showProgressDialog("错误：找不到高压值,袖带气压不足");
					break;
				}

				case 4: {
					activity.showProgressDialog("错误：打气气压过高,袖带口堵死");
					break;
				}

				case 5: {
					activity.showProgressDialog("错误：找不到低压值,脉搏幅值太低");
					break;
				}

				case 6: {
					activity.showProgressDialog("错误：放气速度过快");
					break;
				}

				case 7: {
					activity.showProgressDialog("错误：放气速度过慢");
					break;
				}

				case 8: {
					activity.showProgressDialog("错误：高压值超出设定测量范围");
					break;
				}

				case 9: {
					activity.showProgressDialog("错误：低压值超出设定测量范围");
					break;
				}

				case 10: {
					activity.showProgressDialog("错误：心率值超出设定测量范围");
					break;
				}
				case 11: {
					activity.showProgressDialog("错误：校准数据错误");
					break;
				}
				default:
					activity.showProgressDialog("错误");
					break;
				}
				break;
			}
			}
		}
	}
}
