/*
 * Drives the on-screen navigation for one track passed in its arguments, swapping a single state
 * view inside the navigation_layout frame: error, waiting for GPS, waiting for route, route
 * navigation or finished. While resumed with a non-empty track it binds to NavigationService, and
 * the NavigationListener callbacks then update text, turn icons and the bearing arrow. The child
 * map fragment receives the track and listeners for map interaction, and a segmented control
 * chooses sound, vibration or mute, saved through SoundPreferences. The bearingArrow field always
 * refers to the arrow of the view last put on screen, and it is stopped and started with state
 * changes and the lifecycle. A rerouting callback runs a ReroutingTask only when a
 * ReroutingTrackSource was supplied.
 */
package de.belsanex.navigation.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.belsanex.api.ui.radiogroup.SegmentedGroup;
import de.belsanex.bearing.ui.BearingArrow;
import de.belsanex.navigation.NavigationColors;
import de.belsanex.navigation.NavigationDrawables;
import de.belsanex.navigation.NavigationIds;
import de.belsanex.navigation.NavigationLayouts;
import de.belsanex.navigation.enums.NavigationState;
import de.belsanex.navigation.enums.TurnCommand;
import de.belsanex.navigation.listener.NavigationListener;
import de.belsanex.navigation.beans.Maneuver;
import de.belsanex.navigation.beans.MatchedLocation;
import de.belsanex.navigation.beans.TrackPoint;
import de.belsanex.navigation.fragment.rerouting.ReroutingTrackSource;
import de.belsanex.navigation.service.NavigationService;
import de.belsanex.navigation.ui.NavigationErrorView;
import de.belsanex.navigation.ui.NavigationFinishedView;
import de.belsanex.navigation.ui.NavigationMenu;
import de.belsanex.navigation.ui.RouteNavigationView;
import de.belsanex.navigation.ui.WaitingForGPSView;
import de.belsanex.navigation.ui.WaitingForRouteView;
import de.belsanex.navigation.util.SoundPreferences;

import java.util.ArrayList;

public class NavigationFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, NavigationListener {

    private static final String TAG = NavigationFragment.class.getSimpleName();

    /**
     * Last state reported by onStateChanged. It is null before the first callback, so
     * onBearingChanged then picks the waiting-for-route arrow.
     */
    private NavigationState state;

    /**
     * This class never assigns a service here. It only reads the field, to remove itself as
     * delegate or to build a ReroutingTask, or sets it to null.
     */
    NavigationService navigationService;
    /**
     * Set to true as soon as bindService is called, whatever it returns. It makes unbindService
     * run only after a bind, and at most once per bind.
     */
    private boolean serviceBound;

    /**
     * Null or empty means the error view is shown and the service is never bound.
     */
    private ArrayList<TrackPoint> trackPoints;
    private final ServiceConnection serviceConnection =
            new NavigationServiceConnection(this);

    /**
     * At most one task is held. It is cancelled and dropped in onPause and replaced in onRerouting
     * once it has finished.
     */
    private ReroutingTask reroutingTask;
    /**
     * Kept only in this field, not in the arguments. A fragment that the system rebuilds from its
     * Bundle therefore has null here, and onRerouting returns at once.
     */
    private ReroutingTrackSource reroutingListener;

    /**
     * Kept per fragment, so it never outlives its activity; onCreateView reuses it only if a later
     * inflate fails. It must be detached from its old parent before it is returned again.
     */
    private View rootView;
    private WaitingForRouteView waitingForRouteView;
    private WaitingForGPSView waitingForGpsView;
    private RouteNavigationView routeView;
    private NavigationFinishedView finishedView;


    /**
     * Looked up among the child fragments on each onCreateView and handed to every new
     * ReroutingTask.
     */
    NavigationMapFragment mapFragment;

    /**
     * Null until onBearingChanged or a route or waiting-for-route state first assigns the arrow of
     * the visible view.
     */
    private BearingArrow bearingArrow;


    /**
     * The track goes into the arguments under "TRACK_POINTS" so that it survives recreation. The
     * rerouting source is only set on the instance.
     */
    public static NavigationFragment newInstance(ArrayList<TrackPoint> trackPoints,
                                                 ReroutingTrackSource reroutingTrackSource) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("TRACK_POINTS", trackPoints);

        NavigationFragment fragment = new NavigationFragment();
        fragment.setArguments(args);

        fragment.setOnReroutingListener(reroutingTrackSource);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        trackPoints = args.getParcelableArrayList("TRACK_POINTS");
        // Nothing in this class clears the keep-screen-on flag, so it stays on the activity window
        // after the fragment is gone.
        getActivity()
                .getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A view can have only one parent. If the inflate below throws, the old rootView is
        // returned and must already be detached.
        if(rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null) parent.removeView(rootView);
        }
        try {
            rootView = inflater.inflate(NavigationLayouts.fragment_navigation, container, false);
        } catch (InflateException e) {
            // Map is probably already inflated... do nothing
        }

        // rootView is null here only when the very first inflate fails.
        if(rootView != null) {

            final FragmentActivity activity = getActivity();

            final FrameLayout navigationLayout = (FrameLayout) rootView.findViewById(NavigationIds.navigation_layout);

            waitingForRouteView = new WaitingForRouteView(activity);
            waitingForGpsView = new WaitingForGPSView(activity);
            routeView = new RouteNavigationView(activity);
            finishedView = new NavigationFinishedView(activity);

            final View errorView = new NavigationErrorView(activity);

            // Add  view according to the track. A reused view still holds its old state view.
            navigationLayout.removeAllViews();
            // For example, an empty list shows the error view, and onResume then never binds the
            // service.
            if (trackPoints == null || trackPoints.size() == 0) {
                // no track points, show the error instead
                navigationLayout.addView(errorView, createLayoutParams());

            } else {
                navigationLayout.addView(waitingForGpsView, createLayoutParams());
            }

			/*
             * Load the track into the NavigationMapFragment.
			 */
            mapFragment = ((NavigationMapFragment)getChildFragmentManager().findFragmentById(NavigationIds.mapFragment));
            // The track is passed as is, so a null or empty track reaches reloadMap as well.
            mapFragment.reloadMap(trackPoints);

            final NavigationMenu navigationMenu = (NavigationMenu) rootView.findViewById(NavigationIds.navigation_menu);
			/*
             * This listener is called after the user has interacted with the map.
			 */
            mapFragment.setUpdateMapAfterUserInteraction(new MenuMapInteractionListener(this, navigationMenu));
			/*
	         * This listener is called after the Button to center the Map on the current position has been pressed.
	         */
            navigationMenu.setLocationLockButtonListener(new CenterOnMapClickListener(this));
	        /*
	         * This listener is called after the Button to change the sound for the navigation has been pressed.
	         */
            navigationMenu.setSoundButtonListener(new SoundToggleClickListener(this));

	        /*
	         * Adding Group with Buttons listener (sound, vibration or mute). Checks if a button is pressed
	         */
            final Resources resources = getResources();

            final SegmentedGroup segmentedGroup = (SegmentedGroup) rootView.findViewById(NavigationIds.segmented_control_nav);
            segmentedGroup.setOnCheckedChangeListener(this);
            //change color dynamically
            segmentedGroup.setTintColor(resources.getColor(NavigationColors.navigation_map_menu),
                    resources.getColor(NavigationColors.navigation_map_menu_text_pressed));
            // If this id differs from the one currently checked, RadioGroup reports it to
            // onCheckedChanged, which pushes the choice to both arrows and saves it again.
            int lastCheckedId = SoundPreferences.getLastCheckedId(getActivity());
            segmentedGroup.check(lastCheckedId);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // The same empty-track rule as in onCreateView, so no service callbacks arrive while the
        // error view is shown.
        if(trackPoints != null && trackPoints.size() > 0) {
            bindNavigationService();
        }
        if(bearingArrow!=null){
            bearingArrow.startBearing();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unbinding first removes this fragment as delegate, so no callback touches the views
        // while the fragment is paused.
        unbindNavigationService();
        if (reroutingTask != null) {
            // The task is dropped after cancel, so the next onRerouting builds a fresh one instead
            // of reusing a cancelled task.
            reroutingTask.cancel(true);
            reroutingTask = null;
        }
        if(bearingArrow!=null){
            bearingArrow.stopBearing();
        }
        super.onPause();
    }

    @Override
    public void onDistanceToTrackChanged(double distance) {
        Log.d(TAG, "onDistanceToTrackChanged: " + distance);

        final TextView distanceTextView = waitingForRouteView.getDistanceToTrackTextView();

        // For example, 1500 becomes "2 km", because %.0f rounds 1.5 up, and 999.6 becomes "1000
        // m", because it is below the kilometre threshold.
        distanceTextView.setText(formatDistance(distance));

    }

    @Override
    public void onBearingChanged(double angle) {

        // The arrow is chosen lazily by the current state. The stop before start restarts an arrow
        // that may already be running.
        if(bearingArrow == null) {
            if(state == NavigationState.RouteNavigation) {
                bearingArrow = routeView.getBearingArrow();
                bearingArrow.stopBearing();
                bearingArrow.startBearing();
            } else {
                bearingArrow = waitingForRouteView.getBearingArrow();
                bearingArrow.stopBearing();
                bearingArrow.startBearing();
            }
        }

        // The angle is negated before rotating, so a bearing of 30 turns the arrow by -30 degrees.
        bearingArrow.rotate((float)-angle);
    }

    @Override
    public void onMatchedLocationChanged(MatchedLocation matchedLocation) {
        Log.d(TAG, "onMatchedLocationChanged: " + matchedLocation);

        // TODO update the marker position

    }

    @Override
    public void onDistanceToRouteEndChanged(double distance) {
        Log.d(TAG, "onDistanceToRouteEndChanged: " + distance);

        final TextView finishDistanceTextView = routeView.getFinishDistanceTextView();

        // The label text is fixed and not read from resources.
        finishDistanceTextView.setText(String.format("Ziel: %s", formatDistance(distance)));
    }

    @Override
    public void onLinearDistanceToRouteEndChanged(double distance) {

    }

    @Override
    public void onNextCommandChanged(Maneuver maneuver) {
        Log.d(TAG, "onNextCommandChanged: " + maneuver);

        final TurnCommand command = maneuver.command;
        // Five commands have an icon. Any other command clears the image, which the drawable check
        // below then skips.
        if(command == TurnCommand.TurnLeft) {
            routeView.getImageView().setImageResource(NavigationDrawables.left);
        } else if(command == TurnCommand.TurnLeftHalf) {
            routeView.getImageView().setImageResource(NavigationDrawables.half_left);
        } else if(command == TurnCommand.TurnRight) {
            routeView.getImageView().setImageResource(NavigationDrawables.right);
        } else if(command == TurnCommand.TurnRightHalf) {
            routeView.getImageView().setImageResource(NavigationDrawables.half_right);
        } else if(command == TurnCommand.DestinationReached) {
            routeView.getImageView().setImageResource(NavigationDrawables.finish);
        } else {
            routeView.getImageView().setImageDrawable(null);
        }

        // MULTIPLY tints the chosen icon with the info text colour. A cleared image has no
        // drawable, so it is left alone.
        if(routeView.getImageView() != null && routeView.getImageView().getDrawable() != null) {

            final Resources resources = getResources();
            routeView.getImageView().getDrawable().setColorFilter(resources.getColor(NavigationColors.navigation_info_text_color), PorterDuff.Mode.MULTIPLY);
        }

        // TODO show the next command to the user
        // TODO show the next icon to the user
        // TODO play sound & vibration
    }

    @Override
    public void onDistanceToWaypointChanged(double distance) {
        Log.d(TAG, "onDistanceToWaypointChanged: " + distance);

        final TextView commandDistanceTextView = routeView.getCommandDistanceTextView();

        commandDistanceTextView.setText(formatDistance(distance));

        // TODO change the navigation view to show when the distance is smaller...
    }

    @Override
    public void onStateChanged(final NavigationState state) {
        Log.d(TAG, "onStateChanged: " + state);

        this.state = state;

        // getView is null when no view exists. The state is still stored, so later bearing updates
        // pick the right arrow.
        final View view = getView();

        if (view != null) {
            // Only the route and waiting-for-route branches reassign bearingArrow. The finished
            // and GPS branches swap the view but leave the previous arrow in the field.
            if (this.state == NavigationState.RouteNavigation){

                if(bearingArrow!=null) {
                    bearingArrow.stopBearing();
                }

                final FrameLayout navigationLayout = (FrameLayout) view.findViewById(NavigationIds.navigation_layout);

                navigationLayout.removeAllViews();

                navigationLayout.addView(routeView, createLayoutParams());

                bearingArrow = routeView.getBearingArrow();

                bearingArrow.startBearing();

            } else if(this.state == NavigationState.NavigationFinished) {

                final FrameLayout navigationLayout = (FrameLayout) view.findViewById(NavigationIds.navigation_layout);

                navigationLayout.removeAllViews();

                navigationLayout.addView(finishedView, createLayoutParams());

            } else if(this.state == NavigationState.WaitForGPS) {

                final FrameLayout navigationLayout = (FrameLayout) view.findViewById(NavigationIds.navigation_layout);

                navigationLayout.removeAllViews();

                navigationLayout.addView(waitingForGpsView, createLayoutParams());

            } else {

                if(bearingArrow!=null) {
                    bearingArrow.stopBearing();
                }

                final FrameLayout navigationLayout = (FrameLayout) view.findViewById(NavigationIds.navigation_layout);

                navigationLayout.removeAllViews();

                navigationLayout.addView(waitingForRouteView, createLayoutParams());

                bearingArrow = waitingForRouteView.getBearingArrow();

                bearingArrow.startBearing();

            }
        }
    }

    @Override
    public void onStartStopFound(TrackPoint startLocation,
                                 TrackPoint stopLocation) {
        Log.d(TAG, "onStartStopFound: startLocation " + startLocation + ", stopLocation " + stopLocation);


        // TODO show the markers maybe? send an intent?

    }


    @Override
    public void onRerouting() {
        Log.d(TAG, "onRerouting...");

        if (reroutingListener == null) {
            return;
        }

        // An AsyncTask can be executed only once: a PENDING task is run, a FINISHED one is
        // replaced by a new instance, and a RUNNING one is left alone, so repeated callbacks never
        // start a second task.
        if (reroutingTask == null) {
            reroutingTask = new ReroutingTask(this, navigationService, mapFragment, reroutingListener);
        }

        final AsyncTask.Status status = reroutingTask.getStatus();
        Log.d(TAG, "ReRoutingTask Status " + status);
        if (status == AsyncTask.Status.PENDING) {
            Log.d(TAG, "Execute ReRoutingTask...");
            reroutingTask.execute();

        } else if (status == AsyncTask.Status.FINISHED) {
            reroutingTask = new ReroutingTask(NavigationFragment.this, navigationService, mapFragment, reroutingListener);
            Log.d(TAG, "Execute ReRoutingTask...");
            reroutingTask.execute();
        }
        if (reroutingTask.getStatus() == AsyncTask.Status.RUNNING) {
            Log.d(TAG, "ReRoutingTask is running...");
        }
    }

    @Override
    public void onDestinationReached(Location location) {
        Log.i(TAG, "onDestinationReached");

    }

    /**
     * This only has an effect on tasks created after the call. A task that already exists keeps
     * the source it was built with.
     */
    public void setOnReroutingListener(ReroutingTrackSource reroutingListener) {
        this.reroutingListener = reroutingListener;
    }

    /**
     * The service is stopped but not unbound here. serviceBound stays true, so the next onPause
     * still calls unbindService.
     */
    public void stopNavigationAndClose() {
        if (navigationService != null) {
            navigationService.removeDelegate(this);
            navigationService.stopSelf();
            navigationService = null;
        }

    }

    private void bindNavigationService() {
        final FragmentActivity activity = getActivity();
        final Intent serviceIntent = new Intent(activity, NavigationService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }


    private void unbindNavigationService() {
        // Without this guard, a pause that was not preceded by a bind would call unbindService on
        // a connection that was never bound.
        if(serviceBound) {
            if (navigationService != null) {
                navigationService.removeDelegate(this);
            }

            final FragmentActivity activity = getActivity();
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    private LayoutParams createLayoutParams() {

        // The width fills the frame and the height wraps the state view. A new instance is made
        // for every addView.
        final LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        return layoutParams;
    }

    private void applyAudioSettings(boolean withSound, boolean withVibration) {

        // Both state views' arrows take the choice, not only the current one: each reads the saved
        // choice only when built, and a later state change starts the other.
        for (BearingArrow arrow : new BearingArrow[] {routeView.getBearingArrow(), waitingForRouteView.getBearingArrow()}) {
            arrow.setVibrator(withVibration);
            arrow.setSound(withSound);
        }
    }

    private static String formatDistance(double distance) {

        // Distances from 1000 upwards are shown in whole kilometres, and lower ones in whole
        // metres.
        if(distance >= 1000) {
            return  String.format("%.0f km", distance /1000);
        } else {
            return  String.format("%.0f m", distance);
        }


    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // Mute maps to no sound and no vibration, vibration to vibration only, and sound to sound
        // only. SoundPreferences stores these as 2, 1 and 0, which getLastCheckedId maps back to
        // the same button ids. Any other id is ignored.
        if (checkedId == NavigationIds.button_mute_nav){
            applyAudioSettings(false,false);
            SoundPreferences.setMute(getActivity());
        }
        else if (checkedId == NavigationIds.button_vibration_nav){
            applyAudioSettings(false,true);
            SoundPreferences.setVibration(getActivity());
        }
        else if (checkedId == NavigationIds.button_sound_nav){
            applyAudioSettings(true,false);
            SoundPreferences.setSound(getActivity());
        }
    }
}
