package de.belsanex.busaccess.api.listener;

/**
 * A RequestListener will be informed after a {@link RequestSender} has finished
 * sending a request.
 * 
 * 
 */
public interface RequestListener {

	/**
	 * Called on request sending success.
	 */
	public abstract void onRequestSucceeded();

	/**
	 * Called on request sending failure.
	 */
	public abstract void onRequestFailed();

}
