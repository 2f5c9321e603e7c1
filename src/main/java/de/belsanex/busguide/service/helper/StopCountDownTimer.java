/*
 * Counts down the wait before a stop request is allowed. Each tick keeps the stop button disabled
 * and shows whole remaining seconds; finishing clears the text, re-enables the button and resets
 * stopTimerRunning.
 */
package de.belsanex.busguide.service.helper;

import android.os.CountDownTimer;

class StopCountDownTimer extends CountDownTimer {

	final BusServiceController controller;

	StopCountDownTimer(BusServiceController controller, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.controller = controller;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		controller.view.stopButton.setEnabled(false);
		controller.view.timerStop.setText(millisUntilFinished / 1000 + " s");
	}

	@Override
	public void onFinish() {
		controller.view.timerStop.setText("");
		controller.view.stopButton.setEnabled(true);
		controller.stopTimerRunning = false;
	}
}
