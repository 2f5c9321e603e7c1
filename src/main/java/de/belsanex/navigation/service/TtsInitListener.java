/*
 * Completes the navigation service's TextToSpeech setup when the engine reports its start. On
 * success with German available it selects German and marks the service ready to speak; any other
 * outcome shows a toast and leaves ttsInitialized false, so speech stays off.
 */
package de.belsanex.navigation.service;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

/**
 * Initializes TTS and generates warn message on problems
 */
class TtsInitListener implements TextToSpeech.OnInitListener {
    final NavigationService service;

    // --------------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------------

    TtsInitListener(NavigationService service) {
        this.service = service;
    }

    // --------------------------------------------------------------------------------------------
    // Implements TextToSpeech.OnInitListener
    // --------------------------------------------------------------------------------------------

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // isLanguageAvailable returns zero or a positive value when the language is supported,
            // and a negative code when its data are missing or it is not supported.
            if (service.tts.isLanguageAvailable(Locale.GERMAN) >= 0) {
                service.tts.setLanguage(Locale.GERMAN);
                service.ttsInitialized = true;
            } else {
                Toast.makeText(service,
                        "Sprachausgabe nicht möglich. " + "TextToSpeech Deutsch nicht installiert. .",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(service, "Sprachausgabe nicht möglich. TextToSpeech nicht installiert.",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
