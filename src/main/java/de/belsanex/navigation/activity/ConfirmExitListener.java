/*
 * Positive-button handler for the exit dialog: it stops navigation in the activity's fragment, if
 * one exists, and then finishes the activity.
 */
package de.belsanex.navigation.activity;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener{

    final NavigationActivity activity;

    ConfirmExitListener(NavigationActivity activity){

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        if(activity.fragment != null){
            activity.fragment.stopNavigationAndClose();
        }

        activity.finish();
    }
}
