/*
 * Runs the fragment's handlePacket for one complete packet on the UI thread, printing any
 * exception instead of letting it propagate.
 */
package com.elmevel.tonometer;

final class DeliverPacketRunnable implements Runnable {
	private final byte[] packet;
	final PacketParserThread parser;
	DeliverPacketRunnable(PacketParserThread parser, byte[] packet) {
		this.parser = parser;
		this.packet = packet;
	}

	@Override
	public final void run() {
		try {
			parser.fragment.handlePacket(packet);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
