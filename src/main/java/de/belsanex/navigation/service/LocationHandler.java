/*
 * Turns each location fix into navigation state and listener callbacks for the owning
 * NavigationService, reading and writing its fields directly. The fix is projected onto
 * service.route, which decides between WaitForRoute (off track), RouteNavigation and
 * NavigationFinished. A change of state, or a set service.delegateNotified flag, triggers state
 * callbacks, and per-state data callbacks follow. Every pass that gets past the accuracy check
 * ends by announcing the instruction and clearing delegateNotified, so that flag forces exactly
 * one full round of notifications.
 */
package de.belsanex.navigation.service;

import android.location.Location;
import android.util.Log;

import de.belsanex.navigation.enums.NavigationState;
import de.belsanex.navigation.listener.NavigationListener;
import de.belsanex.navigation.beans.Maneuver;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.util.NavigationSettings;

import java.util.ArrayList;
import java.util.List;

class LocationHandler implements LocationChangedListener
{
	final NavigationService service;

	LocationHandler(NavigationService service)
	{
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		Log.d("NavigationService", "onLocationChanged "+location);
		// Missing fixes and fixes whose reported accuracy radius is above 100 metres are dropped
		// before any service field changes, so currentLocation keeps the last usable fix.
		if (location == null || location.getAccuracy() > 100f)
			return;
		
		this.service.currentLocation = location;

		// The straight-line distance from the last track point is only reported when that point
		// exists and neither of its coordinates is exactly 0.0.
		if (this.service.lastTrackPoint != null && this.service.lastTrackPoint.getLat() != 0.0 && this.service.lastTrackPoint.getLon() != 0.0) 
		{
			TrackPoint currentTrackPoint = new TrackPoint(location.getLatitude(), location.getLongitude());
			double linearDistanceToRouteEnd = this.service.lastTrackPoint.distanceTo(currentTrackPoint);

			// Listeners are iterated over a copy, so a callback can add or remove listeners
			// without a ConcurrentModificationException.
			for (NavigationListener delegate : new ArrayList<NavigationListener>(this.service.delegates)) 
			{
				if (delegate != null) 
					delegate.onLinearDistanceToRouteEndChanged(linearDistanceToRouteEnd);
			}
		}

		NavigationState newState;
		// This projection must run first, because distanceFromTrack and matchedLocation below read
		// its result.
		this.service.route.calculateOrientationForLocation(new TrackPoint(location.getLatitude(), location.getLongitude()));
		// More than 50 off the track switches to WaitForRoute and asks every listener to reroute.
		if (this.service.route.distanceFromTrack() > 50.0) 
		{
			newState = NavigationState.WaitForRoute;
			for (NavigationListener delegate : new ArrayList<NavigationListener>(this.service.delegates)) 
			{
				if (delegate != null) 
					delegate.onRerouting();
			}

		} 
		else 
		{
			this.service.matchedLocation = this.service.route.matchedLocation();
			if (this.service.matchedLocation != null)
			{
				this.service.remainingDistance = this.service.route.remainingDistanceOnTrack(this.service.matchedLocation);
				// Within 30 of the end counts as arrival. With no matched location,
				// remainingDistance keeps its previous value.
				if(this.service.remainingDistance <= 30)
					newState = NavigationState.NavigationFinished;
				else
					newState = NavigationState.RouteNavigation;
			}
			else
				newState = NavigationState.RouteNavigation;
		} 

		boolean stateChanged = false;
		// Entering a new state, for example RouteNavigation to WaitForRoute, restarts
		// announcements at level 0.
		if (this.service.state != newState)
		{
			this.service.announcementLevel = 0;
			this.service.state = newState;
			
			stateChanged = true;
		}
		// delegateNotified resends the current state even when it did not change.
		if (stateChanged || this.service.delegateNotified) 
		{
			if(this.service.delegates != null)
			{
				for (NavigationListener delegate : new ArrayList<NavigationListener>(this.service.delegates))
					delegate.onStateChanged(this.service.state);
			}
		}

		if (this.service.state == NavigationState.WaitForRoute) 
		{
			// Clearing the step means a non-null command found after returning to the route
			// compares as new and is sent again.
			this.service.navigationStep = null;
			for (NavigationListener delegate : new ArrayList<NavigationListener>(this.service.delegates)) 
			{
				if (delegate != null) 
				{
					delegate.onDistanceToTrackChanged(this.service.route.distanceFromTrack());
					delegate.onBearingChanged(this.service.route.bearingToTrackWithHeading(this.service.heading));
				}
			}
		} 
		else if (this.service.state == NavigationState.RouteNavigation)
		{
			// With no match the state drops to WaitForGPS, and no listener is told during this
			// pass.
			if (this.service.route.matchedLocation() == null) 
				this.service.state = NavigationState.WaitForGPS;
			else 
			{
				Maneuver navigationStep = this.service.route.nextNavigationCommand();
				// This is a reference comparison, so a different Maneuver object counts as a new
				// command even if its contents are equal, and it resets announcementLevel.
				if (navigationStep != this.service.navigationStep) 
				{
					this.service.navigationStep = navigationStep;
					this.service.announcementLevel = 0;
					stateChanged = true;
				}
				else
					stateChanged = false;

				if (stateChanged || this.service.delegateNotified) 
				{
					if(this.service.delegates != null)
					{
						for (NavigationListener delegate : new ArrayList<NavigationListener>(this.service.delegates)) 
						{
							if (delegate != null)
								delegate.onNextCommandChanged(this.service.navigationStep);
						}
					}
				}

				this.service.distanceToTurn = this.service.route.distanceToCommand(this.service.navigationStep);
				for (NavigationListener delegate : new ArrayList<NavigationListener>(this.service.delegates))
				{
					if (delegate != null)
					{
						if (this.service.matchedLocation != null)
							delegate.onMatchedLocationChanged(this.service.matchedLocation);

						delegate.onDistanceToRouteEndChanged(this.service.remainingDistance);
						delegate.onBearingChanged(this.service.route.bearingToWaypointWithHeading(this.service.heading));
						delegate.onDistanceToWaypointChanged(this.service.distanceToTurn);
					}
				}
			}
		}
		else if (this.service.state == NavigationState.NavigationFinished)
		{
			// On arrival, a stored tour id above 0 is reset to 0, the start/stop index to -1 and
			// the direction flag to false.
			if(NavigationSettings.getLastTourId(service) > 0)
			{
				NavigationSettings.setLastTourId(service, 0L);
				NavigationSettings.setStartStopIndex(service, -1);
				NavigationSettings.setDirectionInverted(service, false);
			}
			// Listeners get onDestinationReached again on every fix for as long as the state stays
			// finished.
			for (NavigationListener delegate : new ArrayList<NavigationListener>(this.service.delegates))
			{
				if (delegate != null)
					delegate.onDestinationReached(location);
			}
		}

		List<TrackPoint> trackPoints = this.service.route.points;
		int size = trackPoints.size();
		// The first and last route points are reported as start and stop only on a forced round.
		if (this.service.delegateNotified && this.service.delegates != null && size > 0)
		{
			for (NavigationListener delegate : new ArrayList<NavigationListener>(this.service.delegates)) 
			{
				if (delegate != null)
					delegate.onStartStopFound(trackPoints.get(0), trackPoints.get(size - 1));
			}
		}

		this.service.announceInstruction();
		// The flag is cleared last, so every block above sees the same value within this pass.
		this.service.delegateNotified = false;
	}
}
