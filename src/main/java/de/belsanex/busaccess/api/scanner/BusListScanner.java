package de.belsanex.busaccess.api.scanner;

import android.content.Context;

import de.belsanex.busaccess.api.scanner.client.ScanServiceClient;
import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.service.listeners.BusListListener;

import java.util.List;

/**
 * The Bus list listener will be fed with the updated list of detected buses.
 * 
 *
 */
public class BusListScanner extends ScanServiceClient {
	
	/** The listener. */
	private final BusListListener listener;
	
	/**
	 * Instantiates a new bus list scanner.
	 *
	 * @param listener the listener
	 */
	public BusListScanner(BusListListener listener) {
		// listener must not be null. It is not checked here, and every callback and getClassTag
		// dereference it.
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busaccess.api.scanner.client.ScanServiceClient#onBusesUpdated(java.util.List)
	 */
	@Override
	public void onBusesUpdated(List<Bus> buses) {
		// Every update forwards the complete current list of buses, not only the changes.
		listener.onBusListChanged(buses);
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busaccess.api.scanner.client.ScanServiceClient#onScanFailed(java.lang.Throwable)
	 */
	@Override
	public void onScanFailed(Throwable exception) {
		listener.onScanFailed(exception);
	}

	/* (non-Javadoc)
	 * @see de.belsanex.busaccess.api.scanner.client.ScanServiceClient#getClassTag()
	 */
	@Override
	protected String getClassTag() {
		// The tag is the listener's simple class name; for example, a listener of class
		// MainActivity gives "MainActivity".
		return listener.getClass().getSimpleName();
	}

	/**
	 * Start scan.
	 *
	 * @param context the context
	 */
	public void startScan(Context context) {
		// A null context makes this call do nothing, and no scan is started.
		if (context == null)
			return;
		bindAndRegister(context);
	}
	
	/**
	 * Stop scan.
	 *
	 * @param context the context
	 */
	public void stopScan(Context context) {
		unregisterAndUnbind(context);
	}
}
