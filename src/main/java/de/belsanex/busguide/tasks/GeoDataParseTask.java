/*
 * Turns a geo data string into a Station for the listener, either directly from a coordinate pair
 * or by geocoding a place name and matching its first address line against station names. loadData
 * returns a request only in the geocoding path with a found address, where GeoMatchListener later
 * delivers the first matched station or null. In every other path it answers the listener or the
 * error listener itself and returns null.
 */
package de.belsanex.busguide.tasks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Request;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.loader.BaseDataLoader;
import de.belsanex.busguide.loader.LoaderCallback;
import de.belsanex.busguide.stations.StationRepository;
import de.belsanex.busguide.types.LocationType;
import de.belsanex.nimmbus.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The geo data parse task turns geo data into a station, either from coordinates
 * or by looking up the address and matching it against the stations.
 *
 */
public class GeoDataParseTask extends BaseDataLoader<Station> {

	public GeoDataParseTask(Context context, LoaderCallback<Station> listener) {
		super(context, listener);
		setDialogMessage(R.string.title_loading_route);
		setNoDataMessage(R.string.title_no_route_info);
	}

	@Override
	protected Request loadData(Object... args) {
		// args[0] is read through toString, so any object type works, but a null first argument
		// throws NullPointerException.
		String geoData = args[0].toString();
		Log.i("ParseGeoDataTask", "ParseGeoData " + geoData);
		Station station = new Station();
		String addressString;

		//the geo data is parsed as a list of key=value parameters
		String[] params = geoData.split("&");
		// The greedy first group splits a parameter at its last '=', e.g. "a=b=c" gives key "a=b"
		// and value "c"; parameters without '=' are dropped, and a repeated key keeps its last
		// value.
		Pattern paramPattern = Pattern.compile("(.*)=(.*)");
		Map<String, String> paramMap = new HashMap<>();

		for (String param : params) {
			Matcher paramMatcher = paramPattern.matcher(param);
			if (paramMatcher.matches()) {
				paramMap.put(paramMatcher.group(1), paramMatcher.group(2));
			}
		}
		// The ll parameter wins over q; if neither is present, the error listener gets a no-data
		// error.
		String geoString = paramMap.get("ll");
		if (geoString == null) {
			geoString = paramMap.get("q");
		}

		if (geoString != null) {
			// Accepts two optionally signed decimals joined by one comma with no spaces, e.g.
			// "51.5,-7.4" or "+51,7."; anything else, such as a street name, goes to the geocoder.
			if (geoString.matches("^[+-]{0,1}\\d+(|\\.\\d*),[+-]{0,1}\\d+(|\\.\\d*)$")) {
				String[] split = geoString.split(",");
				Log.d("ParseGeoDataTask", "geoString: " + geoString);
				if (split.length == 2) {
					try {
						double latitude = Double.valueOf(split[0]);
						double longitude = Double.valueOf(split[1]);
						station.setLatitude(latitude);
						station.setLongitude(longitude);
						station.setType(LocationType.Coordinate.getValue());
					} catch (NumberFormatException e) {
						// nothing we can do about it
					}
				}

				// The listener gets the station in this path whether or not the coordinates and
				// type were set above.
				getListener().onResponse(station);

			} else {
				//try to find a address
				Log.d("ParseGeoDataTask", "Target from intent: " + geoString);
				// The geocoder call blocks while it runs and asks for at most one address.
				Geocoder geocoder = new Geocoder(super.context, Locale.getDefault());
				List<Address> addresses = null;
				try {
					addresses = geocoder.getFromLocationName(geoString, 1);
				} catch (IOException e) {
					// After an I/O error addresses stays null, so neither branch below runs and
					// only the error listener has been told.
					getErrorListener().onErrorResponse(new VolleyError(e));
				}

				if (addresses != null && addresses.size() > 0) {
					Address address = addresses.get(0);
					Log.d("ParseGeoDataTask", "Address: " + address);
					addressString = address.getAddressLine(0);

					// The first address line becomes the name query; GeoMatchListener passes the
					// first matched station on, and this request is returned to the caller.
					return new StationRepository().loadStationListWithName(
							addressString, false, new GeoMatchListener(this), getErrorListener());
				} else if (addresses != null) {
					// No address for the name: the listener gets null, as for no matched station.
					getListener().onResponse(null);
				}
			}
		} else {
			getErrorListener().onErrorResponse(new VolleyError(getContext().getString(R.string.error_no_data)));
		}

		// Reached in every path except the name lookup above, which returns its own request.
		return null;
	}

}
