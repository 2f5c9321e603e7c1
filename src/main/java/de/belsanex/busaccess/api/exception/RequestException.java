/*
 * Checked exception whose only state is the message given to its constructor.
 */
package de.belsanex.busaccess.api.exception;

public class RequestException extends Exception{

	public RequestException(String message) {
		super(message);
	}
}
