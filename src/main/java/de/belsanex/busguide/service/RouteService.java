package de.belsanex.busguide.service;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import de.belsanex.busaccess.api.scanner.BusWatchScanner;
import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.beans.BusWatch;
import de.belsanex.busaccess.api.scanner.service.listeners.BusWatchListener;
import de.belsanex.busguide.PopupDialogActivity;
import de.belsanex.busguide.application.AppController;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.listeners.BusRouteListener;
import de.belsanex.busguide.listeners.ServiceInitListener;
import de.belsanex.busguide.service.helper.LocationWaitService;
import de.belsanex.busguide.service.helper.NotificationHelper;
import de.belsanex.busguide.service.helper.TtsService;
import de.belsanex.busguide.types.LocationType;
import de.belsanex.busguide.types.TransportType;
import de.belsanex.navigation.beans.Maneuver;
import de.belsanex.navigation.beans.MatchedLocation;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.listener.NavigationListener;
import de.belsanex.navigation.service.LocationChangedListener;
import de.belsanex.navigation.service.NavigationService;
import de.belsanex.navigation.enums.NavigationState;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This service manages all route related operations.
 */
@SuppressWarnings("WeakerAccess")
public class RouteService extends Service implements BusWatchListener, NavigationListener,
		LocationChangedListener {

	private static final String TAG = "RouteService";

	private final RouteBinder binder = new RouteBinder(this);

	private BusWatchScanner watchManager;

	@Nullable
	private TtsService speechService;

	@Nullable
	private BusRouteListener routeInfoListener;

	@Nullable
	private LocationWaitService locationListenerManager;

	@Nullable
	private BusWatch busWatch;

	@Nullable
	private Bus currentBus;

	@Nullable
	private List<PartialRoute> routeInfo;

	@Nullable
	private Station departureStation;

	@Nullable
	private Station tripDestination;

	@Nullable
	private Route route;

	@Nullable
	private Station startStation;

	@Nullable
	private Station destinationStation;

	@Nullable
	private TripDate tripDate;

	/**
	 * Buses already announced. Each bus is announced and reported to the listener once, until
	 * stopRoute clears the list.
	 */
	private final List<Bus> watchedBuses = new ArrayList<>();

	/**
	 * Read from ADD_WALKWAY, defaulting to true. It must be set before preparePartialRoutes runs,
	 * because that method reads it.
	 */
	private boolean addWalkway;

	/**
	 * While true, onLocationChanged ignores location fixes. Route progress resumes only after
	 * setWalkwayStarted(false).
	 */
	private boolean walkwayStarted;

	@Nullable
	private ServiceConnection navigationConnection;

	/**
	 * Set by RouteServiceConnection when the navigation service connects, which is why this field
	 * is package-private.
	 */
	NavigationService navigationService;

	/**
	 * True from onServiceConnected until unbinding or disconnect. onWalkwayDestination unbinds
	 * only while it is true.
	 */
	boolean bound;

	/**
	 * Provide binder
	 *
	 * @param intent intent
	 *
	 * @return binder
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		return binder;
	}

	/**
	 * Called on start command
	 *
	 * @param intent  intent
	 * @param flags   flags
	 * @param startId start id
	 *
	 * @return start mode
	 */
	@Override
	public int onStartCommand(@Nullable final Intent intent, final int flags, final int startId) {
		Log.d(TAG, "onStartCommand");

		// The base result is returned unchanged, so restart behaviour is the Service default.
		int result = super.onStartCommand(intent, flags, startId);

		if (intent != null) {
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				// The scanner of an earlier route stops before it is replaced.
				stopBusWatch();
				watchManager = new BusWatchScanner(this, this);
				// route info
				route = (Route) extras.getSerializable("DATA");
				startStation = (Station) extras.getSerializable("START_STATION");
				destinationStation = (Station) extras.getSerializable("DESTINATION_STATION");
				tripDate = (TripDate) extras.getSerializable("TRIP_DATE");
				// add walkway info
				addWalkway = extras.getBoolean("ADD_WALKWAY", true);
				// Must come after ADD_WALKWAY is read, since preparing the legs decides from
				// addWalkway whether to prepend a walkway.
				routeInfo = preparePartialRoutes(route);
				if (CollectionUtils.isNotEmpty(routeInfo)) {
					// We register a listener, which informs us about the current location of the
					// tracker
					registerLocationListener();
				}
			}
		}
		return result;
	}

	/**
	 * Create partial routes from given route
	 *
	 * @param route route
	 *
	 * @return List of PartialRoute
	 */
	@Nullable
	private List<PartialRoute> preparePartialRoutes(@Nullable final Route route) {
		// A null route gives an empty list. Side effects: sets departureStation and
		// tripDestination, and may prepend a walkway leg to the route.
		final List<PartialRoute> result;
		if (route == null) {
			result = new ArrayList<>(0);
		} else {
			result = route.getPartialRoutes();
			final int partialRouteSize = result.size();
			// With no partial routes, departure and destination stay unset and nothing else is
			// prepared.
			if (partialRouteSize != 0) {
				// walkway is on the beginning or not included at all
				final boolean walkwayExists = result.get(0).getType() ==
						TransportType.Walkway.getValue();
				// can be 1 or 0
				int startPosition = walkwayExists ? 1 : 0;
				// A single partial route is used from index 0 even when it is a walkway.
				if (partialRouteSize == 1) {
					// only one route exists
					startPosition = 0;
				}
				if (result.size() == 1 && startPosition == 1) {
					departureStation = route.getFirstStation();
				} else {
					// Departure is the first station of the first transit leg. For example,
					// [Walkway, Bus, Bus] uses index 1 and [Bus, Walkway] uses index 0.
					departureStation = result.get(startPosition).getFirstStation();
				}
				tripDestination = route.getLastStation();
				// A walkway from the current position to the departure station is prepended only
				// when enabled and the route does not already start with one.
				if (addWalkway && !walkwayExists && CollectionUtils.isNotEmpty(result) && !result.get(0)
						.isWalkway()) {
					final PartialRoute walkwayRoute = new PartialRoute();
					walkwayRoute.setType(TransportType.Walkway.getValue());
					final List<Station> stations = new ArrayList<>(2);
					stations.add(Station.createWalkwayStartStation(this));
					stations.add(departureStation);
					walkwayRoute.setStations(stations);
					// Inserting at index 0 keeps the walkway ahead of every transit leg.
					result.add(0, walkwayRoute);
					// Written back so the route itself also holds the prepended walkway.
					route.setPartialRoutes(result);
				}
				Log.i(TAG, "Start route from " + departureStation + " to " + tripDestination);
				// Every leg, including a prepended walkway, starts with all its stations still
				// ahead.
				for (final PartialRoute partialRoute : result) {
					addRestStations(partialRoute);
				}
			}
		}
		return result;
	}

	/**
	 * Register location listener
	 */
	private void registerLocationListener() {
		Log.d(TAG, "addLocationListener");
		if (locationListenerManager == null) {
			locationListenerManager = new LocationWaitService(this);
		}
		// A second registration reuses the existing LocationWaitService.
		locationListenerManager.addLocationListener(this, null, false);
	}

	/**
	 * Remove Location Listener
	 */
	private void unregisterLocationListener() {
		Log.d(TAG, "removeLocationListener");
		if (locationListenerManager != null) {
			locationListenerManager.removeLocationListener();
		}
	}

	/**
	 * Update Route progress and in case it is needed notify UI to update accordingly
	 *
	 * @param route    the route
	 * @param location the location
	 */
	private void updateRouteProgress(@NonNull final PartialRoute route,
			@Nullable final Location location) {
		if (location != null) {
			if (!route.isWalkway()) {
				final List<Station> stationsToRemove = new ArrayList<>();
				final int restStationsSize = route.getRestStations().size();
				final Location stationPosition = new Location("");
				int removeIndex = -1;
				// Scans rest stations in order. A station counts as arrived within 70 m and as
				// left once 110 m away after arrival. The 40 m gap keeps a fix hovering near one
				// threshold from toggling between arriving and leaving. At most one arrive or
				// leave event is handled per fix, hence the breaks.
				for (int i = 0; i < restStationsSize; i++) {
					final Station station = route.getRestStations().get(i);
					// Stations already arrived at and left are moved out, and the scan continues.
					if (station.isLeft() && station.isArrived()) {
						route.setArrived();
						stationsToRemove.add(station);
						removeIndex = i;
					} else {
						stationPosition.setLatitude(station.getLatitude());
						stationPosition.setLongitude(station.getLongitude());
						// Truncated to whole metres, so 70.9 m becomes 70 and still counts as
						// arrived.
						final int distanceToStation = (int) location.distanceTo(stationPosition);
						if (!station.isArrived() && distanceToStation <= 70) {
							station.setArrived(true);
							route.setArrived();
							final Station firstInRouteStation = route.getFirstStation();
							final Station lastInRouteStation = route.getLastStation();
							// The event depends on the station's role: first station of the leg
							// (departure or transfer), last station (announced only if it is the
							// trip destination), or intermediate.
							if (station.equals(firstInRouteStation)) {
								if (station.equals(departureStation)) {
									if (route.isWalkway()) {
										// destination
										onWalkwayDestination();
									} else {
										onDeparture(firstInRouteStation, lastInRouteStation,
												route.getType(), route.getShortName(),
												route.getLineDirection());
									}
								} else {
									// transfer station
									if (route.isWalkway()) {
										if (!lastInRouteStation.equals(departureStation)) {
											onWalkwayTransferStation(firstInRouteStation,
													lastInRouteStation);
										}
										onWalkwayStarted(route);
									} else {
										onTransferStation(firstInRouteStation, lastInRouteStation,
												route.getType(), route.getShortName(),
												route.getLineDirection());
									}
								}
							} else if (station.equals(lastInRouteStation)) {
								// destination
								if (station.equals(tripDestination)) {
									onDestination(station);
								}
							} else {
								// intermediate station
								if (!route.isWalkway()) {
									onIntermediateStation(station);
								}
							}
							break;
						} else if (station.isArrived() && !station.isLeft()
								&& distanceToStation >= 110) {
							station.setLeft();
							route.setArrived();
							stationsToRemove.add(station);
							if (station.equals(departureStation)) {
								onDepartureLeft(route.getLastStation());
							}
							// Only when a following rest station exists. The flag says whether
							// that station is the leg's last; with 5 rest stations and i = 3,
							// index 4 is the last.
							if (restStationsSize - 1 >= i + 1) {
								final Station nextStation = route.getRestStations().get(i + 1);
								if (!route.isWalkway()) {
									// check if the next station is the last one
									onLeftIntermediateStation(nextStation,
											restStationsSize - 1 == i + 1);
								}
							}
							removeIndex = i;
							break;
						}
					}
				}
				// Stations before removeIndex are dropped too, so passed stations that never
				// produced an event are not checked again. The scan has listed the station at
				// removeIndex already, and no station is listed twice.
				if (removeIndex != -1) {
					for (final Station passed : route.getRestStations().subList(0, removeIndex)) {
						if (!stationsToRemove.contains(passed)) {
							stationsToRemove.add(passed);
						}
					}
				}
				route.getRestStations().removeAll(stationsToRemove);
				route.getArrivedStations().addAll(stationsToRemove);
			} else {
				// walkway: move its start to the current position and update the distance to its end
				final Station walkwayStartStation = route.getFirstStation();
				walkwayStartStation.setLatitude(location.getLatitude());
				walkwayStartStation.setLongitude(location.getLongitude());

				final Location stationPosition = new Location("");
				stationPosition.setLatitude(route.getLastStation().getLatitude());
				stationPosition.setLongitude(route.getLastStation().getLongitude());
				final double distanceToStation = location.distanceTo(stationPosition);
				route.setDistance((int) distanceToStation);
			}
		}
	}

	/**
	 * Copy stations to rest station
	 *
	 * @param route the route
	 */
	private void addRestStations(@NonNull final PartialRoute route) {
		route.getRestStations().addAll(route.getStations());
	}

	/**
	 * Check if destination reached
	 *
	 * @param location the location
	 */
	private void checkDestinationReached(@Nullable final Location location) {
		// ende nicht nur stationsnummer sondern location
		if (tripDestination != null && location != null) {
			// Being within 70 m of the trip destination ends the trip, whichever stations were
			// visited.
			final Location destinationPosition = new Location("");
			destinationPosition.setLatitude(tripDestination.getLatitude());
			destinationPosition.setLongitude(tripDestination.getLongitude());
			final double distanceToDestination = destinationPosition.distanceTo(location);
			// Ist am endgültigen Ziel
			if (distanceToDestination < 70) {
				onDestination(tripDestination);
				routeInfo.clear();
			}
		}
	}

	/**
	 * Applies a fix to every leg, then drops finished legs. It iterates over a copy because
	 * updateRouteProgress can reach onDestination, whose stopRoute clears routeInfo.
	 */
	@Override
	public void onLocationChanged(@Nullable final Location location) {
		// listener von Benutzerposition
		if (routeInfo != null) {
			final List<PartialRoute> oldRoutes = new ArrayList<>(routeInfo);
			// During walkway navigation, fixes are ignored here. The walkway distance arrives
			// through onLinearDistanceToRouteEndChanged instead.
			if (!walkwayStarted) {
				for (final PartialRoute route : oldRoutes) {
					updateRouteProgress(route, location);
				}
				int removeIndex = -1;
				List<PartialRoute> routesToRemove = new ArrayList<>();
				final int routesSize = oldRoutes.size();
				// A lone leg is never removed here; it ends through the destination checks.
				if (routesSize > 1) {
					for (int i = 0; i < routesSize; i++) {
						final PartialRoute route = oldRoutes.get(i);
						final boolean arrived;
						if (i == 0) {
							// arrived at all stations of first route
							arrived = route.hasArrivedAllStations();
						} else {
							// arrived at a station of route
							arrived = route.isArrived();
						}
						// The last matching index wins and every leg before it is removed too. For
						// example, [Walk, Bus1, Bus2] with Bus2 arrived removes Walk and Bus1.
						if (arrived) {
							removeIndex = i;
						}
					}
					if (removeIndex == 0) {
						routesToRemove.add(oldRoutes.get(0));
					} else if (removeIndex != -1) {
						routesToRemove = oldRoutes.subList(0, removeIndex);
					}
					routeInfo.removeAll(routesToRemove);
				}
				if (CollectionUtils.isNotEmpty(routeInfo)) {
					// check whether the final destination has been reached
					checkDestinationReached(location);
				}
				// The listener receives the routeInfo list itself, which may be empty after the
				// destination.
				if (routeInfoListener != null) {
					routeInfoListener.onRouteInfoChanged(routeInfo);
				}
			}
		}
	}

	/**
	 * Called on task remove
	 *
	 * @param rootIntent intent
	 */
	@Override
	public void onTaskRemoved(final Intent rootIntent) {
		Log.d(TAG, "onTaskRemoved");
		// Removing the task ends tracking, the bus watch and walkway navigation.
		stopRoute();
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Called on destroy
	 */
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		stopRoute();
		if (speechService != null) {
			speechService.onDestroy();
			speechService = null;
		}
		super.onDestroy();
	}

	/**
	 * A null bus means the watched bus is gone. The first sighting of each bus is announced; later
	 * updates for it only refresh currentBus.
	 */
	@Override
	public void onBusWatchUpdate(@Nullable final BusWatch target, @Nullable final Bus bus) {
		Log.d(TAG, "onFoundWatchedBus " + bus + ", busWatch " + target);
		if (bus == null) {
			// bus leaved
			if (routeInfoListener != null) {
				routeInfoListener.onBusLeaved();
			}
		} else {
			currentBus = bus;
			if (!watchedBuses.contains(bus)) {
				// process bus
				final String destinationName = bus.getDestination();
				final String msg;
				// Uses the text without a destination when the bus reports none.
				if (TextUtils.isEmpty(destinationName)) {
					msg = String
							.format(getString(R.string.title_bus_arrived_no_destination), bus.getShortLineNumber());
				} else {
					msg = String
							.format(getString(R.string.title_bus_arrived), bus.getShortLineNumber(),
									destinationName);
				}
				announce(msg);
				if (routeInfoListener != null) {
					routeInfoListener.onBusArrived(bus);
				}
				watchedBuses.add(bus);
			}
		}
	}

	@Override
	public void onBusWatchFailed(@NonNull final Throwable exception) {
		Log.e(TAG, "onBusWatchFailed ", exception);
	}

	@Override
	public void onDistanceToTrackChanged(final double distance) {
		// Not in use
	}

	@Override
	public void onBearingChanged(final double bearing) {
		// Not in use
	}

	@Override
	public void onMatchedLocationChanged(@NonNull final MatchedLocation matchedLocation) {
		// Not in use
	}

	@Override
	public void onDistanceToRouteEndChanged(final double distance) {
		// Not in use
	}

	/**
	 * The only navigation callback in use. It passes the straight-line distance to the walkway end
	 * to the UI in whole metres.
	 */
	@Override
	public void onLinearDistanceToRouteEndChanged(final double distance) {
		if (routeInfoListener != null) {
			routeInfoListener.onWalkwayLocationChanged((int) distance);
		}
	}

	@Override
	public void onNextCommandChanged(@NonNull final Maneuver maneuver) {
		// Not in use
	}

	@Override
	public void onDistanceToWaypointChanged(final double distanceToNextWaypoint) {
		// Not in use
	}

	@Override
	public void onStateChanged(@NonNull final NavigationState newState) {
		// Not in use
	}

	@Override
	public void onStartStopFound(@Nullable final TrackPoint start, @Nullable final TrackPoint end) {
		// Not in use
	}

	@Override
	public void onRerouting() {
		// Not in use
	}

	/**
	 * Order matters: walkwayStarted is cleared before the fix is replayed, otherwise
	 * onLocationChanged would ignore it.
	 */
	@Override
	public void onDestinationReached(@Nullable final Location locationFix) {
		Log.d(TAG, "onDestinationReached");
		// reset walkwayStarted state when destination is completed
		setWalkwayStarted(false);
		onWalkwayDestination();
		onLocationChanged(locationFix);
	}

	/**
	 * Start walkway trip
	 */
	public void onWalkwayStarted(@NonNull final PartialRoute route) {
		// initiate navigation service instance
		navigationConnection = new RouteServiceConnection(this);
		// Started as well as bound. The walking track travels in TRACK_POINTS, and a new
		// connection replaces any previous one.
		final Intent intent = new Intent(this, NavigationService.class);
		final Bundle extras = new Bundle();
		final ArrayList<TrackPoint> trackPoints = route.getWaypoints();
		extras.putParcelableArrayList("TRACK_POINTS", trackPoints);
		intent.putExtras(extras);
		startService(intent);
		// Bound from here, so onWalkwayDestination unbinds even before the connection has arrived.
		bound = bindService(intent, navigationConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Navigation walkway trip
	 */
	public void onWalkwayDestination() {
		Log.d(TAG, "onWalkwayDestination");
		// Guarded by bound, so repeated calls from stopRoute, onDeparture and onDestinationReached
		// unbind only once.
		if (bound) {
			bound = false;
			if (navigationService != null) {
				navigationService.removeListener();
				Log.d(TAG, "navigationService removeListener");
				navigationService.removeDelegate(this);
			}
			unbindService(navigationConnection);
		}
	}

	/**
	 * Handle departure station
	 *
	 * @param departureStationParam     departure station
	 * @param lastInRouteStation        name of final station in route
	 * @param transportType             type of transport and route
	 * @param lineNumberParam           number of bus line
	 * @param lineDirectionParam        direction of bus line
	 */
	public void onDeparture(@NonNull final Station departureStationParam,
			@NonNull final Station lastInRouteStation, final int transportType,
			@NonNull final String lineNumberParam, @NonNull final String lineDirectionParam) {
		// Arriving at the departure stop ends walkway navigation before watching for the line.
		onWalkwayDestination();
		watchBus(lineNumberParam, lineDirectionParam);
		final String departureName = departureStationParam.getFullName();
		final String txt = getString(R.string.tts_text_on_departure_station, departureName,
				TransportType.getString(this, transportType), lineNumberParam, lineDirectionParam,
				lastInRouteStation.getFullName());
		announce(txt);
	}

	/**
	 * Adapt navigation when left the departure station
	 *
	 * @param lastInRouteStation destination of bus line
	 */
	public void onDepartureLeft(@NonNull final Station lastInRouteStation) {
		Log.d(TAG, "onDepartureLeft " + lastInRouteStation);
		retryBusWatch();
	}

	/**
	 * Adapt navigation when arrived at a transfer station
	 *
	 * @param transferStation    the name of transfer station
	 * @param lastInRouteStation name of last station in route
	 * @param transportType      type of route
	 * @param lineNumberParam    number of bus line
	 * @param lineDirractionParam direction of bus line
	 */
	public void onTransferStation(@NonNull final Station transferStation,
			@NonNull final Station lastInRouteStation, final int transportType,
			@NonNull final String lineNumberParam, @NonNull final String lineDirractionParam) {
		watchBus(lineNumberParam, lineDirractionParam);
		final String transferStationName = transferStation.getFullName();
		final String txt = getString(R.string.tts_text_on_transfer_station, transferStationName,
				TransportType.getString(this, transportType), lineNumberParam, lineDirractionParam,
				lastInRouteStation.getFullName());
		announce(txt);
	}

	/**
	 * Adapt navigation when arrived at walking transfer station
	 *
	 * @param walkwayStation     station of start of walk
	 * @param lastInRouteStation station of walking end
	 */
	public void onWalkwayTransferStation(@NonNull final Station walkwayStation,
			@NonNull final Station lastInRouteStation) {
		final boolean destinationStop = LocationType.Stop.getValue()
				.equals(tripDestination.getType());
		final String txt;
		if (destinationStop) {
			txt = getString(R.string.tts_text_on_walkway_transfer_station,
					walkwayStation.getFullName(), lastInRouteStation.getFullName());
		} else {
			txt = getString(R.string.tts_text_on_walkway_transfer,
					walkwayStation.getFullName(), lastInRouteStation.getFullName());
		}
		announce(txt);
	}

	/**
	 * Adapt navigation when arrived at intermediate station
	 *
	 * @param intermediateStaton station of arrival
	 */
	public void onIntermediateStation(@NonNull final Station intermediateStaton) {
		Log.d(TAG, "onIntermediateStation " + intermediateStaton);
		retryBusWatch();
	}

	/**
	 * Adapt navigation when left intermediate station
	 *
	 * @param left             station to check if users should get off
	 * @param destinationStation flag if he can get off at this station
	 */
	public void onLeftIntermediateStation(@NonNull final Station left,
			final boolean destinationStation) {
		final int txtId;
		if (destinationStation) {
			txtId = R.string.tts_text_on_left_intermediate_station_get_off;
		} else {
			txtId = R.string.tts_text_on_left_intermediate_station;
		}
		// Spoken only, with no popup or notification, unlike announce.
		speak(getString(txtId, left.getFullName()));
		retryBusWatch();
	}

	/**
	 * Retry bus watch if needed
	 */
	private void retryBusWatch() {
		// Re-registers only when a line is being watched and no bus has been seen.
		if (busWatch != null && currentBus == null) {
			watchForCurrentBus();
		}
	}

	/**
	 * Adapt navigation when arrived at destination
	 *
	 * @param destinationStation the destination station
	 */
	public void onDestination(@NonNull final Station destinationStation) {
		// The listener sees a null route list before the destination callback; stopRoute then ends
		// tracking.
		if (routeInfoListener != null) {
			routeInfoListener.onRouteInfoChanged(null);
			routeInfoListener.onDestination();
		}
		final String destinationName = destinationStation.getFullName();
		final String txt = getString(R.string.tts_text_on_destination, destinationName);
		announce(txt);
		stopRoute();
	}

	/**
	 * Set a listener
	 *
	 * @param listener the listener
	 */
	public void setOnRouteInfoChangeListener(@NonNull final BusRouteListener listener) {
		this.routeInfoListener = listener;
		// The new listener immediately gets the current state, which is null before any route was
		// started.
		routeInfoListener.onRouteInfoChanged(this.routeInfo);
	}

	/**
	 * Set TTS listener
	 *
	 * @param listener listener
	 */
	public void setTextToSpeechStatusListener(@NonNull final ServiceInitListener listener) {
		// Only the first listener is used; later calls keep the existing TtsService.
		if (speechService == null) {
			speechService = new TtsService(this, listener);
		}
	}

	/**
	 * Interrupt current route
	 */
	public void stopRoute() {
		// Runs several times (destination, task removal, destroy). Each step checks its own state
		// first. It leaves the TTS service alive; stopService or onDestroy releases it.
		Log.d(TAG, "stopRoute");
		NotificationHelper.getInstance(this).removeAllMessage();
		unregisterLocationListener();
		watchedBuses.clear();
		if (routeInfo != null) {
			routeInfo.clear();
		}
		onWalkwayDestination();
		stopBusWatch();
		NotificationHelper.getInstance(this).cancelBluetoothNotification();
	}

	/**
	 * Stop route service
	 */
	public void stopService() {
		// Stop Speech service
		if (speechService != null) {
			speechService.onDestroy();
			speechService = null;
		}
		stopSelf();
	}

	/**
	 * Stop bus watchmanager
	 */
	public void stopBusWatch() {
		Log.d(TAG, "stopBusWatch");
		if (watchManager != null) {
			watchManager.stopWatch();
			Log.d(TAG, "stop watchManager");
		}
	}

	/**
	 * Text to Speech
	 *
	 * @param msg message {@link String} to speak
	 */
	private void speak(@NonNull final String msg) {
		if (speechService != null) {
			speechService.speak(msg);
		}
	}

	/**
	 * Annonce text
	 *
	 * @param msg the messgae to speak
	 */
	private void announce(@NonNull final String msg) {
		speak(msg);
		// ------show messages for User------
		// Is App in Foreground
		if (AppController.getInstance().isAppInForeground()) {
			// show a popup dialog
			showPopup(msg);
		} else {
			NotificationHelper.getInstance(this).showRouteInfoNotification(msg);
		}
	}

	/**
	 * Shows a popup which informs the user about the route
	 *
	 * @param popupText {@link String} with text to show up
	 */
	private void showPopup(@NonNull final String popupText) {
		Intent intent = new Intent(this, PopupDialogActivity.class);
		// Required because startActivity is called from a service context rather than an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("DATA", popupText);
		startActivity(intent);
	}

	@Nullable
	public Bus getCurrentBus() {
		return currentBus;
	}

	/**
	 * @param lineNumber    line number
	 * @param lineDirection line direction
	 */
	private void watchBus(@Nullable final String lineNumber, @Nullable final String lineDirection) {
		// startes Bluetooth Suche wenn der Anwender an einer Linie steht
		if (StringUtils.isEmpty(lineNumber)) {
			Log.d(TAG, "Watch shortName is leer.");
		} else {
			Log.d(TAG, "watchBus " + lineNumber + ", direction " + lineDirection);
			// noinspection ConstantConditions
			busWatch = new BusWatch(lineNumber, null);
			watchForCurrentBus();
		}
	}

	/**
	 * Warte auf aktuellen Bus
	 */
	public void watchForCurrentBus() {
		if (busWatch == null) {
			Log.e(TAG, "Current bus is null.");
		} else {
			// Created here if needed, since onStartCommand creates the scanner only when the
			// intent has extras.
			if (watchManager == null) {
				watchManager = new BusWatchScanner(this, this);
			}
			watchManager.addBusToWatch(busWatch);
			NotificationHelper.getInstance(this).showBluetoothNotification();
			Log.d(TAG, "Watch current bus " + busWatch.getShortLineNumber() +
					", direction " + busWatch.getDestination());
		}
	}

	public void setWalkwayStarted(final boolean walkwayStarted) {
		this.walkwayStarted = walkwayStarted;
		// Clearing the flag also detaches this service from navigation callbacks.
		if (!walkwayStarted && navigationService != null) {
			navigationService.removeDelegate(this);
		}
	}

	public List<PartialRoute> getRouteInfo() {
		return routeInfo;
	}

	public TripDate getTripDateForUI() {
		return tripDate;
	}

	public Station getStartStationForUI() {
		return startStation;
	}

	public Station getDestinationStationForUI() {
		return destinationStation;
	}

	/**
	 * Mute the text to speech of the navigation service
	 */
	public void setNavigationServiceMute() {
		// Has no effect before the navigation service connects.
		if (navigationService != null) {
			navigationService.setTTSWorking(false);
		}
	}

	/**
	 * Check if active route exists
	 *
	 * @return true if exists
	 */
	public boolean hasRoute() {
		boolean result = CollectionUtils.isNotEmpty(routeInfo);
		Log.d(TAG, "routeInfo " + routeInfo + ", hasRoute " + result);
		return result;
	}

	@Nullable
	public Route getRoute() {
		return route;
	}
}
