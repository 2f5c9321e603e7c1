/*
 * Binder returned from ScanService.onBind, which lets bound clients call getService to reach the
 * service instance.
 */
package de.belsanex.busaccess.api.scanner.service;

import android.os.Binder;

public class ScanServiceBinder extends Binder {

	final ScanService service;
	
	public ScanServiceBinder(ScanService service) {
		super();
		this.service = service;
	}

	
	public ScanService getService()
	{
		return service;
	}
}
