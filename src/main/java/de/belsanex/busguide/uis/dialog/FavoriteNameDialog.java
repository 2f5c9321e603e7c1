/*
 * Dialog fragment that asks for a favorite's name: it builds an AlertDialog around a text field,
 * wires the save button to SaveFavoriteListener, the cancel button to CancelFavoriteListener and
 * the show event to ShowKeyboardListener. The caller must set the callback through
 * setSaveFavoriteCallBack before the user saves, or the entered name is dropped.
 */
package de.belsanex.busguide.uis.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import de.belsanex.nimmbus.R;

public class FavoriteNameDialog extends DialogFragment {

  /**
   * Package-visible so SaveFavoriteListener can read it at click time; null makes saving a no-op.
   */
  SaveFavoriteCallback saveFavoriteCallback;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Get the layout inflater
    LayoutInflater inflater = getActivity().getLayoutInflater();

    // Pass null as the parent view because its going in the dialog layout
    View dialogView = inflater.inflate(R.layout.layout_favorite_name_dialog, null);
    builder.setView(dialogView);
    // The same EditText goes to the save and keyboard listeners, so the name read on save is
    // whatever was typed here.
    EditText editName = (EditText) dialogView.findViewById(R.id.dialog_edit_name);
    builder.setTitle(getString(R.string.dialog_favorite_title_set_favorite_name)).setPositiveButton(getString(R.string.dialog_favorite_save), new SaveFavoriteListener(this, editName)).setNegativeButton(getString(R.string.dialog_favorite_cancel), new CancelFavoriteListener(this));
    AlertDialog dialog = builder.create();
    // Opening the soft keyboard is deferred to the show event, when the dialog window exists.
    dialog.setOnShowListener(new ShowKeyboardListener(this, editName));
    editName.requestFocus();
    return dialog;
  }

  public void setSaveFavoriteCallBack(SaveFavoriteCallback saveFavoriteCallback) {
    this.saveFavoriteCallback = saveFavoriteCallback;
  }

}
