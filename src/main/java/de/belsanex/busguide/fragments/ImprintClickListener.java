/*
 * Opens the bundled imprint HTML page from the app's assets in the info fragment's web page view,
 * titled with the imprint button label.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.nimmbus.R;

/**
 * Opens page with imprint information.
 */
class ImprintClickListener implements View.OnClickListener {

    final InfoFragment fragment;

    ImprintClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openWebPage(fragment.getString(R.string.button_imprint), "file:///android_asset/html/impressum.html");
    }

}
