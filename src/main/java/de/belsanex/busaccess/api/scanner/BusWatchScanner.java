package de.belsanex.busaccess.api.scanner;

import android.content.Context;

import com.google.common.collect.Sets;

import de.belsanex.busaccess.api.scanner.client.ScanServiceClient;
import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.beans.BusWatch;
import de.belsanex.busaccess.api.scanner.service.listeners.BusWatchListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The Bus watch listener will be fed with bus events matching the requested
 * properties.
 * 
 *
 */
public class BusWatchScanner extends ScanServiceClient {

	/** All current bus watches. */
	private final Set<BusWatch> watches = Sets
			.newSetFromMap(new ConcurrentHashMap<BusWatch, Boolean>());

	/** The context. */
	private final Context context;
	/** The listener. */
	private final BusWatchListener listener;

	/**
	 * Instantiates a new bus watcher.
	 * 
	 * @param context
	 *            the context
	 * @param listener
	 *            the listener
	 */
	public BusWatchScanner(Context context, BusWatchListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Adds a new bus watch.
	 * 
	 * @param watch
	 *            the watch
	 */
	public void addBusToWatch(BusWatch watch) {
		// Watches are kept in a concurrent set, so adding or clearing them during a notification
		// pass does not break its iteration.
		bindAndRegister(context);
		watches.add(watch);
	}

	/**
	 * Clear all watches.
	 */
	public void stopWatch() {
		// The watches are cleared before unbinding, so a late update finds nothing to report.
		watches.clear();
		unregisterAndUnbind(context);
	}

	@Override
	public void onBusesUpdated(List<Bus> buses) {
		notifyWatches(buses);
	}

	@Override
	public void onScanFailed(Throwable exception) {
		listener.onBusWatchFailed(exception);
	}

	@Override
	protected String getClassTag() {
		return listener.getClass().getSimpleName();
	}

	/**
	 * Notifies the listener about newly detected buses.
	 * 
	 * @param buses
	 *            the buses
	 */
	private void notifyWatches(List<Bus> buses) {
		if (CollectionUtils.isEmpty(watches))
			return;
		if (listener == null)
			return;
		Set<BusWatch> notifiedWatches = new HashSet<>();
		for (Bus bus : buses) {
			for (BusWatch watch : watches) {
				// A watch field that is null matches any bus. Destinations are compared ignoring
				// case.
				if (watch.getDestination() != null
						&& !watch.getDestination().equalsIgnoreCase(
								bus.getDestination()))
					continue;
				if (watch.getShortLineNumber() != null
						&& !watch.shortLineNumberEquals(bus
								.getShortLineNumber()))
					continue;
				// One watch can be reported once for each matching bus in the same update.
				listener.onBusWatchUpdate(watch, bus);
				notifiedWatches.add(watch);
			}
		}
		// Every watch that matched no bus in this update is reported once with a null bus.
		for (BusWatch watch : watches) {
			if (!notifiedWatches.contains(watch)) {
				listener.onBusWatchUpdate(watch, null);
			}
		}
	}
}
