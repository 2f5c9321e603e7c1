package de.belsanex.busaccess.api.request.gatt;

import java.util.TimerTask;

/**
 * Sends a timeout if no request could be successfully sent to device.
 * 
 *
 */
class TimeoutTask extends TimerTask {

	/** The owner. */
	final RequestSender owner;

	/**
	 * Instantiates a new request timeout.
	 * 
	 * @param owner
	 *            the owner
	 */
	TimeoutTask(RequestSender owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public void run() {
		// Reconnects are cancelled before failure is reported, so none runs after onRequestFailed.
		owner.cancelRetry();
		owner.disconnectGatt();
		owner.pending = false;
		if (owner.listener != null)
			owner.listener.onRequestFailed();
		owner.cancelTimeout();
	}
}
