/*
 * Reassembles device packets from a byte stream. enqueue appends incoming bytes to a shared queue
 * and wakes the run loop, which takes them one at a time, spots the 0xFF 0xFE header and collects
 * the length-prefixed body. Each finished packet is posted to the UI thread for the fragment.
 * shutdown stops the loop, and clear drops pending bytes and any partial packet.
 */
package com.elmevel.tonometer;

import java.util.LinkedList;
import java.util.Queue;

final class PacketParserThread extends Thread {
    final BLESamsung200Fragment fragment;
    private boolean running;
    private byte[] currentPacket = null;
    /**
     * The queue holds boxed Bytes. It also serves as the lock and wait/notify monitor that all
     * four methods share.
     */
    private Queue byteQueue = null;

    public PacketParserThread(BLESamsung200Fragment fragment) {
        this.running = true;
        this.currentPacket = null;
        this.byteQueue = new LinkedList();
        this.fragment = fragment;
    }

    public final void shutdown() {
        synchronized (this.byteQueue) {
            this.running = false;
            // This wakes a waiting run loop so it sees that running is false and leaves the loop.
            this.byteQueue.notifyAll();
            this.currentPacket = null;
        }
    }

    public final void enqueue(final byte[] packet) {
        if (packet != null) {
            synchronized (this.byteQueue) {
                final byte[] array;
                int i = (array = packet).length;
                for (int j = 0; j < i; ++j) {
                    final byte b = array[j];
                    this.byteQueue.offer(Byte.valueOf(b));
                }
                this.byteQueue.notifyAll();
            }
        }
    }

    public final void clear() {
        synchronized (this.byteQueue) {
            this.byteQueue.clear();
            this.currentPacket = null;
        }
    }

    @Override
    public final void run() {
        int index = 0;
        int olderByte = 0;
        int lastByte = 0;
        while (this.running) {
            synchronized (this.byteQueue) {
            	
            	// The loop waits only while the queue is empty and still running. After waking, it
            	// checks the queue again, because shutdown also sends a notify.
            	if (this.byteQueue.isEmpty() && this.running) {
                    try {
                        this.byteQueue.wait();
                    }
                    catch (InterruptedException e) {
                    	e.printStackTrace();
                    }
            	}
            	
                if (!this.byteQueue.isEmpty()) {
                    // Masking to 0..255 makes the header bytes compare as 0xFF and 0xFE instead of
                    // negative values.
                    final int b = Byte.valueOf((Byte)this.byteQueue.poll()) & 0xFF;
                    // A packet starts after the header 0xFF 0xFE; this byte is its length (never zero:
                    // a packet holds at least its length byte)
                    if (lastByte == 0xFE && olderByte == 0xFF && b > 0) {
                        // The array holds b+2 bytes: two header bytes plus b bytes that begin with
                        // the length itself. For example, FF FE 04 A B C becomes a 6-byte packet
                        // that is finished after three more bytes. A length of 1 is finished at
                        // once. A header seen inside a body restarts collection with the new
                        // length.
                        this.currentPacket = new byte[b + 2];
                        this.currentPacket[0] = (byte) (-1);
                        this.currentPacket[1] = (byte) (-2);
                        this.currentPacket[2] = (byte) b;
                        index = 1;
                    }
                    else if (this.currentPacket != null && index < this.currentPacket.length - 2) {
                        this.currentPacket[index + 2] = (byte) b;
                        ++index;
                    }
                    // index counts the bytes stored after the header, length byte included, so it
                    // equals length-2 only when the packet is full.
                    if (this.currentPacket != null && index == this.currentPacket.length - 2) {
                        final byte[] packet = this.currentPacket;
                        this.currentPacket = null;

                        // Packets are posted one by one from this single thread, so the UI thread
                        // gets them in arrival order.
                        this.fragment.getActivity().runOnUiThread(new DeliverPacketRunnable(this, packet));
                    }
                    // The two-byte history used to spot the header carries across packet
                    // boundaries and is not reset by clear.
                    olderByte = lastByte;
                    lastByte = b;
                }
            }
        }
    }

}
