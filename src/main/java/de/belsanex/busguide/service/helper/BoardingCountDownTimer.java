/*
 * Counts down the wait before a boarding request is allowed. It keeps the service button disabled
 * and shows whole remaining seconds, then re-enables the button and clears the controller's
 * running flag.
 */
package de.belsanex.busguide.service.helper;

import android.os.CountDownTimer;

class BoardingCountDownTimer extends CountDownTimer {

	final BusServiceController controller;

	BoardingCountDownTimer(BusServiceController controller, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.controller = controller;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		controller.view.serviceButton.setEnabled(false);
		controller.view.timerService.setText(millisUntilFinished / 1000 + " s");
	}

	@Override
	public void onFinish() {
		controller.view.timerService.setText("");
		controller.view.serviceButton.setEnabled(true);
		controller.boardingTimerRunning = false;
	}
}
