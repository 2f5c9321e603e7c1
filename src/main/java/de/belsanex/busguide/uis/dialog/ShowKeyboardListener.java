/*
 * Opens the soft keyboard for the name field once FavoriteNameDialog is shown, reaching the input
 * method service through the fragment's activity.
 */
package de.belsanex.busguide.uis.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardListener implements DialogInterface.OnShowListener {

  final FavoriteNameDialog dialog;
  final EditText text;

  ShowKeyboardListener(FavoriteNameDialog d, EditText t) {
    dialog = d;
    text = t;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    InputMethodManager imm = (InputMethodManager) this.dialog.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_IMPLICIT marks the request as implicit rather than an explicit user action.
    imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
  }
}
