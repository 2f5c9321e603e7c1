/*
 * Callback reporting whether a TtsService initialized, handing over the service on success.
 */
package de.belsanex.busguide.listeners;

import de.belsanex.busguide.service.helper.TtsService;

public interface ServiceInitListener {
	void onInitializationSucceeded(TtsService service);

	void onInitializationFailed();
}
