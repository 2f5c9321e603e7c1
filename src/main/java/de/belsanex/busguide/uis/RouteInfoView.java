/*
 * Shows a summary row for one route: departure and arrival times with delay labels, total
 * duration, and a RouteBarView of its legs. setVRRRoute fills them all and then joins their spoken
 * forms into one German description for the whole row.
 */
package de.belsanex.busguide.uis;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.busguide.beans.Route;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.util.TripDateFormatter;
import de.belsanex.nimmbus.R;

public class RouteInfoView extends LinearLayout {

    private TextView arrivalDateView;
    private TextView departureDateView;
    private TextView durationView;
    private RouteBarView partialRoutesBar;
    private DelayInfoTextView departureDelayView;
    private DelayInfoTextView arrivalDelayView;

    public RouteInfoView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The children are looked up once and kept in fields, since setVRRRoute may be called again to
     * refill the row.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_route_info, this);
        setOrientation(HORIZONTAL);

        departureDateView = (TextView) findViewById(R.id.departureDate);
        arrivalDateView = (TextView) findViewById(R.id.arrivalDate);
        departureDelayView = (DelayInfoTextView) findViewById(R.id.departureDelayInfo);
        // Both delay labels keep their space when a date is missing, so the time columns stay in
        // place.
        departureDelayView.setInvisibleWhenNoDate();
        arrivalDelayView = (DelayInfoTextView) findViewById(R.id.arrivalDelayInfo);
        arrivalDelayView.setInvisibleWhenNoDate();
        durationView = (TextView) findViewById(R.id.duration);
        partialRoutesBar = (RouteBarView) findViewById(R.id.vrrPartialRoutesBar);
    }

    /**
     * The route must have non-null first and last stations, since their dates are read without a
     * check.
     */
    public void setVRRRoute(Route route) {
        departureDateView.setText(TripDateFormatter.getTimeFormat(route.getDepartureDate()));
        arrivalDateView.setText(TripDateFormatter.getTimeFormat(route.getArrivalDate()));

        Station firstStation = route.getFirstStation();
        departureDelayView.setDate(firstStation.getDate(), firstStation.getExpectedDate());

        Station lastStation = route.getLastStation();
        arrivalDelayView.setDate(lastStation.getDate(), lastStation.getExpectedDate());

        String duration = route.getDuration();
        durationView.setText(duration);
        // The spoken form of the duration comes from a helper, because the displayed duration
        // string may not read well aloud.
        durationView.setContentDescription(TripDateFormatter.getDurationContentDescription(duration));

        partialRoutesBar.setVRRPartialRoutes(route.getPartialRoutes());

        // Built after setVRRPartialRoutes, which sets the bar's description right away even though
        // bar sizing waits for the next draw.
        String format = String.format("%s %s bis %s %s Dauer %s Umstiege %s",
                departureDateView.getText(), departureDelayView.getContentDescription(), arrivalDateView.getText(), arrivalDelayView.getContentDescription(), durationView.getContentDescription(), partialRoutesBar.getContentDescription());
        setContentDescription(format);
    }
}
