/*
 * Runs BearingActivity under Robolectric with shadowed sensor and location services. start
 * prepares those services before setup drives the activity through create, start and resume. Each
 * test then drives the screen and checks views or stored preferences, and stop tears the activity
 * down after every test.
 */
package de.belsanex.bearing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import de.belsanex.bearing.config.BearingConfig;
import de.belsanex.busguide.StandInServer;

/**
 * The bearing screen, started as the app starts it: BearingActivity with a BearingConfig under
 * "BEARING_CONFIG".
 */
@RunWith(RobolectricTestRunner.class)
public class BearingActivityTest {
    private ActivityController<BearingActivity> controller;

    @BeforeClass
    public static void pointAtStandInServer() {
        StandInServer.url();
    }

    /**
     * Builds a fresh activity per test and keeps its controller for stop.
     */
    private BearingActivity start(boolean orientationSensor) {
        Application app = RuntimeEnvironment.getApplication();
        if (orientationSensor) {
            SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
            // Only added when asked, so the second test sees a device without an orientation
            // sensor.
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        }
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled so a fix simulated on it is delivered.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent intent = new Intent(app, BearingActivity.class)
                .putExtra("BEARING_CONFIG", new BearingConfig(51.4500, 7.0100));
        controller = Robolectric.buildActivity(BearingActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void stop() {
        // Pausing stops the arrow's ping thread and the location updates.
        controller.pause().stop().destroy();
    }

    @Test
    public void showsDistanceAndAccuracyToTheTargetAndKeepsTheFeedbackMode() {
        BearingActivity activity = start(true);
        TextView info = (TextView) activity.findViewById(BearingIds.info_tv);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.4510);
        // The fix lies 0.001 degrees of latitude north of the target at the same longitude, about
        // 111 m; accuracy 8.4 shows as 8 m.
        here.setLongitude(7.0100);
        here.setAccuracy(8.4f);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(here);
        // Runs the main-thread callbacks queued by the simulated fix before the text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Entfernung: 111 m (Genauigkeit 8 m)", info.getText().toString());
        assertEquals(View.GONE, activity.findViewById(BearingIds.error_tv).getVisibility());

        // Clicking the vibration option stores 1 under BEARING_STATUS; the test checks the stored
        // value, not the view.
        activity.findViewById(BearingIds.button_vibration).performClick();
        assertEquals(1, activity.getSharedPreferences("de.belsanex.api", Context.MODE_PRIVATE)
                .getInt("BEARING_STATUS", -1));
    }

    @Test
    public void withoutOrientationSensorShowsTheErrorInsteadOfTheArrow() {
        BearingActivity activity = start(false);

        // Without the sensor only the error text stays visible; the arrow, info and mode control
        // are hidden.
        assertEquals(View.VISIBLE, activity.findViewById(BearingIds.error_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(BearingIds.info_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(BearingIds.bearing_arrow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(BearingIds.segmented_control).getVisibility());
    }
}
