/*
 * Shows simple alert dialogs with an error or notice title. Every variant ends in
 * displaySystemAlertDialog, which builds a cancelable Holo light dialog with a single OK button
 * that only closes it.
 */
package de.belsanex.api.util;

import android.content.Context;

import de.belsanex.navigation.NavigationStrings;
import de.belsanex.api.ui.dialog.AlertDialogBuilder;

public class DialogHelper {
	public static void displayErrorDialog(Context context, String message) {
		displaySystemAlertDialog(context, NavigationStrings.dialog_title_error, message);
	}

	@SuppressWarnings("unused")
	public static void displayNoticeDialog(Context context, String message) {
		displaySystemAlertDialog(context, NavigationStrings.dialog_title_notice, message);
	}

	@SuppressWarnings("unused")
	public static void displayNoticeDialog(Context context, int stringResource) {
		displaySystemAlertDialog(context, NavigationStrings.dialog_title_notice, context.getString(stringResource));
	}

	public static void displaySystemAlertDialog(Context context, int titleId, String message) {
		AlertDialogBuilder alertDialog = new AlertDialogBuilder(context);
		alertDialog.setTitle(titleId).setMessage(message).setCancelable(true).setPositiveButton(android.R.string.ok, null);
		// Any Throwable raised while showing is caught and printed, so callers get no exception
		// from this step.
		try {
			alertDialog.show();
		}
		catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
}
