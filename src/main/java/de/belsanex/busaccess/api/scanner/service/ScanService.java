package de.belsanex.busaccess.api.scanner.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.common.collect.Sets;

import de.belsanex.busaccess.api.bluetooth.exception.BluetoothDisabledException;
import de.belsanex.busaccess.api.bluetooth.exception.BluetoothUnavailableException;
import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.protocol.BusRecordParser;
import de.belsanex.busaccess.api.scanner.service.listeners.BusListCreatedListener;
import de.belsanex.busaccess.api.scanner.service.listeners.BusesUpdateListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Bound service that periodically scans for buses via Bluetooth LE and forwards the results to all registered listeners.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ScanService extends IntentService implements BusListCreatedListener
{
	/**
	 * Bound clients receive this binder and call the service directly.
	 */
	private final ScanServiceBinder binder = new ScanServiceBinder(this);

	private boolean scanning;
	/**
	 * A concurrent set, so listeners can be added or removed while onBusListCreated iterates over
	 * it.
	 */
	private final Set<BusesUpdateListener> listeners = Sets.newSetFromMap(new ConcurrentHashMap<BusesUpdateListener, Boolean>());

	// We use a timer to stop the service, if there were no callbacks for a certain amount of time
	private Timer stopTimer;

	private ScanTask scanTask;

	public ScanService()
	{
		super(ScanService.class.getSimpleName());
		Log.i("API-SCANNER-SERVICE", "Create ScanService constructor");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Does not call super, so started intents never reach onHandleIntent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		// Scanning stops when the app's task is removed, even if listeners are still registered.
		stopScanning();
		stopSelf();
		Log.d("API-SCANNER-SERVICE", "ScanService onTaskRemoved");
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onDestroy()
	{
		stopScanning();
		cancelStop();
		Log.d("API-SCANNER-SERVICE", "ScanService onDestroy");
		super.onDestroy();
	}

	/**
	 * Registers a listener for bus updates and starts scanning. If the scanner cannot be initialized, the error is reported through
	 * {@link BusesUpdateListener#onScanFailed(Throwable)} and the listener is not registered.
	 * 
	 */
	public void registerScanServiceListener(BusesUpdateListener busesUpdateListener)
	{
		if (busesUpdateListener != null)
		{
			try
			{
				// Must run before startScanning, which dereferences scanTask.
				ensureScanTask();
			}
			catch (Throwable throwable)
			{
				// Catches Throwable, so a RuntimeException from new Handler() on a thread without
				// a Looper is also reported to the listener.
				Log.e("API-SCANNER", "initScanService", throwable);
				busesUpdateListener.onScanFailed(throwable);

				return;
			}

			// Remove timer, if a new listener is interested in service / data
			cancelStop();

			listeners.add(busesUpdateListener);

			startScanning();

			Log.d("API-SCANNER-SERVICE", String.format("Callback count in ScanService count after add one:%d: %s", listeners.size(),
					String.valueOf(listeners)));
		}
	}

	/**
	 * Unregisters the given listener. When no listener is left, scanning stops and the service is scheduled to stop itself.
	 * 
	 */
	public void unregisterScanServiceListener(BusesUpdateListener busesUpdateListener)
	{
		listeners.remove(busesUpdateListener);
		if (CollectionUtils.isEmpty(listeners))
		{
			stopScanning();
			// Cancelling before scheduling leaves at most one pending stop.
			cancelStop();
			scheduleStop();
		}

		Log.d("API-SCANNER-SERVICE", String.format("Callback count in ScanService count after removing one:%d: %s", listeners.size(),
				String.valueOf(listeners)));
	}

	/**
	 * Builds the scanner, the collector and the task only when none exist; after stopScanning a
	 * fresh set is built, with an empty skip list.
	 */
	void ensureScanTask() throws BluetoothDisabledException, BluetoothUnavailableException
	{
		Log.d("API-SCANNER-SERVICE", "Init ScanTask " + scanTask);
		if (scanTask == null)
		{
			// The Handler binds to the calling thread's Looper, so scan callbacks run on that
			// thread.
			Handler handler = new Handler();

			BluetoothScanner scanner = new BluetoothScanner();
			// Throws if Bluetooth is disabled or unavailable; scanTask then stays null.
			scanner.initAdapter(getApplicationContext());

			BusRecordParser parser = new BusRecordParser();
			BusCollector collector = new BusCollector(parser);

			scanTask = new ScanTask(handler, scanner, collector, this);
		}
	}

	/**
	 * Called after every scan period; each listener gets the list returned by BusScanManager, not
	 * the raw set.
	 */
	@Override
	public void onBusListCreated(HashSet<Bus> buses)
	{
		BusScanManager busScanManager = BusScanManager.getInstance();
		List<Bus> list = busScanManager.updateBusList(buses);

		for (BusesUpdateListener busesUpdateListener : listeners)
		{
			busesUpdateListener.onBusesUpdated(list);
		}

		Log.i("API-SCANNER-SERVICE", String.format("onBusListCreated: %s", String.valueOf(buses)));
	}

	private void startScanning()
	{
		Log.i("API-SCANNER-SERVICE", "ScanService bindAndRegister");
		// Guards against starting the same task twice when several listeners register.
		if (!scanning)
		{
			scanning = true;
			scanTask.start();
		}
	}

	private void stopScanning()
	{
		Log.i("API-SCANNER-SERVICE", "ScanService unregisterAndUnbind");

		scanning = false;
		if (scanTask != null)
		{
			scanTask.stop();
		}
		// Drops the task, so the next registration creates a new one.
		scanTask = null;
	}

	private void scheduleStop()
	{
		Log.i("API-SCANNER-SERVICE", "Start ServiceStopTimer");
		if (stopTimer == null)
		{
			// A cancelled Timer cannot be reused, which is why cancelStop nulls it and a new one
			// is created here.
			stopTimer = new Timer();
		}

		stopTimer.schedule(new ServiceStopTask(this), 300000L); // stop in 5 minutes
	}

	private void cancelStop()
	{
		Log.i("API-SCANNER-SERVICE", "Stop ServiceStopTimer");
		if (stopTimer != null)
		{
			stopTimer.cancel();
			stopTimer.purge();
		}

		stopTimer = null;
	}
}
