/*
 * Flips the saved text-to-speech setting on each click and applies the new value to the toggle
 * button and, when present, the fragment's speech helper.
 */
package de.belsanex.busguide.fragments;

import android.view.View;

import de.belsanex.busguide.uis.button.TTSButton;
import de.belsanex.busguide.util.TtsPreferences;

class TtsToggleClickListener implements View.OnClickListener {

    final RouteFragment fragment;
    final TTSButton ttsButton;

    TtsToggleClickListener(RouteFragment fragment, TTSButton ttsButton) {
        this.fragment = fragment;
        this.ttsButton = ttsButton;
    }

    @Override
    public void onClick(View v) {
        // The stored preference, not the button state, is read as the current value.
        boolean isEnabledBefore = TtsPreferences.isTTSEnable(fragment.getActivity());
        boolean isEnabledAfter = !isEnabledBefore;
        TtsPreferences.setTTSEnable(fragment.getActivity(), isEnabledAfter);
        ttsButton.setTTSEnable(isEnabledAfter);
        // The helper may not exist yet; the saved preference still records the choice.
        if (fragment.ttsHelper != null) {
            fragment.ttsHelper.setEnable(isEnabledAfter);
        }
    }

}
