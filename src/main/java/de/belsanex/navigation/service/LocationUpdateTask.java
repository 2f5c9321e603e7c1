/*
 * Replays the service's stored currentLocation through its location listener, so the last fix is
 * processed again.
 */
package de.belsanex.navigation.service;

class LocationUpdateTask implements Runnable
{
	final NavigationService service;
	
	LocationUpdateTask(NavigationService service)
	{
		this.service = service;
	}
	
	@Override
	public void run()
	{
		// A null currentLocation makes the handler return without changing anything.
		service.locationListener.onLocationChanged(service.currentLocation);
	}

}
