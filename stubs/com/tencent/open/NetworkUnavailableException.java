/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.open; not served by any registry): only the members this app calls. */
package com.tencent.open;

/**
 * No network was available for a request.
 */
public class NetworkUnavailableException extends Exception {

	public NetworkUnavailableException(String message) {
		super(message);
	}
}
