/*
 * Points an arrow from the device's latest location toward a fixed target and shows the distance
 * to it. newInstance stores a BearingConfig in the arguments, and onCreate turns its coordinates
 * into targetLocation. onCreateView wires up the arrow, the mute/vibration/sound control and the
 * info text. onResume starts GPS and network updates plus the orientation sensor, and onPause
 * stops them. Each fix updates currentLocation and posts a BearingTextUpdater. Each sensor event
 * turns the arrow once both locations are known.
 */
package de.belsanex.bearing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.belsanex.api.ui.radiogroup.SegmentedGroup;
import de.belsanex.bearing.config.BearingConfig;
import de.belsanex.bearing.ui.BearingArrow;
import de.belsanex.bearing.util.BearingCalculator;
import de.belsanex.bearing.util.BearingPreferences;

/**
 * Shows the bearing between the current position and a given target point, based on the orientation sensor.
 */
public class BearingFragment extends Fragment implements SensorEventListener, LocationListener, RadioGroup.OnCheckedChangeListener
{
    private final static String logTag = BearingFragment.class.getSimpleName();

    private BearingArrow arrowView;

    /**
     * The Estimate of the current Position (given from the location providers)
     */
    Location currentLocation;

    /**
     * The position, which the navigation goes to. Given from the fragment arguments.
     */
    Location targetLocation;

    /**
     * The View, in which the actual Distance and Accuracy is shown.
     */
    TextView infoView;

    /**
     * The previous heading is passed back into calculateHeading with each reading. It starts at 0
     * and nothing shown resets it.
     */
    private float heading = 0;

    /**
     * Keeping the config in the arguments bundle means it survives with the fragment and is read
     * back in onCreate.
     */
    public static BearingFragment newInstance(BearingConfig bearingConfig)
    {
        BearingFragment fragment = new BearingFragment();

        // save bearing-config to the fragments arguments
        Bundle fragmentArguments = new Bundle();
        fragmentArguments.putParcelable("BEARING_CONFIG", bearingConfig);
        fragment.setArguments(fragmentArguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        BearingConfig bearingConfig = getArguments().getParcelable("BEARING_CONFIG");

        // The target is wrapped in a Location so that distanceTo and BearingCalculator can use it
        // like the current fix.
        targetLocation = new Location(""); //dummy name
        targetLocation.setLatitude(bearingConfig.getLatitude());
        targetLocation.setLongitude(bearingConfig.getLongitude());
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fragmentView = inflater.inflate(BearingLayouts.fragment_bearing, container, false);

        final Resources appResources = this.getResources();
        arrowView = (BearingArrow) fragmentView.findViewById(BearingIds.bearing_arrow);

        arrowView.setColor(BearingColors.bearing_arrow);

        // Control to switch between "mute", "vibration", "sound"
        SegmentedGroup controlView = (SegmentedGroup) fragmentView.findViewById(BearingIds.segmented_control);
        // The listener is set before check below. Restoring the stored choice therefore also runs
        // onCheckedChanged, which applies that feedback mode and saves it again.
        controlView.setOnCheckedChangeListener(this);
        controlView.setTintColor(appResources.getColor(BearingColors.bearing_menu_tint), appResources.getColor(BearingColors.bearing_menu_checked_text));

        // set the selected button, which was selected last
        int lastCheckedId = BearingPreferences.getLastCheckedId(getActivity());
        controlView.check(lastCheckedId);

        infoView = (TextView) fragmentView.findViewById(BearingIds.info_tv);

        return fragmentView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Each button maps to a (sound, vibrator) pair: mute is (false, false), vibration is
        // (false, true), sound is (true, false). The choice is saved so onCreateView can restore
        // it. Any other id changes nothing.
        if (checkedId == BearingIds.button_mute)
        {
            setFeedback(false, false);
            BearingPreferences.setMute(getActivity());
        }
        else if (checkedId == BearingIds.button_vibration)
        {
            setFeedback(false, true);
            BearingPreferences.setVibration(getActivity());
        }
        else if (checkedId == BearingIds.button_sound)
        {
            setFeedback(true, false);
            BearingPreferences.setSound(getActivity());
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Each fix replaces the last one. startLocationUpdates also calls this directly with a
        // cached fix.
        currentLocation = location;
        getActivity().runOnUiThread(new BearingTextUpdater(this));
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Readings that arrive before the first fix are dropped, so neither the heading nor the
        // arrow changes until a location exists.
        if (currentLocation != null && targetLocation != null)
        {
            // For the orientation sensor, values[0] is the azimuth in degrees.
            heading = BearingCalculator.calculateHeading(heading, event.values[0]);

            final int direction = BearingCalculator.calculateRotation(currentLocation, targetLocation, heading);
            arrowView.rotate(direction);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        // ignore
    }

    @Override
    public void onResume()
    {
        super.onResume();

        startBearing();

        // set the stored sound/vibration/mute value
        if (null != arrowView)
        {
            arrowView.initSoundAndVibrator(getActivity());
        }
    }

    @Override
    public void onPause()
    {
        // The arrow is paused first, then the listeners are removed, and super.onPause runs last.
        if (arrowView != null)
        {
            arrowView.onPause();
        }

        stopBearing();

        super.onPause(); // always call super
    }

    private void startBearing()
    {
        // Location updates start whether or not an orientation sensor exists.
        startLocationUpdates();

        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensorOrientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // A device with no orientation sensor returns null here. That case hides the info text,
        // the arrow and the control, and shows the error text instead.
        boolean supported = sensorOrientation != null;

        View fragmentView = getView();
        // With no view yet, neither the sensor listener nor the arrow is started.
        if (fragmentView != null)
        {
            // no Sensor-Support?
            if (!supported)
            {
                infoView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                fragmentView.findViewById(BearingIds.segmented_control).setVisibility(View.GONE);

                fragmentView.findViewById(BearingIds.error_tv).setVisibility(View.VISIBLE);
            }
            // Sensor-Support is available
            else
            {
                // SENSOR_DELAY_FASTEST delivers readings as often as the device allows, so
                // onSensorChanged runs very frequently.
                sensorManager.registerListener(this, sensorOrientation, SensorManager.SENSOR_DELAY_FASTEST);
                arrowView.startBearing();

                fragmentView.findViewById(BearingIds.error_tv).setVisibility(View.GONE);
            }
        }
    }

    private void stopBearing()
    {
        arrowView.stopBearing();
        stopLocationUpdates();

        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
    }

    private void startLocationUpdates()
    {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // the last known location of a later provider replaces the one of an earlier provider
        Location location = null;
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled)
        {
            try
            {
                // Updates come at most every 1000 ms and only after 5 m of movement. A failure
                // such as a SecurityException when permission is missing is logged and that
                // provider is skipped.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, this);
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            catch (Throwable error)
            {
                Log.e(logTag, "initLocationManger", error);
            }
        }
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (networkEnabled)
        {
            try
            {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 5, this);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            catch (Throwable error)
            {
                Log.e(logTag, "initLocationManger", error);
            }
        }

        if (!gpsEnabled && !networkEnabled)
        {
            Log.w(logTag, "Gps is not active!!!");
        }
        // A cached fix is pushed through onLocationChanged straight away, so the text need not
        // wait for the first live update.
        if (location != null)
        {
            onLocationChanged(location);
        }
    }

    private void stopLocationUpdates()
    {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Both providers were registered with this same listener, so one call removes both.
        locationManager.removeUpdates(this);
    }

    private void setFeedback(boolean sound, boolean vibrator)
    {
        arrowView.setVibrator(vibrator);
        arrowView.setSound(sound);
    }

    String formatDistance(Location from, Location to)
    {
        String text;
        // The waiting text is shown only when the target is exactly at latitude 0 and longitude 0.
        if (to.getLatitude() != 0 || to.getLongitude() != 0)
        {
            float distanceNumber = from.distanceTo(to);
            String distanceString;
            // The check uses the unrounded value, so 999.6 m prints as "1000 m", while 1234 m
            // prints as "1.2 km". String.format uses the default locale, so a German device shows
            // "1,2 km".
            if (distanceNumber < 1000)
            {
                distanceString = String.format("%.0f m", distanceNumber);
            }
            else
            {
                distanceString = String.format("%.1f km", distanceNumber / 1000);
            }
            // Both strings take one argument each and are joined with no separator. Accuracy is
            // rounded to whole metres, so 12.6 becomes 13.
            text = getString(BearingStrings.title_distance, distanceString) + getString(BearingStrings.title_accuracy, Math.round(from.getAccuracy()));
        }
        else
        {
            // We do not have a position. Wait a little bit ...
            text = getString(BearingStrings.title_waiting_gps);
        }
        return text;
    }
}
