/*
 * Checks how the phone reassembles the device's UART stream, starting from a connected app whose
 * device holds one record. Raw notifications are fed straight into DeviceOnAir.onNotification.
 * They cover a frame split over two notifications, notifications with a bad header, a packet with
 * a zero length, and a frame with a corrupted checksum. The number on the badge shows which frames
 * the phone accepted.
 */
package com.elmevel.ble.sdk.google;

import static org.junit.Assert.assertEquals;

import com.elmevel.tonometer.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.TonometerDevice;

/** How the phone takes the device's stream apart: notifications, frames, checksums. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    private MainActivity main;
    private DeviceOnAir air;

    @Before
    public void connected() throws Exception {
        main = Phone.bluetoothMode();
        air = Phone.device();
        air.device.addRecord(2025, 3, 14, 9, 30, 123, 80, 72);
        Phone.connect(main, air);
    }

    @Test
    public void aFrameSplitOverNotificationsIsJoinedAndMalformedNotificationsAreDropped() {
        byte[] count = TonometerDevice.frame(4, 0, 7);
        // frame(4, 0, 7) builds a count frame of 7 bytes reporting 7. In each notification the
        // second byte equals the number of bytes after the two-byte header: 4 here, and 5 in the
        // next one, which carries the frame's remaining bytes.
        notify(0x21, 4, 0x33, 0x44, count[0], count[1]);
        notify(concat(new byte[] {0x21, 5}, Arrays.copyOfRange(count, 2, 7)));
        Phone.until("the count", () -> "7".equals(Phone.badge(main)));
        byte[] nine = TonometerDevice.frame(4, 0, 9);
        // A length byte of 8 with only 7 bytes after it, then a first byte of 0x20 instead of
        // 0x21. The badge staying at 7 shows both notifications were dropped.
        notify(concat(new byte[] {0x21, 8}, nine));
        notify(concat(new byte[] {0x20, 7}, nine));
        Phone.settle();
        assertEquals("7", Phone.badge(main));
        air.device.send(new byte[] {(byte) 0xFF, (byte) 0xFE, 0});
        // The count of 5 arriving after the zero-length packet shows the stream still parses after
        // it.
        air.device.send(TonometerDevice.frame(4, 0, 5));
        Phone.until("the count after a zero length", () -> "5".equals(Phone.badge(main)));
    }

    /** A frame with a wrong checksum is refused (NAK "CMD AA"), and the device's resent frame is taken. */
    @Test
    public void aBadChecksumIsAnsweredWithANakAndTheResentFrameIsTaken() {
        byte[] bad = TonometerDevice.frame(4, 0, 9);
        // Changing one byte of the frame makes its checksum wrong.
        bad[3]++;
        notify(concat(new byte[] {0x21, 7}, bad));
        // Command 4 reaching two sends means the phone sent it again after the handshake's one, as
        // the NAK; the badge then shows 1 from the frame the device resent.
        Phone.until("the NAK", () -> air.device.received(4) == 2);
        Phone.settle();
        assertEquals("1", Phone.badge(main));
    }

    private void notify(int... bytes) {
        byte[] value = new byte[bytes.length];
        // Casts each int to a byte so callers can pass values such as count[0] without casts of
        // their own.
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        notify(value);
    }

    private void notify(byte[] value) {
        // DeviceOnAir posts the notification to the main looper, so callers must settle or wait
        // before asserting.
        air.onNotification(TonometerDevice.UART_SERVICE, TonometerDevice.UART_NOTIFY, value);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
