/*
 * Wraps a caller's RequestListener for boarding requests and forwards each result to it when one
 * is set. A success also asks BusScanManager to update the bus's service-request availability
 * date. BusRequestSender replaces callback before every send, so results reach the latest caller.
 */
package de.belsanex.busaccess.api.sender;

import de.belsanex.busaccess.api.listener.RequestListener;
import de.belsanex.busaccess.api.scanner.service.BusScanManager;

class ServiceRequestCallback implements RequestListener {

    final BusRequestSender sender;
    RequestListener callback;


    /**
     * Constructor.
     *
     * @param sender - The #BusRequestSender
     * @param callback - The {@link RequestListener}
     */
    ServiceRequestCallback(final BusRequestSender sender, final RequestListener callback){
        this.sender = sender;
        this.callback = callback;
    }


    @Override
    public void onRequestSucceeded() {
        if (callback != null) {
            callback.onRequestSucceeded();
        }
        // This runs after the listener and even when callback is null, so the date updates on
        // every success.
        BusScanManager.getInstance().updateBusServiceRequestAvailableDate(sender.bus);
    }


    @Override
    public void onRequestFailed() {
        if (callback != null) {
            callback.onRequestFailed();
        }
    }
}
