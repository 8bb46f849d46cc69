/* Stand-in for the radio space around the phone: the stand-in devices in range, which the Samsung BLE SDK stand-ins find and talk to. */
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Air {
    private static final List<TonometerDevice> DEVICES = new CopyOnWriteArrayList<>();

    private Air() {
    }

    /** A device comes into range; it stays until cleared. */
    public static void add(TonometerDevice device) {
        DEVICES.add(device);
    }

    public static void clear() {
        DEVICES.clear();
    }

    /** The devices in range now. */
    public static List<TonometerDevice> devices() {
        List<TonometerDevice> inRange = new CopyOnWriteArrayList<>();
        for (TonometerDevice device : DEVICES) {
            if (device.isInRange()) {
                inRange.add(device);
            }
        }
        return inRange;
    }

    /** The device in range with this address, or null. */
    public static TonometerDevice find(String address) {
        for (TonometerDevice device : devices()) {
            if (device.address().equalsIgnoreCase(address)) {
                return device;
            }
        }
        return null;
    }
}
