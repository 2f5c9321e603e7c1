/*
 * A HostnameVerifier whose verify result is always the one given by the default verifier held
 * since construction.
 */
package de.belsanex.busguide.application;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname check that hands every call to the platform's default verifier.
 */
class PlatformHostnameVerifier implements HostnameVerifier {

    final AppController ctx;

    private final HostnameVerifier platformVerifier;

    PlatformHostnameVerifier(AppController ctx) {
        this.ctx = ctx;
        // Captures the default verifier as it is when this object is built; later changes to the
        // default are not seen.
        this.platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Returns exactly what the captured verifier returns; no check of its own is added.
        return platformVerifier.verify(hostname, session);
    }
}
