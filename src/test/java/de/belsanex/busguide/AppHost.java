/*
 * Test helper that registers the binder of a service built and created by Robolectric for
 * bindService. The app's binding code then connects to the returned instance, which the test can
 * drive.
 */
package de.belsanex.busguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import de.belsanex.busguide.service.RouteService;
import de.belsanex.navigation.service.NavigationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part that Robolectric leaves out: bindService hands the app the binder of a created
 * service, as Android would. (The bus stand-in does the same for ScanService.)
 */
public final class AppHost {

	private AppHost() {
	}

	public static RouteService bindRouteService() {
		return bind(RouteService.class);
	}

	public static NavigationService bindNavigationService() {
		return bind(NavigationService.class);
	}

	static <T extends Service> T bind(Class<T> type) {
		Application application = RuntimeEnvironment.getApplication();
		// create() runs onCreate before onBind is asked for the binder.
		T service = Robolectric.buildService(type).create().get();
		Intent intent = new Intent(application, type);
		// Registered before the method returns, so a test must call it before the code under test
		// binds.
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(application, type), service.onBind(intent));
		return service;
	}
}
