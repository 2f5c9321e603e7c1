/*
 * Drives the stop-request and boarding-request buttons of a BusServiceView from the selected bus.
 * For each request kind whose timer is not running, onBusSelected calls updateCountdown, which
 * compares the bus's availability date with now. A future date starts a one-second countdown, a
 * past date enables the button at once, and a missing date disables it. The timers write back into
 * the view and clear the running flags this class reads, so a selection during a countdown does
 * not restart it. A null bus cancels both timers.
 */
package de.belsanex.busguide.service.helper;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busguide.adapters.BusSelectListener;
import de.belsanex.busguide.uis.header.service.BusServiceView;

import java.util.Date;

public class BusServiceController implements BusSelectListener {

	private CountDownTimer stopTimer;
	private CountDownTimer boardingTimer;
	final BusServiceView view;

	/**
	 * These flags are package-visible so the timer classes can clear them in onFinish; while a
	 * flag is true, new bus selections leave that countdown alone.
	 */
	boolean stopTimerRunning;
	boolean boardingTimerRunning;

	public BusServiceController(BusServiceView view) {
		this.view = view;
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onBusSelected(Bus bus) {
		if (bus == null) {
			Log.d("BusServiceViewController", "onBusSelected bus is null");
			reset();
		} else {
			// Buttons initialisieren
			view.setVisibility(View.VISIBLE);

			// Start stop request countdown
			if (!stopTimerRunning) {
				updateCountdown(bus, true);
			}

			// Start boarding request countdown
			if (!boardingTimerRunning) {
				updateCountdown(bus, false);
			}
		}
	}

	private void updateCountdown(Bus bus, boolean isStopReq) {
		if (view == null) {
			return;
		}

		// Enables the button and clears its timer text first; the branches below then override
		// this state.
		setButtonState(true, isStopReq);

		Date requestAvailable = (isStopReq) ? bus.getStopRequestAvailableDate() : bus.
				getServiceRequestAvailableDate();
		Date date = new Date();
		if (requestAvailable != null) {
			if (requestAvailable.after(date)) {
				// For example, 30000 ms until availability starts a 30-second countdown that ticks
				// every 1000 ms.
				long available = requestAvailable.getTime() - date.getTime();
				startCountdown(available, isStopReq);
			} else {
				if (isStopReq) {
					if (stopTimer != null) {
						stopTimer.cancel();
						stopTimer = null;
					}
				} else {
					if (boardingTimer != null) {
						boardingTimer.cancel();
						boardingTimer = null;
					}
				}
				setButtonState(true, isStopReq);
			}
		} else {
			setButtonState(false, isStopReq);
		}
	}

	private void setButtonState(boolean enable, boolean stop) {
		if (stop) {
			if (enable) {
				view.timerStop.setText("");
			}
			view.stopButton.setEnabled(enable);
		} else {
			if (enable) {
				view.timerService.setText("");
			}
			view.serviceButton.setEnabled(enable);
		}
	}

	private void startCountdown(long countInMillis, boolean isStopReq) {
		if (isStopReq) {
			cancelStopCountdown();

			view.stopButton.setEnabled(false);
			stopTimerRunning = true;

			stopTimer = new StopCountDownTimer(this, countInMillis, 1000);
			stopTimer.start();
		} else {
			cancelBoardingCountdown();

			view.serviceButton.setEnabled(false);
			boardingTimerRunning = true;

			boardingTimer = new BoardingCountDownTimer(this, countInMillis, 1000);
			boardingTimer.start();
		}

	}

	/**
	 * The flag is reset even without a timer so the next selection can start one.
	 */
	private void cancelStopCountdown() {
		if (stopTimer != null) {
			stopTimer.cancel();
		}
		stopTimerRunning = false;
	}

	private void cancelBoardingCountdown() {
		if (boardingTimer != null) {
			boardingTimer.cancel();
		}
		boardingTimerRunning = false;
	}

	public void reset() {
		if (view == null) {
			return;
		}

		cancelStopCountdown();
		cancelBoardingCountdown();
	}

	public void resetButton(boolean visibility) {
		view.setVisibility((visibility) ? View.VISIBLE: View.GONE);


		resetStopButton();
		resetBoardingButton();
	}

	public void resetStopButton() {
		view.stopButton.setEnabled(false);
		view.timerStop.setText("");
	}

	public void resetBoardingButton() {
		view.serviceButton.setEnabled(false);
		view.timerService.setText("");
	}
}
