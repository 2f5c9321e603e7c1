package de.belsanex.busaccess.api.scanner.service;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import de.belsanex.busaccess.api.scanner.service.listeners.BusListCreatedListener;

/**
 * This class continuously scans for bus devices. It takes a {@link BluetoothScanner} and periodically starts and stops the scanning. After scan has been stopped, a fixed amount of time can be given to pause the scanning.
 * 
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class ScanTask
{
	final Handler handler;
	final BluetoothScanner scanner;
	final BusListCreatedListener listener;
	final BusCollector collector;
	/**
	 * A cycle is 2000 ms of scanning followed by a 100 ms pause, so about 2.1 s per bus list.
	 */
	private long scanPeriod = 2000L;
	long pausePeriod = 100L;
	int scanLimit = 0; // 0 = no limit
	boolean stopped;
	int scanCount;

	Runnable continueRunnable;
	private Runnable scanRunnable;

	public ScanTask(Handler handler, BluetoothScanner scanner, BusCollector collector, BusListCreatedListener listener)
	{
		this.handler = handler;
		this.scanner = scanner;
		this.listener = listener;
		this.collector = collector;
		// The collector must be the scanner's listener before start, or results are dropped.
		this.scanner.setListener(collector);
		createRunnables();

	}

	public void start()
	{
		stopped = false;
		// Resetting the counter lets a limited task run its full count again after a restart.
		scanCount = 0;

		runScan();

		Log.i("API-SCANNER-TASK", String.format("Start scan, period %d ms, pause %d ms, limit %d", scanPeriod, pausePeriod, scanLimit));
	}

	public void stop()
	{
		stopped = true;
		scanner.stopScan();

		Log.i("API-SCANNER-TASK", "Stop scan task");
	}

	private void createRunnables()
	{
		continueRunnable = new ContinueScanRunnable(this);
		scanRunnable = new ScanRunnable(this);
	}

	/**
	 * Must reset the collector before starting the scan, so results land in an empty set.
	 */
	final void runScan()
	{
		collector.resetBuses();
		scanner.startScan();

		// Stops scanning after a pre-defined scan period.
		handler.postDelayed(scanRunnable, scanPeriod);
	}

}
