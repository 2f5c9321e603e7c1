/*
 * Adds a waiting dialog to location tracking. Registering a listener through the two-argument
 * method shows a progress dialog, while the three-argument form can skip it. Removing the listener
 * dismisses the dialog. The cancel listener is handed both to the dialog and to the base
 * controller.
 */
package de.belsanex.busguide.service.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;

import de.belsanex.api.ui.dialog.ThemedProgressDialog;
import de.belsanex.navigation.service.LocationChangedListener;
import de.belsanex.navigation.service.LocationController;
import de.belsanex.nimmbus.R;

public class LocationWaitService extends LocationController {

	private ProgressDialog waitingDialog;
	
	public LocationWaitService(Context context) {
		super(context);
		setMockLocationProvider("MockLocationProvider");
	}

	@Override
	public void addLocationListener(LocationChangedListener listener, DialogInterface.OnCancelListener cancelListener) {
		addLocationListener(listener, cancelListener, true);
	}

	
	public void addLocationListener(LocationChangedListener listener, DialogInterface.OnCancelListener cancelListener, boolean withWaitDialog) {
		if (withWaitDialog) {
			showWaitingDialog(cancelListener);
		}
		super.addLocationListener(listener, cancelListener);
	}
	
	@Override
	public void removeLocationListener() {
		super.removeLocationListener();
		dismissWaitingDialog();
	}
	
	private void showWaitingDialog(DialogInterface.OnCancelListener cancelListener) {
		waitingDialog = ThemedProgressDialog.show(getContext(), "", getContext().getString(R.string.title_waiting_gps), true, true, cancelListener);
		// Touches outside the dialog do not cancel it.
		waitingDialog.setCanceledOnTouchOutside(false);
		
		ProgressBar progressBar= (ProgressBar) waitingDialog.findViewById(android.R.id.progress);
		// The progress view may be missing from the dialog layout, in which case tinting is
		// skipped.
		if (progressBar != null) {
			progressBar.getIndeterminateDrawable().setColorFilter(
			getContext().getResources().getColor(R.color.main_color), PorterDuff.Mode.SRC_ATOP);
		}
	}
	
	private void dismissWaitingDialog() {
		// Only a dialog that is still showing is dismissed and dropped; otherwise the reference
		// stays until the next show replaces it.
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}
}
