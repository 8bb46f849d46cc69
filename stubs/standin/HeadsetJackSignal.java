/* Stand-in for the tonometer's headset-jack output (no such device here): it encodes the frames it is given as the pulse widths AudioRecordTask decodes, as 16 kHz PCM16 samples for the phone's microphone input. */
package standin;

import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Each frame is a lead-in high half (the decoder needs an edge before it can time a pulse), a
 * start mark of 8 medium pulses, then each bit from the most significant down, "1" as 2 long
 * pulses and "0" as 8 short ones, then silence, which ends the frame. A pulse is a low half
 * followed by a high half of the same width: 2+2 samples short, 4+4 medium, 8+8 long. A frame is
 * header 0xE7, the command, four data bytes and the byte sum of all of them.
 */
public final class HeadsetJackSignal {
    public static final int HEADER = 0xE7;
    static final short HIGH = 12000;
    static final short LOW = -12000;
    static final int SHORT_HALF = 2;
    static final int MEDIUM_HALF = 4;
    static final int LONG_HALF = 8;
    static final int SILENCE = 64;

    private final ArrayDeque<short[]> queue = new ArrayDeque<short[]>();
    private short[] current;
    private int position;
    private boolean played = true;

    /** Command 32: keep quiet, the cuff is about to inflate. */
    public HeadsetJackSignal keepQuiet() {
        return frame(32, 0, 0, 0, 0);
    }

    /** Command 33: the cuff pressure, two bytes big-endian in data 4 and 5. */
    public HeadsetJackSignal cuffPressure(int pressure) {
        return frame(33, 0, 0, pressure >> 8, pressure);
    }

    /** Command 34: a heartbeat is detected. */
    public HeadsetJackSignal heartbeat() {
        return frame(34, 0, 0, 0, 0);
    }

    /** Command 35: the result, systolic big-endian in data 2 and 3, diastolic in 4, pulse in 5. */
    public HeadsetJackSignal result(int high, int low, int pulse) {
        return frame(35, high >> 8, high, low, pulse);
    }

    /** Command 36: a measuring error, its code in data 5. */
    public HeadsetJackSignal error(int code) {
        return frame(36, 0, 0, 0, code);
    }

    /** A frame of header, command and four data bytes, closed by their byte sum. */
    public HeadsetJackSignal frame(int command, int d2, int d3, int d4, int d5) {
        int[] bytes = {HEADER, command, d2, d3, d4, d5, 0};
        for (int i = 0; i < 6; i++) {
            bytes[6] += bytes[i] & 0xFF;
        }
        return bytes(bytes);
    }

    /** Any bytes as they are, for instance a frame with a wrong sum. */
    public synchronized HeadsetJackSignal bytes(int... bytes) {
        StringBuilder bits = new StringBuilder();
        for (int b : bytes) {
            for (int bit = 7; bit >= 0; bit--) {
                bits.append((b >> bit & 1) == 1 ? '1' : '0');
            }
        }
        int length = LONG_HALF + 8 * 2 * MEDIUM_HALF + bits.length() * 8 * 2 * SHORT_HALF + SILENCE;
        short[] samples = new short[length];
        int at = fill(samples, 0, LONG_HALF, HIGH);
        at = pulses(samples, at, 8, MEDIUM_HALF);
        for (int i = 0; i < bits.length(); i++) {
            at = bits.charAt(i) == '1' ? pulses(samples, at, 2, LONG_HALF) : pulses(samples, at, 8, SHORT_HALF);
        }
        // The rest of the samples stay 0: the silence that ends the frame.
        queue.add(samples);
        played = false;
        return this;
    }

    private static int pulses(short[] samples, int at, int count, int half) {
        for (int i = 0; i < count; i++) {
            at = fill(samples, at, half, LOW);
            at = fill(samples, at, half, HIGH);
        }
        return at;
    }

    private static int fill(short[] samples, int at, int count, short value) {
        for (int i = 0; i < count; i++) {
            samples[at++] = value;
        }
        return at;
    }

    /**
     * What the microphone hears next: the queued frames, then silence. Like a real input it takes
     * its time when there is nothing to hear. Returns size, as a blocking read does.
     */
    public int read(short[] buffer, int offset, int size) {
        int done = 0;
        synchronized (this) {
            if (current == null && queue.isEmpty()) {
                // The reader asks again, so everything handed out before has been decoded.
                played = true;
                notifyAll();
            }
            while (done < size) {
                if (current == null) {
                    current = queue.poll();
                    position = 0;
                    if (current == null) {
                        break;
                    }
                }
                int n = Math.min(size - done, current.length - position);
                System.arraycopy(current, position, buffer, offset + done, n);
                position += n;
                done += n;
                if (position == current.length) {
                    current = null;
                }
            }
        }
        Arrays.fill(buffer, offset + done, offset + size, (short) 0);
        if (done == 0) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return size;
    }

    /** Waits until the reader has taken every queued frame and come back for more. */
    public synchronized boolean awaitPlayed(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!played && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return played;
    }
}
