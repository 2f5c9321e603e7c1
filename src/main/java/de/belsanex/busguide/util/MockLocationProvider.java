/*
 * Replays a fixed track through Android's test location provider. start reads the asset, adds and
 * enables the provider, then loops on its calling thread, posting the next point each interval.
 * shutdown, called from another thread, clears the flag, and the finally block removes the
 * provider however the loop ends. addTestProvider throws SecurityException unless the app may mock
 * locations.
 */
package de.belsanex.busguide.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the test provider "MockLocationProvider" with the fixes of the track in
 * assets/mock/track.csv ("latitude,longitude" per line), one a second and over again, until
 * shutdown.
 */
public class MockLocationProvider {

	private static final String PROVIDER = "MockLocationProvider";
	private static final String TRACK = "mock/track.csv";
	private static final long INTERVAL = 1000L;

	private final Context context;
	private final LocationManager locationManager;
	/**
	 * Volatile so the loop sees a shutdown from another thread; it ends after the current sleep,
	 * up to one interval late.
	 */
	private volatile boolean running;

	public MockLocationProvider(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Blocks the calling thread until shutdown.
	 */
	public void start() {
		running = true;
		List<double[]> track = readTrack();
		locationManager.addTestProvider(PROVIDER, false, false, false, false, true, true, true,
				Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
		locationManager.setTestProviderEnabled(PROVIDER, true);
		try {
			// With 3 points the index runs 0, 1, 2, 0 and so on; an empty track skips the loop and
			// the provider is removed at once.
			for (int i = 0; running && !track.isEmpty(); i = (i + 1) % track.size()) {
				Location location = new Location(PROVIDER);
				location.setLatitude(track.get(i)[0]);
				location.setLongitude(track.get(i)[1]);
				location.setAccuracy(5f);
				location.setTime(System.currentTimeMillis());
				// Both timestamps are set because setTestProviderLocation refuses a location
				// without them.
				location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
				locationManager.setTestProviderLocation(PROVIDER, location);
				Thread.sleep(INTERVAL);
			}
		} catch (InterruptedException e) {
			Log.i("MockLocationProvider", "interrupted", e);
		} finally {
			locationManager.removeTestProvider(PROVIDER);
		}
	}

	public void shutdown() {
		running = false;
	}

	private List<double[]> readTrack() {
		List<double[]> track = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(TRACK)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(",");
				// Lines that do not split into exactly two parts are skipped; a two-part line that
				// is not numeric throws NumberFormatException out of start.
				if (parts.length == 2) {
					track.add(new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())});
				}
			}
		} catch (IOException e) {
			Log.e("MockLocationProvider", "readTrack", e);
		}
		return track;
	}
}
