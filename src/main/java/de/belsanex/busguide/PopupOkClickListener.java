/*
 * Closes PopupDialogActivity when its OK button is clicked.
 */
package de.belsanex.busguide;

import android.view.View;

class PopupOkClickListener implements View.OnClickListener {

    final PopupDialogActivity activity;

    PopupOkClickListener(PopupDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
