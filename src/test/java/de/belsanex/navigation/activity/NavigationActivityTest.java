/*
 * Starts NavigationActivity with TestTrack's three points and makes its bindService reach a
 * Robolectric-built NavigationService. The tests then read which state view the navigation layout
 * shows as fixes arrive. They also check the map's polyline, destination marker and camera, the
 * confirm dialog on back, the single fragment kept across a rotation, and the vibration mode for
 * later states.
 */
package de.belsanex.navigation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import de.belsanex.navigation.NavigationDrawables;
import de.belsanex.navigation.NavigationIds;
import de.belsanex.navigation.NavigationStrings;
import de.belsanex.navigation.TestTrack;
import de.belsanex.navigation.fragment.NavigationMapFragment;
import de.belsanex.navigation.service.NavigationService;
import de.belsanex.navigation.ui.NavigationFinishedView;
import de.belsanex.navigation.ui.RouteNavigationView;
import de.belsanex.navigation.ui.WaitingForGPSView;
import de.belsanex.navigation.ui.WaitingForRouteView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * NavigationActivity with a track: the map screen's guidance from the location provider's fixes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The bound service instance, kept so the tests can ask whether it stopped itself.
     */
    private NavigationService service;
    /**
     * Kept so a test can recreate the activity.
     */
    private ActivityController<NavigationActivity> screen;
    private NavigationActivity activity;

    @Before
    public void startNavigation() {
        TestTrack.enableGps(app);
        // The NavigationService that bindService hands out.
        ServiceController<NavigationService> controller = Robolectric.buildService(NavigationService.class).create();
        service = controller.get();
        // Any bindService for NavigationService connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class),
                controller.get().onBind(null));
        Intent intent = new Intent(app, NavigationActivity.class).putParcelableArrayListExtra("TRACK_POINTS", TestTrack.points());
        screen = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        activity = screen.get();
        // Runs the bind connection and the setup work that was posted while the activity was being
        // set up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The layout holds exactly one state view at a time. This returns that view's class and fails
     * if there are zero or several children.
     */
    private Class<?> shownState() {
        ViewGroup layout = activity.findViewById(NavigationIds.navigation_layout);
        assertEquals(1, layout.getChildCount());
        return layout.getChildAt(0).getClass();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void guidesAlongTheTrackOnTheMap() {
        assertEquals(WaitingForGPSView.class, shownState());
        // The map fragment sits inside the activity's first fragment, so it is looked up through
        // that fragment's child fragment manager.
        NavigationMapFragment mapFragment = (NavigationMapFragment) activity.getSupportFragmentManager()
                .getFragments().get(0).getChildFragmentManager().findFragmentById(NavigationIds.mapFragment);
        GoogleMap map = mapFragment.getMap();
        List<LatLng> drawn = map.getPolylines().get(0).getPoints();
        // Three polyline points, one for each track point.
        assertEquals(3, drawn.size());
        Marker destination = map.getMarkers().get(0);
        assertEquals(activity.getString(NavigationStrings.title_marker_destination), destination.getTitle());
        // The destination marker sits at the track's end, 2000 N, 150 E.
        assertEquals(TestTrack.point(2000, 150).getLat(), destination.getPosition().latitude, 1e-9);

        // At 1900 m north the right turn is 100 m ahead, and the remaining track is 100 + 150 =
        // 250 m.
        TestTrack.walkTo(app, 1900, 0);
        assertEquals(RouteNavigationView.class, shownState());
        assertEquals("100 m", text(NavigationIds.commandDistanceTextView));
        assertEquals("Ziel: 250 m", text(NavigationIds.finishDistanceTextView));
        assertEquals(NavigationDrawables.right, shadowOf(((ImageView) activity.findViewById(NavigationIds.imageView))
                .getDrawable()).getCreatedFromResId());
        // The camera follows the fix at zoom 17.
        assertEquals(17f, map.getCameraPosition().zoom, 0f);
        assertEquals(TestTrack.point(1900, 0).getLat(), map.getCameraPosition().target.latitude, 1e-9);

        // 60 m east of the first segment counts as off the track, and the distance back to it is
        // shown.
        TestTrack.walkTo(app, 1000, 60);
        assertEquals(WaitingForRouteView.class, shownState());
        assertEquals("60 m", text(NavigationIds.distanceToTrack));

        // 20 m before the end the navigation is finished.
        TestTrack.walkTo(app, 2000, 130);
        assertEquals(NavigationFinishedView.class, shownState());
    }

    @Test
    public void backAsksAndYesStopsNavigationAndCloses() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Back does not close the screen at once; it opens a dialog whose message is the
        // end-navigation text.
        assertEquals(activity.getString(NavigationStrings.dialog_title_end_navigation),
                shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming makes the bound service stop itself and finishes the activity.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndNoKeepsNavigating() {
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shadowOf(service).isStoppedBySelf());
        assertFalse(activity.isFinishing());
        // After declining, fixes still drive the guidance.
        TestTrack.walkTo(app, 1900, 0);
        assertEquals(RouteNavigationView.class, shownState());
    }

    @Test
    public void aRotationKeepsTheOneRestoredFragment() {
        // Recreating the activity acts like a rotation. Afterwards exactly one fragment exists,
        // and the activity's field points to that restored fragment.
        activity = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.fragment == activity.getSupportFragmentManager().getFragments().get(0));
        assertEquals(WaitingForGPSView.class, shownState());
    }

    @Test
    public void theArrowOfALaterStateTakesTheChosenVibration() throws InterruptedException {
        ((RadioButton) activity.findViewById(NavigationIds.button_vibration_nav)).performClick();
        TestTrack.walkTo(app, 1900, 0);
        assertEquals(RouteNavigationView.class, shownState());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration may come after walkTo returns, so the test polls up to 100 times every 20
        // ms, about two seconds, before asserting.
        for (int i = 0; i < 100 && shadowOf(vibrator).getMilliseconds() == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
    }
}
