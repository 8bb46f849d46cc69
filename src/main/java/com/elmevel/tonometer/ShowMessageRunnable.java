/*
 * Shows an OTA failure message through the fragment's showMessage; OtaProgressListener posts it to
 * the UI thread.
 */
package com.elmevel.tonometer;

final class ShowMessageRunnable implements Runnable {
	private final String message;
	final OtaProgressListener owner;

	ShowMessageRunnable(OtaProgressListener owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		owner.fragment.showMessage(message);
	}
}
