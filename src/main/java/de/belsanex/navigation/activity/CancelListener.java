/*
 * Negative-button handler for the exit dialog; it holds the activity but acts on nothing, so the
 * dialog simply closes.
 */
package de.belsanex.navigation.activity;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener{

    final NavigationActivity activity;

    CancelListener(NavigationActivity activity){

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {


    }
}
