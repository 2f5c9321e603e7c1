package de.belsanex.api.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class ThemedProgressDialog extends ProgressDialog {
	@SuppressWarnings("WeakerAccess")
	public ThemedProgressDialog(Context context) {
		// Determine the correct theme
        super(context, AlertDialog.THEME_HOLO_LIGHT);
		// Spinner Style
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Touches outside do not dismiss it; the back key still can, since cancelable keeps its
		// default.
		setCanceledOnTouchOutside(false);
	}
}
