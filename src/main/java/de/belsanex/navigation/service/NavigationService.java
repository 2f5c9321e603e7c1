/*
 * Runs turn-by-turn navigation along a route of track points. setTrackPoints, called from
 * onStartCommand or by bound clients, stops earlier tracking, builds a NavigationRoute, and starts
 * location updates through LocationController and compass updates from the orientation sensor.
 * Locations go to a LocationHandler; SensorBearingListener writes heading and reads state,
 * matchedLocation, route and delegates to report bearings to the NavigationListener delegates.
 * announceInstruction turns state and distance into German phrases, and announcementLevel keeps
 * each stage from being spoken twice. Speech needs both a successful TextToSpeech start, reported
 * by TtsInitListener, and setTTSWorking(true).
 */
package de.belsanex.navigation.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import de.belsanex.navigation.beans.Maneuver;
import de.belsanex.navigation.beans.MatchedLocation;
import de.belsanex.navigation.beans.NavigationRoute;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.listener.NavigationListener;
import de.belsanex.navigation.enums.NavigationState;
import de.belsanex.navigation.enums.TurnCommand;
import de.belsanex.navigation.util.NavigationSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Service for navigation
 */
public class NavigationService extends Service {

    /**
     * {@link TextToSpeech} engine that is used for the spoken directions.
     */
    TextToSpeech tts;
    /**
     * Set only by TtsInitListener once the engine is ready and German is available; speak stays
     * silent until then.
     */
    boolean ttsInitialized;

    // List with all the listeners
    List<NavigationListener> delegates;

    boolean delegateNotified;

    /**
     * Distance in meters to the next maneuver.
     */
    protected double distanceToTurn;

    protected double remainingDistance;

    /**
     * The current location of the device
     */
    Location currentLocation;

    /**
     * Reset to null with each new route; SensorBearingListener sends no bearing while it is null.
     */
    MatchedLocation matchedLocation;

    /**
     * The maneuver whose command is announced.
     */
    Maneuver navigationStep;

    /**
     * The route being navigated
     */
    NavigationRoute route;

    /**
     * Last point of the most recent non-empty route; a null or empty route leaves the previous
     * value, initially an empty TrackPoint.
     */
    TrackPoint lastTrackPoint = new TrackPoint();

    /**
     * Compass heading of the device
     */
    double heading;

    NavigationState state = NavigationState.WaitForGPS;

    /**
     * The same binder goes to every client; NavigationServiceConnection casts it to
     * NavigationBinder to reach this service.
     */
    private final IBinder binder = new NavigationBinder(this);

    /**
     * Highest announcement level already spoken for the current instruction
     */
    int announcementLevel;

    /**
     * Replaced by a new instance on each setTrackPoints; removeListener detaches the current one.
     */
    private LocationController locationController;

    /**
     * Off by default, so nothing is spoken until a client calls setTTSWorking(true), as
     * NavigationServiceConnection does on connect.
     */
    private boolean ttsWorking = false;

    // --------------------------------------------------------------------------------------------
    // Implements Service
    // --------------------------------------------------------------------------------------------

    /**
     * On start of the service
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize listeners
        delegates = new ArrayList<>();
        // Initialize the text to speech engine.
        TtsInitListener initListener = new TtsInitListener(this);
        // The engine starts asynchronously; TtsInitListener's onInit later decides whether
        // ttsInitialized becomes true.
        tts = new TextToSpeech(this, initListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * If reading the track points fails, for example when the intent carries no extras, a toast is
     * shown and the service stops. START_REDELIVER_INTENT asks the system to restart the service
     * with the same intent if its process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        ArrayList<TrackPoint> trackData;
        try {
            // get tracks from the starting intent
            trackData = extras.getParcelableArrayList("TRACK_POINTS");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Walkway ungültig", Toast.LENGTH_SHORT).show();
            stopSelf();
            return Service.START_REDELIVER_INTENT;
        }
        setTrackPoints(trackData);
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * The old controller and sensor listener are detached before the new route and a fresh
     * LocationController are set up, so updates for the old route stop.
     */
    public void setTrackPoints(ArrayList<TrackPoint> trackPoints) {
        // Listener removen
        removeListener();
        // Route anlegen
        createRoute(trackPoints);
        // und los gehts
        startLocationTracking();
    }

    private void createRoute(ArrayList<TrackPoint> trackPoints) {
        // A null list becomes an empty route; the list is copied, so later changes to the caller's
        // list do not alter the route.
        if (trackPoints == null) trackPoints = new ArrayList<>();
        route = new NavigationRoute("Walkway", new ArrayList<TrackPoint>(trackPoints));
        matchedLocation = null;
        state = NavigationState.WaitForGPS;
        int size = trackPoints.size();
        if (size > 0) {
            lastTrackPoint = trackPoints.get(size - 1);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        // Detaches location and sensor listeners, then stops any speech in progress and releases
        // the engine.
        removeListener();
        // shutdown the text to speech engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Removes the LocationListener & stops Sensorlistening
     */
    public void removeListener() {
        // The null check lets this run before tracking has ever started.
        if (locationController != null) {
            locationController.removeLocationListener();
        }
        SensorManager sensorService = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorService != null) {
            sensorService.unregisterListener(sensorListener);
        }
    }

    // --------------------------------------------------------------------------------------------
    // Private Gps/Sensor listener
    // --------------------------------------------------------------------------------------------

    private void startLocationTracking() {
        // watch for location updates and sensors
        locationController = new LocationController(NavigationService.this);
        // mock provider is preferred when it is enabled
        locationController.setMockLocationProvider("MockLocationProvider");
        // recieve every possible update
        locationController.setGpsUpdateDistance(0f);
        locationController.setGpsUpdateTime(0);
        locationController.addLocationListener(locationListener, null);
        SensorManager sensorService = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorService != null) {
            // The orientation sensor's first value, the azimuth in degrees, becomes heading in
            // SensorBearingListener; without such a sensor a toast is shown and no bearing updates
            // are sent.
            Sensor heading = sensorService.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (heading != null) {
                sensorService.registerListener(sensorListener, heading,
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                Toast.makeText(this, "Kein Magnetkompass vorhanden.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // --------------------------------------------------------------------------------------------
    // Speaker
    // --------------------------------------------------------------------------------------------

    /**
     * Plays the sound on user wish
     */
    public void rePlaySound() {
        // Resetting to 0 lets announceInstruction speak the phrase for the present distance band
        // again, which otherwise comes only once.
        announcementLevel = 0;
        announceInstruction();
    }

    /**
     * Generates spoken directions.
     */
    final void announceInstruction() {
        // announcementLevel records the nearest stage already spoken: 1 the first notice, 2 at 75
        // m or less, 3 at 30 m or less. A stage is spoken only while the level is below it, so a
        // nearer stage can skip farther ones. Example: at 500 m with level 0 it says In 500 Metern
        // links abbiegen and sets 1; at 60 m it says Gleich links abbiegen; a first call at 20 m
        // says Jetzt links abbiegen and sets 3 at once.
        if (!NavigationSettings.getSoundEnabled(this)) return;
        String phrase = null;
        if (state == NavigationState.WaitForRoute) {
            if (announcementLevel <= 0) {
                announcementLevel = 1;
                speak("Sie haben die Route verlassen.");
            }
        } else if (state == NavigationState.RouteNavigation) {
            TurnCommand command;
            command = navigationStep.command;
            phrase = null;
            // Commands other than the four turns and the destination leave phrase null, so nothing
            // is spoken for them.
            if (command == TurnCommand.TurnLeft) phrase = "links abbiegen";
            else if (command == TurnCommand.TurnLeftHalf) phrase = "halb links abbiegen";
            else if (command == TurnCommand.TurnRight) phrase = "rechts abbiegen";
            else if (command == TurnCommand.TurnRightHalf) phrase = "halb rechts abbiegen";
            else if (command == TurnCommand.DestinationReached && readNavigationFinished) {
                phrase = "haben Sie ihr Ziel erreicht";
            }
            if (phrase != null) {
                if (announcementLevel < 3 && distanceToTurn <= 30.0) {
                    announcementLevel = 3;
                    if (command == TurnCommand.DestinationReached && readNavigationFinished
                            || command != TurnCommand.DestinationReached) {
                        speak("Jetzt " + phrase);
                    }
                } else if (announcementLevel < 2 && distanceToTurn <= 75.0) {
                    announcementLevel = 2;
                    speak("Gleich " + phrase);
                } else if (announcementLevel < 1) {
                    announcementLevel = 1;
                    speak("In " + formatDistance(distanceToTurn) + "n " + phrase);
                }
            }
        } else if (state == NavigationState.NavigationFinished) {
            // The destination is announced once, and only while readNavigationFinished is true.
            if (readNavigationFinished) {
                // Nur einmal sagen
                if (announcementLevel < 1) {
                    announcementLevel = 1;
                    speak("Sie haben ihr Ziel erreicht");
                }
            }
        }
    }

    /**
     * Whole numbers only; from 1000 m on the distance is given in kilometers rounded half up, so
     * 1500 m gives 2 Kilometer, which announceInstruction extends to 2 Kilometern.
     */
    private String formatDistance(double distanceMeter) {
        String ret;
        if (distanceMeter < 1000d) {
            ret = String.format("%.0f Meter", distanceMeter);
        } else {
            ret = String.format("%.0f Kilometer", distanceMeter / 1000d);
        }
        return ret;
    }

    // --------------------------------------------------------------------------------------------
    // Manage Listeners
    // --------------------------------------------------------------------------------------------

    public void setDelegate(NavigationListener listener) {
        // A null listener is still added, and SensorBearingListener skips null entries; adding the
        // same listener twice stores it twice, and removeDelegate takes out one entry per call.
        if (listener != null) {
            Log.v("NavigationService",
                    "add delegate:" + listener.getClass().getName());
        }
        if (delegates == null) {
            delegates = new ArrayList<>();
        }
        this.delegates.add(listener);
    }

    public void removeDelegate(NavigationListener delegate) {
        if (delegate != null) {

            Log.v("NavigationService",
                    "remove delegate:" + delegate.getClass().getName());
        }

        this.delegates.remove(delegate);
        Log.v("NavigationService", "delegate removed, " + delegates.size() + " left");
    }

    /**
     * Updates from delegates
     */
    public void notifyDelegate() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread; LocationUpdateTask then runs there after the current
        // message finishes.
        delegateNotified = true;

        // the notification is posted and runs later on the current thread's looper
        new Handler().post(new LocationUpdateTask(this));
    }

    /**
     * Sets whether reaching the destination is announced
     **/
    public void setReadNavigationFinished(boolean value) {
        this.readNavigationFinished = value;
    }

    /**
     * Defaults to true, so reaching the destination is spoken unless a client turns it off.
     */
    private boolean readNavigationFinished = true;

    // --------------------------------------------------------------------------------------------
    //Services internal sensor- & location-listenes
    // --------------------------------------------------------------------------------------------

    final SensorEventListener sensorListener = new SensorBearingListener(this);

    /**
     * get location/waypoint updates
     */
    final LocationChangedListener locationListener = new LocationHandler(this);

    // --------------------------------------------------------------------------------------------
    //TTS
    // --------------------------------------------------------------------------------------------

    /**
     * Speaks the given text message.
     *
     * @param text text to speak
     */
    private void speak(String text) {
        // QUEUE_FLUSH drops any phrase still queued or playing, so a newer announcement replaces
        // an older one.
        if (ttsInitialized && ttsWorking) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Enables or disables the spoken output.
     */
    public void setTTSWorking(boolean ttsWorking) {
        this.ttsWorking = ttsWorking;
    }
}
