package de.belsanex.busaccess.api.exception;

/**
 * Is thrown if a new {@link RequestSender} trys to send a request to a device
 * that is still waiting for receiving some data. For this purpose, the old
 * request from {@link RequestSender} has to be finished first.
 * 
 *  
 *
 */
public class PendingRequestException extends Exception {

	/**
	 * Instantiates a new pending request exception.
	 * 
	 * @param message the message
	 */
	public PendingRequestException(String message) {
		// Thrown by send() while the same sender's earlier request is still pending.
		super(message);
	}

}
