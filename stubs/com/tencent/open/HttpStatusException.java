/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.open; not served by any registry): only the members this app calls. */
package com.tencent.open;

/**
 * The open platform answered with an HTTP error status.
 */
public class HttpStatusException extends Exception {

	public HttpStatusException(String message) {
		super(message);
	}
}
