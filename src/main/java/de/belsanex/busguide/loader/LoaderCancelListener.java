/*
 * Bridges the dialog's cancel event to the loader: cancelling the dialog calls dialogCancelled on
 * the BaseDataLoader given at construction.
 */
package de.belsanex.busguide.loader;

import android.content.DialogInterface;

/**
 * The user closed the loading dialog: the load is cancelled.
 */
class LoaderCancelListener implements DialogInterface.OnCancelListener {

	final BaseDataLoader<?> loader;

	LoaderCancelListener(BaseDataLoader<?> loader) {
		this.loader = loader;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		loader.dialogCancelled();
	}
}
