/*
 * Receives sync start and finish events for a BusRadarFragment. On start it posts a runnable to
 * the UI thread; on finish it starts the fragment's Bluetooth scanner, when there is one, and
 * shows the Bluetooth notification. Both handlers skip their work once the fragment is no longer
 * attached to an activity.
 */
package de.belsanex.busguide.fragments;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ProgressBar;

import de.belsanex.busaccess.api.scanner.mapper.database.SyncListener;
import de.belsanex.busguide.service.helper.NotificationHelper;

class BusRadarSyncListener implements SyncListener {

	final BusRadarFragment fragment;
	final ProgressBar progressBar;
	
	BusRadarSyncListener(BusRadarFragment fragment, ProgressBar progressBar) {
		super();
		this.fragment = fragment;
		this.progressBar = progressBar;
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busaccess.api.scanner.mapper.database.SyncListener#onSyncStarted()
	 */
	@Override
	public void onSyncStarted() {
		Log.i(BusRadarFragment.TAG, "Couchbase sync started....");
		Activity activity = fragment.getActivity();
		if (activity != null) {
			// The UI work goes through runOnUiThread, so it runs on the main thread whichever
			// thread delivers this callback.
			activity.runOnUiThread(new VisibilityShowRunnable(this));
		}
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busaccess.api.scanner.mapper.database.SyncListener#onSyncFinished()
	 */
	@Override
	public void onSyncFinished() {
		Log.i(BusRadarFragment.TAG, "Couchbase sync finished....");
		FragmentActivity activity = fragment.getActivity();
		if (activity != null) {
			if (fragment.bluetoothScanner != null) {
				fragment.bluetoothScanner.startScan(activity);
			}
			NotificationHelper.getInstance(fragment.getActivity()).showBluetoothNotification();
		}
	}

}
