/*
 * Ends one scan window: it stops the scanner and passes the collected buses to the task listener.
 * It then schedules the next window after pausePeriod, or it stops the task.
 */
package de.belsanex.busaccess.api.scanner.service;

import android.util.Log;

import de.belsanex.busaccess.api.scanner.beans.Bus;

import java.util.HashSet;

class ScanRunnable implements Runnable
{
	final ScanTask task;

	ScanRunnable(ScanTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.scanner.stopScan();

		HashSet<Bus> buses = task.collector.getFoundBuses();
		Log.i("API-SCANNER-TASK", String.format("Found %d buses", buses.size()));
		Log.d("API-SCANNER-TASK", String.format("Buses:%s", buses.toString()));

		if (task.listener != null)
		{
			task.listener.onBusListCreated(buses);
		}

		// The count is incremented before the check. With scanLimit 3, counts 1 and 2 continue,
		// and count 3 stops the task. With limit 0, the count does not reach 0 again, so only
		// stopped ends the loop.
		task.scanCount++;
		// task.scanLimit = 0 means no limit. Only way to stop is via task.stop()
		if (task.scanCount != task.scanLimit && !task.stopped)
		{
			task.handler.postDelayed(task.continueRunnable, task.pausePeriod);
		}
		else
		{
			Log.i("API-SCANNER-TASK", String.format("Stop scan, count %d, limit %d", task.scanCount, task.scanLimit));
			task.stop();
		}
	}

}
