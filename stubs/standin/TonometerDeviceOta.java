/* Stand-in for the tonometer's firmware updater (the OTA service 0xE010 of the stand-in device TonometerDevice; no such device here): it takes an image over the air, checks it and runs it. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * The device's OTA service, as the app's OTA engines speak to it. The phone writes commands to
 * 0xE011 as [command id, index, data..] and reads (or, subscribed, is notified of) the result of
 * the last one on 0xE012 as [command id, status], status 0 = done:
 * 0x70 enable, data = the image size (4 bytes, big-endian); 0x73 erase; 0x74 write, the next
 * block of the image with index 1, 2, ... (one byte, wrapping); 0x75 launch: the device checks the
 * whole image and runs it, so its firmware revision (0x2A26) becomes the image's.
 *
 * <p>An image for this device (see {@link #image}) is "model/revision\n", code bytes, and a last
 * byte that makes the sum of all bytes 0 mod 256; the firmware file the app loads is the image as
 * plain hex digits ({@link #hexFile}).
 */
public final class TonometerDeviceOta {
    public static final UUID SERVICE = TonometerDevice.uuid(0xE010);
    public static final UUID COMMAND = TonometerDevice.uuid(0xE011);
    public static final UUID RESULT = TonometerDevice.uuid(0xE012);
    private static final int ENABLE = 0x70, ERASE = 0x73, WRITE = 0x74, LAUNCH = 0x75;
    /** The flash the device has for an image. */
    private static final int FLASH_SIZE = 64 * 1024;

    private final TonometerDevice device;
    private byte[] image;
    private int received;
    private int nextIndex;
    private boolean erased;
    private byte[] result = new byte[0];
    private int failingBlock = -1;
    private int blocks;

    TonometerDeviceOta(TonometerDevice device) {
        this.device = device;
    }

    /** A command from the phone; false when the device can't take the write at all. */
    boolean write(UUID characteristic, byte[] value) {
        byte[] answer;
        synchronized (this) {
            if (!device.isConnected() || !COMMAND.equals(characteristic) || value == null || value.length < 2) {
                return false;
            }
            answer = result = new byte[] {value[0], (byte) (take(value) ? 0 : 1)};
        }
        if (device.isNotifying(RESULT)) {
            device.notifyListeners(SERVICE, RESULT, answer);
        }
        return true;
    }

    /** The result of the last command, [command id, status]; empty before the first. */
    synchronized byte[] result() {
        return result.clone();
    }

    private boolean take(byte[] value) {
        int index = value[1] & 0xff;
        int length = value.length - 2;
        switch (value[0] & 0xff) {
            case ENABLE:
                int size = length == 4 ? (value[2] & 0xff) << 24 | (value[3] & 0xff) << 16 | (value[4] & 0xff) << 8 | value[5] & 0xff : 0;
                erased = false;
                image = size > 0 && size <= FLASH_SIZE ? new byte[size] : null;
                return image != null;
            case ERASE:
                erased = image != null;
                received = 0;
                nextIndex = 1;
                return erased;
            case WRITE:
                if (!erased || index != (nextIndex & 0xff) || received + length > image.length || nextIndex == failingBlock) {
                    return false;
                }
                System.arraycopy(value, 2, image, received, length);
                received += length;
                nextIndex++;
                blocks++;
                return true;
            case LAUNCH:
                String revision = erased && received == image.length ? check(image) : null;
                erased = false;
                if (revision == null) {
                    return false;
                }
                device.setInformation(text(TonometerDevice.MODEL_NUMBER), text(TonometerDevice.SERIAL_NUMBER), revision,
                        text(TonometerDevice.MANUFACTURER_NAME));
                return true;
            default:
                return false;
        }
    }

    private String text(UUID characteristic) {
        return new String(device.read(TonometerDevice.DEVICE_INFORMATION, characteristic), StandardCharsets.UTF_8);
    }

    /** The image's revision when the image is whole and made for this model; null otherwise. */
    private String check(byte[] image) {
        int sum = 0;
        for (byte b : image) {
            sum += b;
        }
        String head = new String(image, 0, Math.min(image.length, 64), StandardCharsets.ISO_8859_1);
        String prefix = text(TonometerDevice.MODEL_NUMBER) + "/";
        int end = head.indexOf('\n');
        if ((sum & 0xff) != 0 || !head.startsWith(prefix) || end <= prefix.length()) {
            return null;
        }
        String revision = head.substring(prefix.length(), end);
        return revision.matches("[0-9]+") ? revision : null;
    }

    // ---- what a test or try gives the device, and what it can look at ----

    /** The device's flash fails to take this block (1-based) of every update from now on. */
    public synchronized void failWrite(int block) {
        failingBlock = block;
    }

    /** Image blocks the device has taken so far (all updates). */
    public synchronized int blocksWritten() {
        return blocks;
    }

    /** An image for a device of this model that runs as this firmware revision, with codeSize code bytes. */
    public static byte[] image(String model, int revision, int codeSize) {
        byte[] head = (model + "/" + revision + "\n").getBytes(StandardCharsets.ISO_8859_1);
        byte[] image = Arrays.copyOf(head, head.length + codeSize + 1);
        int sum = 0;
        for (int i = 0; i < image.length - 1; i++) {
            if (i >= head.length) {
                image[i] = (byte) (i * 31 + 7);
            }
            sum += image[i];
        }
        image[image.length - 1] = (byte) -sum;
        return image;
    }

    /** The firmware file of an image: its bytes as plain hex digits. */
    public static String hexFile(byte[] image) {
        StringBuilder hex = new StringBuilder();
        for (byte b : image) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.append('\n').toString();
    }
}
