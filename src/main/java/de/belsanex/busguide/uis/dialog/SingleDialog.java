/*
 * Process-wide holder for one non-cancelable progress dialog. getInstance creates it on the first
 * call only, with that call's context; later contexts are ignored until onResume swaps in a new
 * dialog. show dismisses the current dialog before displaying the new message.
 */
package de.belsanex.busguide.uis.dialog;

import android.content.Context;
import android.util.Log;

import de.belsanex.api.ui.dialog.ThemedProgressDialog;

public class SingleDialog {

  private ThemedProgressDialog progressDialog;
  private static SingleDialog instance;

  private SingleDialog(Context context) {
    progressDialog = new ThemedProgressDialog(context);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
  }

  /**
   * Synchronized so concurrent first calls create a single instance.
   */
  public static synchronized SingleDialog getInstance(Context context) {
    if (instance == null) {
      instance = new SingleDialog(context);
    }
    return instance;
  }

  /**
   * Call from each screen's resume so the dialog is bound to the current context rather than the
   * one given at first creation.
   */
  public void onResume(Context context) {
    // The dialog still shown is closed first; once replaced, no dismiss could reach it.
    dismiss();
    progressDialog = new ThemedProgressDialog(context);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
  }

  public void show(String message) {
    dismiss();
    try {
      progressDialog.setMessage(message);
      progressDialog.show();
    } catch (Throwable e) {
      Log.e("SingleDialog", "show " + e);
    }
  }

  public void dismiss() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    } else {
      Log.e("SingleDialog", "progressDialog is null");
    }
  }
}
