/*
 * Timer task that ScanService schedules after its last listener leaves. When it fires, it calls
 * stopSelf on the Timer's thread.
 */
package de.belsanex.busaccess.api.scanner.service;

import android.util.Log;

import java.util.TimerTask;

class ServiceStopTask extends TimerTask
{
	final ScanService service;

	ServiceStopTask(ScanService service)
	{
		super();
		this.service = service;
	}

	@Override
	public void run()
	{
		Log.i("API-SCANNER-SERVICE", "Start stopSelf");
		service.stopSelf();
	}

}
