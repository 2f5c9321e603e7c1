/*
 * Wraps Android text-to-speech. The constructor starts the engine asynchronously and reads the
 * user's enabled preference; onInit later sets German and reports success or failure to the
 * ServiceInitListener. speak talks only when enabled and before shutdown, and onDestroy stops and
 * releases the engine.
 */
package de.belsanex.busguide.service.helper;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import de.belsanex.busguide.listeners.ServiceInitListener;
import de.belsanex.busguide.util.TtsPreferences;

import java.util.Locale;

public class TtsService implements TextToSpeech.OnInitListener {
	private TextToSpeech tts;
	private final ServiceInitListener listener;
	private boolean enabled;

	public TtsService(Context context, ServiceInitListener listener) {
		this.listener = listener;
		tts = new TextToSpeech(context, this);
		enabled = TtsPreferences.isTTSEnable(context);
	}

	public void setEnable(boolean enable) {
		this.enabled = enable;
	}

	public void speak(String text) {
		if (enabled && tts != null) {
			// QUEUE_FLUSH drops whatever is still being spoken, so only the newest text is heard.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
		Log.d("TTSService", "TTS is enable: " + enabled + ", " + text);
	}

	public void onDestroy() {
		if (tts != null) {
			try {
				tts.stop();
				tts.shutdown();
				// Nulling the field makes later speak calls do nothing instead of using a
				// shut-down engine.
				tts = null;
			} catch (Throwable t) {
				Log.e("TTSService", "onDestroy", t);
			}
		}
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int langResult = tts.setLanguage(Locale.GERMAN);
			// LANG_AVAILABLE and the country or variant levels above it count as success. Any
			// other result reports failure to the listener.
			if (langResult < TextToSpeech.LANG_AVAILABLE) {
				listener.onInitializationFailed();
				if (langResult == TextToSpeech.LANG_MISSING_DATA) {
					Log.e("TTSService", "TTS set language failed: TextToSpeech.LANG_MISSING_DATA");
				} else if (langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
					Log.e("TTSService", "TTS set language failed: TextToSpeech.LANG_NOT_SUPPORTED");
				} else {
					Log.e("TTSService", "TTS set language failed: " + langResult);
				}
			} else {
				// The service hands itself to the listener only after German is set, so the
				// listener receives a usable service.
				listener.onInitializationSucceeded(this);
				Log.d("TTSService", "TTS set language SUCCESS");
			}
		} else {
			Log.e("TTSService", "TTS initialization failed, status " + status);
			listener.onInitializationFailed();
		}
	}
}
