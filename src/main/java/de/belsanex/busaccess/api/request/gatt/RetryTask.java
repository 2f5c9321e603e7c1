package de.belsanex.busaccess.api.request.gatt;

import java.util.TimerTask;

/**
 * Retries a connection to the gatt through the RequestSender after a given time.
 * 
 * 
 */
class RetryTask extends TimerTask {

	/** The owner of this retry task. */
	final RequestSender owner;

	/**
	 * Instantiates a new retry task.
	 *
	 * @param owner the owner
	 */
	RetryTask(RequestSender owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs 250 ms after retry(), on the retry timer's thread.
		owner.connectGatt();
	}

}
