/*
 * Checked exception that carries only the message passed to its constructor.
 */
package de.belsanex.busaccess.api.exception;

public class ConnectionException extends Exception {

	public ConnectionException(String message) {
		super(message);
	}
}
