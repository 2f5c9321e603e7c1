/*
 * Opens the bundled tips HTML page from the app's assets in the info fragment's web page view,
 * titled with the tips string.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.nimmbus.R;

/**
 * Opens page with tips.
 */
class TipsClickListener implements View.OnClickListener {

    final InfoFragment fragment;

    TipsClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openWebPage(fragment.getString(R.string.title_tips), "file:///android_asset/html/tipszumbusguide.html");
    }

}
