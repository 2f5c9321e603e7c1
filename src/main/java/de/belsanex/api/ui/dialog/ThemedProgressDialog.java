/*
 * A progress dialog in the Holo light theme that shows a spinner and is not cancelled by touches
 * outside it. The static show method creates one and applies the caller's title, message,
 * indeterminate flag, cancelable flag and cancel listener. It then displays the dialog and returns
 * it so the caller can dismiss it later.
 */
package de.belsanex.api.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class ThemedProgressDialog extends ProgressDialog {
	@SuppressWarnings("WeakerAccess")
	public ThemedProgressDialog(Context context) {
		// Determine the correct theme
        super(context, AlertDialog.THEME_HOLO_LIGHT);
		// Spinner Style
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setCanceledOnTouchOutside(false);
	}

	public static ThemedProgressDialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ThemedProgressDialog dialog = new ThemedProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
