/*
 * Dialog button listener that starts the platform's text-to-speech data install activity from the
 * route fragment, whichever dialog button was pressed.
 */
package de.belsanex.busguide.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

class TtsInstallClickListener implements DialogInterface.OnClickListener {

	final RouteFragment fragment;

	TtsInstallClickListener(RouteFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent ttsInstallIntent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		fragment.startActivity(ttsInstallIntent);
	}
}
