/*
 * Drives NavigationService as the navigation screen does: it hands over TestTrack's points, turns
 * speech on, completes the engine's start-up, and then feeds fixes. The first two tests check the
 * German phrases the engine speaks for the turn, the arrival and leaving the route. The third
 * records state changes, rerouting and arrival through a NavigationListener to check the off-track
 * and finish distances.
 */
package de.belsanex.navigation.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import de.belsanex.navigation.TestTrack;
import de.belsanex.navigation.beans.Maneuver;
import de.belsanex.navigation.beans.MatchedLocation;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.enums.NavigationState;
import de.belsanex.navigation.listener.NavigationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * NavigationService as the navigation screen drives it: track points handed over, speech on,
 * fixes from the location provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NavigationService service;

    @Before
    public void startService() {
        TestTrack.enableGps(app);
        // German is registered before the service starts, so the engine's language check finds it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
        service = Robolectric.setupService(NavigationService.class);
        service.setTrackPoints(TestTrack.points());
        service.setTTSWorking(true);
        // Robolectric never calls the init listener, so the test fires SUCCESS on the service's
        // TextToSpeech instance itself.
        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void speaksTheTurnAndTheArrivalInGerman() {
        // The turn at 2000 m north is 2000 m, 70 m and 20 m away for the first three fixes, which
        // gives three turn phrases. From 2000 N, 50 E the end is 100 m away, and from 130 E it is
        // 20 m away.
        TestTrack.walkTo(app, 0, 0);
        TestTrack.walkTo(app, 1930, 0);
        TestTrack.walkTo(app, 1980, 0);
        TestTrack.walkTo(app, 2000, 50);
        TestTrack.walkTo(app, 2000, 130);

        assertEquals(Arrays.asList("In 2 Kilometern rechts abbiegen", "Gleich rechts abbiegen",
                "Jetzt rechts abbiegen", "In 100 Metern haben Sie ihr Ziel erreicht",
                "Sie haben ihr Ziel erreicht"), shadowOf(service.tts).getSpokenTextList());
    }

    @Test
    public void speaksLeavingTheRouteOnceOnly() {
        // Both fixes lie 100 m west of the track, but leaving the route is spoken only once.
        TestTrack.walkTo(app, 100, -100);
        TestTrack.walkTo(app, 120, -100);

        assertEquals(Arrays.asList("Sie haben die Route verlassen."), shadowOf(service.tts).getSpokenTextList());
    }

    @Test
    public void moreThan50MetresOffIsOffTrackAndWithin30MetresOfTheEndIsFinished() {
        final List<String> heard = new ArrayList<>();
        service.setDelegate(new Recorder(heard));

        // 45 m east stays on the track, while 55 m east triggers rerouting and the waiting state.
        // 35 m from the end navigation continues, and 25 m from the end it finishes and reports
        // arrival.
        TestTrack.walkTo(app, 500, 45);
        TestTrack.walkTo(app, 500, 55);
        TestTrack.walkTo(app, 2000, 115);
        TestTrack.walkTo(app, 2000, 125);

        assertEquals(Arrays.asList("RouteNavigation", "rerouting", "WaitForRoute", "RouteNavigation",
                "NavigationFinished", "reached"), heard);
    }

    /**
     * Notes state changes, rerouting requests and the arrival.
     */
    private static final class Recorder implements NavigationListener {
        /**
         * The test's own list, so the test reads the entries appended here in the order the
         * callbacks came.
         */
        private final List<String> heard;

        Recorder(List<String> heard) {
            this.heard = heard;
        }

        @Override
        public void onStateChanged(NavigationState navigationState) {
            heard.add(navigationState.name());
        }

        @Override
        public void onRerouting() {
            heard.add("rerouting");
        }

        @Override
        public void onDestinationReached(Location location) {
            heard.add("reached");
        }

        @Override
        public void onLinearDistanceToRouteEndChanged(double meters) {
        }

        @Override
        public void onDistanceToRouteEndChanged(double meters) {
        }

        @Override
        public void onMatchedLocationChanged(MatchedLocation closestRouteLocation) {
        }

        @Override
        public void onDistanceToTrackChanged(double meters) {
        }

        @Override
        public void onDistanceToWaypointChanged(double meters) {
        }

        @Override
        public void onBearingChanged(double bearing) {
        }

        @Override
        public void onNextCommandChanged(Maneuver nextCommand) {
        }

        @Override
        public void onStartStopFound(TrackPoint start, TrackPoint end) {
        }
    }
}
