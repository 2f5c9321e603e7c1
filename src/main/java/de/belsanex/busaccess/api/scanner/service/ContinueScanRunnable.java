/*
 * Posted by ScanRunnable after the pause, it starts the next scan window through ScanTask.runScan.
 */
package de.belsanex.busaccess.api.scanner.service;

import android.util.Log;

class ContinueScanRunnable implements Runnable
{

	final ScanTask task;

	ContinueScanRunnable(ScanTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.runScan();
		Log.i("API-SCANNER-TASK", String.format("Continue scanning, current count %d, limit %d", task.scanCount, task.scanLimit));
	}
}
