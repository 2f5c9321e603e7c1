/*
 * Opens the bundled Schlaue Nummer HTML page from the app's assets in the info fragment's web page
 * view, with the matching title string.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.nimmbus.R;

/**
 * Opens the page about the "Schlaue Nummer".
 */
class SchlaueNummerClickListener implements View.OnClickListener {

    final InfoFragment fragment;

    SchlaueNummerClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openWebPage(fragment.getString(R.string.title_schlaue_nummer), "file:///android_asset/html/schlauenummer.html");
    }

}
