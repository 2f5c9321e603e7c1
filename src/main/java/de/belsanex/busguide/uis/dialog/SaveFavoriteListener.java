/*
 * Positive-button handler that reads the current text of the name field and passes it to the
 * dialog's callback; with no callback set the click does nothing.
 */
package de.belsanex.busguide.uis.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveFavoriteListener implements DialogInterface.OnClickListener {

  final FavoriteNameDialog dialog;
  final EditText text;

  SaveFavoriteListener(FavoriteNameDialog d, EditText t) {
    dialog = d;
    text = t;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    if (this.dialog.saveFavoriteCallback != null) {
      // The text is passed as typed, so an empty field yields an empty name.
      this.dialog.saveFavoriteCallback.saveFavorite(text.getText().toString());
    }
    // User clicked OK button
  }
}
