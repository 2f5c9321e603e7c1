/*
 * An AlertDialog builder whose dialogs use the Holo light dialog theme, applied by wrapping the
 * caller's context.
 */
package de.belsanex.api.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class AlertDialogBuilder extends AlertDialog.Builder {
	@SuppressLint("NewApi")
	public AlertDialogBuilder(Context context) {
		super(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
	}
}
