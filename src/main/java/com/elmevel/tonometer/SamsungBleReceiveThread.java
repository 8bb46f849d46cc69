/*
 * Reassembles length-prefixed frames from byte chunks passed to enqueue. It boxes each byte onto a
 * queue whose monitor guards all shared state. The run loop consumes one byte at a time, keeps the
 * two previous bytes to recognise the 0xFF 0xFE header, fills a frame array, and posts each
 * finished frame to the fragment's UI thread as a SamsungDispatchPacketRunnable. stopReceiving
 * ends the loop, and clearBuffer drops pending bytes and any partial frame.
 */
package com.elmevel.tonometer;

import java.util.LinkedList;
import java.util.Queue;

final class SamsungBleReceiveThread extends Thread {
    final BLESamsung100Fragment fragment;
    /**
     * Frame under construction, or null between frames. It is touched only while the queue lock is
     * held.
     */
    private byte[] frame = null;
    /**
     * Holds unparsed bytes. It is also the wait/notify monitor, so every access is inside
     * synchronized (queue).
     */
    private Queue queue = new LinkedList();
    private boolean running = true;

    public SamsungBleReceiveThread(BLESamsung100Fragment owner) {
        this.fragment = owner;
    }

    public final void stopReceiving() {
        synchronized (this.queue) {
            this.running = false;
            // Wakes run if it is blocked on an empty queue, so it observes running is false and
            // exits.
            this.queue.notifyAll();
            this.frame = null;
        }
    }

    public final void enqueue(byte[] value) {
        if (value != null) {
            synchronized (this.queue) {
                byte[] bytes = value;
                int count = bytes.length;
                for (int i = 0; i < count; i++) {
                    this.queue.offer(Byte.valueOf(bytes[i]));
                }
                // A single wake-up per chunk, sent after all of its bytes are queued.
                this.queue.notifyAll();
            }
        }
    }

    public final void clearBuffer() {
        synchronized (this.queue) {
            this.queue.clear();
            // With the partial frame gone, incoming bytes are ignored until another header is
            // seen.
            this.frame = null;
        }
    }

    @Override
    public final void run() {
        // A frame starts after the bytes 0xFF 0xFE; the next byte gives its length.
        int bytesRead = 0;
        int olderByte = 0;
        int lastByte = 0;
        while (this.running) {
            synchronized (this.queue) {
                // Waits only while the queue is empty and the thread is running. A wake-up from
                // stopReceiving or an interrupt can leave the queue empty, which the else branch
                // below covers.
                if (this.queue.isEmpty() && this.running) {
                    try {
                        this.queue.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                int currByte;
                if (!this.queue.isEmpty()) {
                    // The mask maps the signed byte to 0..255 so it can be compared with 254 and
                    // 255.
                    currByte = ((Byte) this.queue.poll()).byteValue() & 255;
                    // A zero length starts no frame (a frame holds at least its length byte).
                    if (lastByte == 254 && olderByte == 255 && currByte > 0) {
                        bytesRead = 1;
                        // The length byte counts itself. For FF FE 04 the array is 6 long,
                        // bytesRead starts at 1, and three more bytes bring it to 4. A header
                        // arriving mid-frame discards the partial one.
                        this.frame = new byte[(currByte + 2)];
                        this.frame[0] = -1;
                        this.frame[1] = -2;
                        this.frame[2] = (byte) currByte;
                    } else if (!(this.frame == null || bytesRead >= this.frame.length - 2)) {
                        // Stores only while a frame is open and not full; bytes outside a frame
                        // are dropped.
                        this.frame[bytesRead + 2] = (byte) currByte;
                        bytesRead++;
                    }
                    // A frame is complete when bytesRead equals its length minus two. A length
                    // byte of 1 completes immediately with no payload.
                    if (this.frame != null && bytesRead == this.frame.length - 2) {
                        byte[] frame = this.frame;
                        // The field is cleared before posting, so the posted array is never
                        // written again by this thread.
                        this.frame = null;
                        this.fragment.getActivity().runOnUiThread(new SamsungDispatchPacketRunnable(this, frame));
                    }
                    // The history advances only when a byte was actually polled.
                    olderByte = lastByte;
                } else {
                    // No byte was read, so lastByte and olderByte stay as they were.
                    currByte = lastByte;
                }
                lastByte = currByte;
            }
        }
    }
}
