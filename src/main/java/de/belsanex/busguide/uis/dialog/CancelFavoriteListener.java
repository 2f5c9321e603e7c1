/*
 * Negative-button handler for FavoriteNameDialog; the click adds nothing beyond the dialog
 * closing, so no favorite is saved.
 */
package de.belsanex.busguide.uis.dialog;

import android.content.DialogInterface;

class CancelFavoriteListener implements DialogInterface.OnClickListener {

  final FavoriteNameDialog dialog;

  CancelFavoriteListener(FavoriteNameDialog d) {
    dialog = d;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    // User cancelled the dialog
  }
}
