/*
 * Binder handed to bound clients, returning the NavigationService instance it was created with.
 */
package de.belsanex.navigation.service;

import android.os.Binder;

public class NavigationBinder extends Binder
{
	final NavigationService service;

	public NavigationBinder(NavigationService service) 
	{
		this.service = service;
	}
	
	public NavigationService getService()
	{
		return service;
	}

}
