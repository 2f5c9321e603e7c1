/*
 * Toggles the persisted spoken-directions setting from a button and mirrors the new value in the
 * button's selected state.
 */
package de.belsanex.navigation.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import de.belsanex.navigation.util.NavigationSettings;

/**
 * Button that toggles the spoken directions.
 */
class SoundToggleClickListener implements View.OnClickListener {
    final NavigationFragment fragment;

    SoundToggleClickListener(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    // --------------------------------------------------------------------------------------------
    // Implements View.OnClickListener
    // --------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        FragmentActivity context = fragment.getActivity();
        final boolean soundOn = !NavigationSettings.getSoundEnabled(context);
        NavigationSettings.setSoundEnabled(context, soundOn);
        v.setSelected(soundOn);
        // Turning sound on replays the current instruction at once, since rePlaySound resets the
        // announcement level so the phrase for the present distance is spoken again; this is
        // skipped while no service is bound.
        if (soundOn && fragment.navigationService != null) fragment.navigationService.rePlaySound();
    }
}
