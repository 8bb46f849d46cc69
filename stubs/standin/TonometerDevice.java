/* Stand-in for the BLE blood-pressure monitor (no such device here): it speaks the protocol the app's BLE fragments define, keeps its own stored records and measures the values it is given. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The monitor as a GATT server, without any phone stack: a host (the google glue under
 * Robolectric's Bluetooth shadows, or a Samsung SDK stand-in) calls connect, write, read and
 * setNotifying, and hands the device's notifications and link losses to the app through a
 * {@link Listener}.
 *
 * <p>UART service 0xD100: the phone writes 0xD101 with "21 03 N payload" (N <= 16), or the raw UART
 * set-up "21 01 ..."; the device notifies 0xD102 with "21 L stream" (L <= 18). The stream carries
 * frames FF FE LEN CHK CMD DATA.., LEN = frame length - 2, CHK = sum of the bytes from index 2 to
 * the end, index 3 left out, mod 256. Commands: 00 connect (55), 01 device id, 02 time YY MM DD hh
 * mm ss, 03 allow single measurement, 04 record count, 05 record i (1-based), 06 clear records,
 * 20 start measuring; the device then sends 21 cuff pressure, 22 heartbeat, 23 result or 24 error
 * code, each acknowledged by the phone with "CMD 55". A reply "CMD AA" from the phone (bad
 * checksum) makes the device send that command's last frame again.
 */
public class TonometerDevice {
    public static final UUID UART_SERVICE = uuid(0xD100);
    public static final UUID UART_WRITE = uuid(0xD101);
    public static final UUID UART_NOTIFY = uuid(0xD102);
    public static final UUID UART_EXTRA = uuid(0xD103);
    public static final UUID DEVICE_INFORMATION = uuid(0x180A);
    public static final UUID MODEL_NUMBER = uuid(0x2A24);
    public static final UUID SERIAL_NUMBER = uuid(0x2A25);
    public static final UUID FIRMWARE_REVISION = uuid(0x2A26);
    public static final UUID MANUFACTURER_NAME = uuid(0x2A29);
    public static final UUID BATTERY = uuid(0x180F);
    public static final UUID BATTERY_LEVEL = uuid(0x2A19);
    public static final UUID IMMEDIATE_ALERT = uuid(0x1802);
    public static final UUID LINK_LOSS = uuid(0x1803);
    public static final UUID ALERT_LEVEL = uuid(0x2A06);
    public static final UUID CLIENT_CONFIG = uuid(0x2902);

    /** Characteristic properties, with the values GATT (and Android) give them. */
    public static final int READ = 0x02;
    public static final int WRITE_NO_RESPONSE = 0x04;
    public static final int WRITE = 0x08;
    public static final int NOTIFY = 0x10;

    public static final int OK = 0x55;
    public static final int FAIL = 0xAA;

    /** What leaves the device: notifications of characteristics the phone subscribed to, and a lost link. */
    public interface Listener {
        void onNotification(UUID service, UUID characteristic, byte[] value);

        default void onLinkLost() {
        }
    }

    /** Runs the device's own later steps (the measurement), e.g. on the host's main looper. */
    public interface Scheduler {
        void schedule(Runnable step, long delayMillis);
    }

    private final String address;
    private final String name;
    private int rssi = -60;
    private boolean inRange = true;
    private boolean connected;
    private final Map<UUID, Map<UUID, Integer>> layout = new LinkedHashMap<UUID, Map<UUID, Integer>>();
    private final Set<UUID> notifying = new HashSet<UUID>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private Scheduler scheduler;

    private String model = "BP-1";
    private String serial = "0001";
    private String firmware = "1";
    private String manufacturer = "acme";
    private int battery = 100;
    private int immediateAlert;
    private int linkLossAlert;
    private int deviceId = 0xA2;

    private long clockBase = System.currentTimeMillis();
    private long clockSetAt = System.currentTimeMillis();
    private boolean linked;
    private boolean timeSet;
    private boolean singleAllowed;
    private boolean measuring;
    private int measurement;
    private final List<int[]> records = new ArrayList<int[]>();
    private final ArrayDeque<int[]> toMeasure = new ArrayDeque<int[]>();
    private final Map<Integer, byte[]> lastSent = new HashMap<Integer, byte[]>();
    private final Map<Integer, Integer> received = new HashMap<Integer, Integer>();
    private final List<Byte> stream = new ArrayList<Byte>();
    private byte[] uartSetup;
    private volatile TonometerDeviceOta ota;

    public TonometerDevice(String address, String name) {
        this.address = address;
        this.name = name;
        Map<UUID, Integer> uart = new LinkedHashMap<UUID, Integer>();
        uart.put(UART_WRITE, WRITE | WRITE_NO_RESPONSE);
        uart.put(UART_NOTIFY, NOTIFY);
        uart.put(UART_EXTRA, READ);
        layout.put(UART_SERVICE, uart);
        Map<UUID, Integer> info = new LinkedHashMap<UUID, Integer>();
        info.put(MODEL_NUMBER, READ);
        info.put(SERIAL_NUMBER, READ);
        info.put(FIRMWARE_REVISION, READ);
        info.put(MANUFACTURER_NAME, READ);
        layout.put(DEVICE_INFORMATION, info);
        layout.put(BATTERY, Collections.singletonMap(BATTERY_LEVEL, READ | NOTIFY));
        layout.put(IMMEDIATE_ALERT, Collections.singletonMap(ALERT_LEVEL, WRITE_NO_RESPONSE));
        layout.put(LINK_LOSS, Collections.singletonMap(ALERT_LEVEL, READ | WRITE));
        // OTA service 0xE010 (0xE011 commands, 0xE012 result): only when a test or try adds it (addOta).
    }

    /**
     * Adds the OTA service 0xE010 (TonometerDeviceOta): with it, the app checks the firmware host
     * after each handshake. Returns the device's OTA part.
     */
    public synchronized TonometerDeviceOta addOta() {
        if (ota == null) {
            ota = new TonometerDeviceOta(this);
            Map<UUID, Integer> chars = new LinkedHashMap<UUID, Integer>();
            chars.put(TonometerDeviceOta.COMMAND, WRITE);
            chars.put(TonometerDeviceOta.RESULT, READ | NOTIFY);
            layout.put(TonometerDeviceOta.SERVICE, chars);
        }
        return ota;
    }

    public static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    // ---- the radio: what a scanner and a link see ----

    public String address() {
        return address;
    }

    public String name() {
        return name;
    }

    public synchronized int rssi() {
        return rssi;
    }

    public synchronized void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** Advertising data: flags, the UART service UUID and the complete local name. */
    public byte[] scanRecord() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[3 + 4 + 2 + n.length];
        byte[] head = {2, 0x01, 0x06, 3, 0x03, 0x00, (byte) 0xD1, (byte) (n.length + 1), 0x09};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(n, 0, record, head.length, n.length);
        return record;
    }

    public synchronized boolean isInRange() {
        return inRange;
    }

    /** Out of range, the device can't be linked, and a link it has is lost. */
    public void setInRange(boolean inRange) {
        boolean lost;
        synchronized (this) {
            this.inRange = inRange;
            lost = !inRange && connected;
        }
        if (lost) {
            dropLink();
        }
    }

    /** The phone links to the device; false when it is out of range. */
    public synchronized boolean connect() {
        if (!inRange) {
            return false;
        }
        connected = true;
        return true;
    }

    /** The phone ends the link. */
    public synchronized void disconnect() {
        connected = false;
        notifying.clear();
        stream.clear();
        linked = false;
        timeSet = false;
        singleAllowed = false;
        measuring = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** Whether the phone has subscribed to this characteristic's notifications. */
    public synchronized boolean isNotifying(UUID characteristic) {
        return notifying.contains(characteristic);
    }

    /** The link drops on the device's side (link loss): the phone is told through onLinkLost. */
    public void dropLink() {
        disconnect();
        for (Listener l : listeners) {
            l.onLinkLost();
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    // ---- GATT ----

    public synchronized Set<UUID> services() {
        return Collections.unmodifiableSet(layout.keySet());
    }

    /** The characteristics of a service, each with its properties (READ, WRITE, ...). */
    public synchronized Map<UUID, Integer> characteristics(UUID service) {
        Map<UUID, Integer> map = layout.get(service);
        return map == null ? Collections.<UUID, Integer>emptyMap() : Collections.unmodifiableMap(map);
    }

    /** The phone subscribes to (or leaves) a characteristic's notifications (its CCCD 0x2902). */
    public synchronized boolean setNotifying(UUID service, UUID characteristic, boolean on) {
        Integer props = characteristics(service).get(characteristic);
        if (!connected || props == null || (props & NOTIFY) == 0) {
            return false;
        }
        if (on) {
            notifying.add(characteristic);
        } else {
            notifying.remove(characteristic);
        }
        return true;
    }

    public synchronized byte[] read(UUID service, UUID characteristic) {
        Integer props = characteristics(service).get(characteristic);
        if (props == null || (props & READ) == 0) {
            return null;
        }
        if (DEVICE_INFORMATION.equals(service)) {
            String text = MODEL_NUMBER.equals(characteristic) ? model
                    : SERIAL_NUMBER.equals(characteristic) ? serial
                    : FIRMWARE_REVISION.equals(characteristic) ? firmware : manufacturer;
            return text.getBytes(StandardCharsets.UTF_8);
        }
        if (BATTERY.equals(service)) {
            return new byte[] {(byte) battery};
        }
        if (LINK_LOSS.equals(service)) {
            return new byte[] {(byte) linkLossAlert};
        }
        if (TonometerDeviceOta.SERVICE.equals(service)) {
            return ota.result();
        }
        return new byte[0];
    }

    /** A write from the phone; false when the characteristic can't take it. */
    public boolean write(UUID service, UUID characteristic, byte[] value) {
        TonometerDeviceOta otaPart = TonometerDeviceOta.SERVICE.equals(service) ? ota : null;
        if (otaPart != null) {
            return otaPart.write(characteristic, value);
        }
        synchronized (this) {
            Integer props = characteristics(service).get(characteristic);
            if (!connected || value == null || props == null || (props & (WRITE | WRITE_NO_RESPONSE)) == 0) {
                return false;
            }
            if (IMMEDIATE_ALERT.equals(service) || LINK_LOSS.equals(service)) {
                if (value.length != 1 || value[0] < 0 || value[0] > 2) {
                    return false;
                }
                if (IMMEDIATE_ALERT.equals(service)) {
                    immediateAlert = value[0];
                } else {
                    linkLossAlert = value[0];
                }
                return true;
            }
            if (!UART_WRITE.equals(characteristic) || value.length < 2 || value[0] != 0x21) {
                return false;
            }
            if (value[1] == 0x01) {
                uartSetup = value.clone();
                return true;
            }
            if (value[1] != 0x03 || value.length < 3 || (value[2] & 0xff) != value.length - 3 || value.length - 3 > 16) {
                return false;
            }
            for (int i = 3; i < value.length; i++) {
                stream.add(value[i]);
            }
        }
        byte[] frame;
        while ((frame = nextFrame()) != null) {
            answer(frame);
        }
        return true;
    }

    /** Takes the next whole frame (from FF FE on) out of the received stream. */
    private synchronized byte[] nextFrame() {
        int start = -1;
        for (int i = 0; i + 1 < stream.size(); i++) {
            if (stream.get(i) == (byte) 0xFF && stream.get(i + 1) == (byte) 0xFE) {
                start = i;
                break;
            }
        }
        if (start < 0 || start + 2 >= stream.size()) {
            return null;
        }
        int length = (stream.get(start + 2) & 0xff) + 2;
        if (stream.size() - start < length) {
            return null;
        }
        byte[] frame = new byte[length];
        for (int i = 0; i < length; i++) {
            frame[i] = stream.get(start + i);
        }
        stream.subList(0, start + length).clear();
        return frame;
    }

    public static byte checksum(byte[] frame) {
        int sum = 0;
        for (int i = 2; i < frame.length; i++) {
            if (i != 3) {
                sum += frame[i];
            }
        }
        return (byte) sum;
    }

    /** A frame FF FE LEN CHK CMD DATA.. with its length and checksum filled in. */
    public static byte[] frame(int command, int... data) {
        byte[] frame = new byte[5 + data.length];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFE;
        frame[2] = (byte) (frame.length - 2);
        frame[4] = (byte) command;
        for (int i = 0; i < data.length; i++) {
            frame[5 + i] = (byte) data[i];
        }
        frame[3] = checksum(frame);
        return frame;
    }

    private void answer(byte[] in) {
        if (in.length < 5 || in[3] != checksum(in)) {
            return;
        }
        int command = in[4] & 0xff;
        int arg = in.length > 5 ? in[5] & 0xff : -1;
        byte[] reply = null;
        boolean start = false;
        synchronized (this) {
            Integer n = received.get(command);
            received.put(command, n == null ? 1 : n + 1);
            if (arg == FAIL && in.length == 6) {
                reply = lastSent.get(command);
            } else {
                switch (command) {
                    case 0x00:
                        linked = arg == OK;
                        reply = frame(0x00, linked ? OK : FAIL);
                        break;
                    case 0x01:
                        reply = frame(0x01, deviceId);
                        break;
                    case 0x02:
                        timeSet = in.length == 11 && setClock(in);
                        reply = frame(0x02, timeSet ? OK : FAIL);
                        break;
                    case 0x03:
                        singleAllowed = linked && timeSet;
                        reply = frame(0x03, singleAllowed ? OK : FAIL);
                        break;
                    case 0x04:
                        reply = frame(0x04, records.size() >> 8, records.size());
                        break;
                    case 0x05:
                        if (arg >= 1 && arg <= records.size()) {
                            int[] r = records.get(arg - 1);
                            int tenths = r[5] * 10;
                            reply = frame(0x05, r[0] % 100, r[1], r[2], r[3], r[4], (tenths >> 8) & 0x7f, tenths, r[6], r[7]);
                        }
                        break;
                    case 0x06:
                        records.clear();
                        reply = frame(0x06, OK);
                        break;
                    case 0x20:
                        start = singleAllowed && !measuring && !toMeasure.isEmpty();
                        reply = frame(0x20, start || measuring ? OK : FAIL);
                        break;
                    default:
                        // 21..24 with 55: the phone's acknowledgements of what the device sent.
                        break;
                }
            }
        }
        if (reply != null) {
            send(reply);
        }
        if (start) {
            startMeasuring();
        }
    }

    private boolean setClock(byte[] in) {
        int month = in[6], day = in[7], hour = in[8], minute = in[9], second = in[10];
        if (month < 1 || month > 12 || day < 1 || day > 31 || hour < 0 || hour > 23 || minute < 0 || minute > 59
                || second < 0 || second > 59) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2000 + (in[5] & 0xff), month - 1, day, hour, minute, second);
        clockBase = c.getTimeInMillis();
        clockSetAt = System.currentTimeMillis();
        return true;
    }

    /** Sends a frame on 0xD102 as the UART notifications "21 L stream" (at most 18 stream bytes each). */
    public void send(byte[] frame) {
        synchronized (this) {
            if (frame.length > 4) {
                lastSent.put(frame[4] & 0xff, frame);
            }
            if (!connected || !notifying.contains(UART_NOTIFY)) {
                return;
            }
        }
        for (int at = 0; at < frame.length; at += 18) {
            int n = Math.min(18, frame.length - at);
            byte[] value = new byte[n + 2];
            value[0] = 0x21;
            value[1] = (byte) n;
            System.arraycopy(frame, at, value, 2, n);
            notifyListeners(UART_SERVICE, UART_NOTIFY, value);
        }
    }

    /** Hands a notification to the listeners (e.g. the OTA result 0xE012 from the OTA part). */
    public void notifyListeners(UUID service, UUID characteristic, byte[] value) {
        for (Listener l : listeners) {
            l.onNotification(service, characteristic, value);
        }
    }

    // ---- measuring: rising cuff pressure, a heartbeat, then the result (or the error code) ----

    private void startMeasuring() {
        final int[] m;
        final int run;
        synchronized (this) {
            m = toMeasure.poll();
            measuring = true;
            run = ++measurement;
        }
        List<byte[]> steps = new ArrayList<byte[]>();
        if (m[3] != 0) {
            steps.add(frame(0x21, 0, 40));
            steps.add(frame(0x24, m[3]));
        } else {
            int top = m[0] + 30;
            for (int p = top / 3; p <= top; p += top / 3) {
                steps.add(frame(0x21, p >> 8, p));
            }
            steps.add(frame(0x22, OK));
            steps.add(frame(0x23, m[0] >> 8, m[0], m[1], m[2]));
        }
        for (int i = 0; i < steps.size(); i++) {
            final byte[] step = steps.get(i);
            final boolean last = i == steps.size() - 1;
            later(new Runnable() {
                @Override
                public void run() {
                    synchronized (TonometerDevice.this) {
                        if (!measuring || measurement != run) {
                            return;
                        }
                        if (last) {
                            measuring = false;
                            if (m[3] == 0) {
                                records.add(record(clock(), m[0], m[1], m[2]));
                            }
                        }
                    }
                    send(step);
                }
            }, 1000L * (i + 1));
        }
    }

    private void later(final Runnable step, long delayMillis) {
        Scheduler s;
        synchronized (this) {
            s = scheduler;
        }
        if (s != null) {
            s.schedule(step, delayMillis);
            return;
        }
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                step.run();
            }
        }, delayMillis);
    }

    private static int[] record(long time, int systolic, int diastolic, int pulse) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), systolic, diastolic, pulse};
    }

    // ---- what a test or try gives the device, and what it can look at ----

    public synchronized void setInformation(String model, String serial, String firmware, String manufacturer) {
        this.model = model;
        this.serial = serial;
        this.firmware = firmware;
        this.manufacturer = manufacturer;
    }

    public synchronized void setBattery(int percent) {
        battery = percent;
    }

    public synchronized void setDeviceId(int id) {
        deviceId = id;
    }

    /** A record the device holds, as measured at that time (month 1..12). */
    public synchronized void addRecord(int year, int month, int day, int hour, int minute, int systolic, int diastolic,
            int pulse) {
        records.add(new int[] {year, month, day, hour, minute, systolic, diastolic, pulse});
    }

    /** The stored records, each {year, month, day, hour, minute, systolic, diastolic, pulse}. */
    public synchronized List<int[]> records() {
        return new ArrayList<int[]>(records);
    }

    /** The next measurement the phone starts (command 20) gives these values. */
    public synchronized void willMeasure(int systolic, int diastolic, int pulse) {
        toMeasure.add(new int[] {systolic, diastolic, pulse, 0});
    }

    /** The next measurement the phone starts ends with this error code (1..11). */
    public synchronized void willFail(int errorCode) {
        toMeasure.add(new int[] {0, 0, 0, errorCode});
    }

    public synchronized boolean isMeasuring() {
        return measuring;
    }

    /** How many frames with this command the device has taken from the phone. */
    public synchronized int received(int command) {
        Integer n = received.get(command);
        return n == null ? 0 : n;
    }

    /** The alert level last written to IMMEDIATE_ALERT or LINK_LOSS. */
    public synchronized int alertLevel(UUID service) {
        return IMMEDIATE_ALERT.equals(service) ? immediateAlert : linkLossAlert;
    }

    /** The raw UART set-up the phone wrote ("21 01 .."), or null. */
    public synchronized byte[] uartSetup() {
        return uartSetup;
    }

    /** The device's clock, as the phone last set it (command 02). */
    public synchronized long clock() {
        return clockBase + System.currentTimeMillis() - clockSetAt;
    }
}
