/*
 * Fills a detail row for one leg of a route: a transport icon, a dashed line in the type color, a
 * title, departure and arrival station blocks, a walking distance and a warning marker. Walkways
 * follow their own path. They get a different title, show a distance, and hide times and delays.
 * The row's accessibility description reads the texts back from the child views after they are
 * filled, so it must be built last.
 */
package de.belsanex.busguide.uis;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.types.TransportType;
import de.belsanex.busguide.uis.drawable.DashLine;
import de.belsanex.busguide.uis.imageview.TransportTypeImageView;
import de.belsanex.busguide.util.RouteTypeResources;
import de.belsanex.busguide.util.TripDateFormatter;
import de.belsanex.nimmbus.R;

import org.apache.commons.lang3.StringUtils;

public class PartialRouteInfoView extends LinearLayout {

    public PartialRouteInfoView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * isConnecting goes only to the dashed line. showWalkwayArrow matters only for walkways, since
     * other legs always show the arrow.
     */
    public void setVRRPartialRoute(PartialRoute partialRoute, boolean isConnecting, boolean showWalkwayArrow) {

        int type = partialRoute.getType();
        boolean isWalkway = type == TransportType.Walkway.getValue();

        View arrow = findViewById(R.id.arrow);
        if (isWalkway) {
            // INVISIBLE rather than GONE, so the arrow's space is kept and rows stay aligned.
            arrow.setVisibility(showWalkwayArrow ? VISIBLE : INVISIBLE);
        } else {
            arrow.setVisibility(VISIBLE);
        }

        TransportTypeImageView imageView = (TransportTypeImageView) findViewById(R.id.image);
        imageView.setType(partialRoute.getType());

        DashLine dashLine = (DashLine) findViewById(R.id.dashLine);
        dashLine.setColor(RouteTypeResources.getColorForPartialRoute(type), isConnecting);

        TextView textView = findTextView(R.id.lineNumberInfoTextView);

        // Both format strings get the line name and direction, and the walkway string may use
        // neither.
        String title = getContext().getString(isWalkway ? R.string.title_walkway : R.string.title_line_direction_format,
                partialRoute.getLineName(), partialRoute.getLineDirection());
        textView.setText(title);

        // A null station leaves that block as inflated, with no texts set.
        setStationInfo(partialRoute.getFirstStation(), isWalkway, R.id.departureDate, R.id.departureStation, R.id.departureDelayInfo, R.id.departurePlatform);
        setStationInfo(partialRoute.getLastStation(), isWalkway, R.id.arrivalDate, R.id.arrivalStation, R.id.arrivalDelayInfo, R.id.arrivalPlatform);

        TextView distanceInfoTextView = findTextView(R.id.distance);
        if (isWalkway) {
            distanceInfoTextView.setVisibility(VISIBLE);

            String distance = formatDistance(partialRoute.getDistance());
            distanceInfoTextView.setText(getContext().getString(R.string.title_distance_format, distance));
        } else {
            distanceInfoTextView.setVisibility(GONE);
        }

        View warning = findViewById(R.id.warning);
        // The warning marker keeps its space when hidden.
        warning.setVisibility(partialRoute.hasInfo() ? VISIBLE : INVISIBLE);

        // Walkway descriptions leave out times and platforms, which setStationInfo hides for
        // walkways.
        if (isWalkway) {
            setContentDescription(String.format("%s von %s nach %s %s",
                    textView.getText(),
                    findTextView(R.id.departureStation).getText(),
                    findTextView(R.id.arrivalStation).getText(),
                    distanceInfoTextView.getText()));
        } else {
            setContentDescription(String.format("%s %s %s von %s %s %s %s nach %s %s",
                    textView.getText(),
                    findTextView(R.id.departureDate).getText(),
                    ((DelayInfoTextView) findTextView(R.id.departureDelayInfo)).getContentDescription(),
                    findTextView(R.id.departureStation).getText(),
                    findTextView(R.id.departurePlatform).getText(),
                    findTextView(R.id.arrivalDate).getText(),
                    ((DelayInfoTextView) findTextView(R.id.arrivalDelayInfo)).getContentDescription(),
                    findTextView(R.id.arrivalStation).getText(),
                    findTextView(R.id.arrivalPlatform).getText()));
        }
    }

    /**
     * For example, 850 gives "850 m" and 1234 gives "1.2 km". The decimal separator follows the
     * default locale.
     */
    private String formatDistance(float meters) {
        return meters < 1000 ? String.format("%.0f m", meters) : String.format("%.1f km", meters / 1000f);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_partial_route_detail, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.list_color_selector);
    }

    /**
     * The four ids pick the departure or arrival set of views, so one method fills either block.
     */
    private void setStationInfo(Station station, boolean isWalkWay, int idDate, int idStation, int idInfo, int idPlatform) {
        if (station == null) {
            return;
        }

        TextView textView = findTextView(idDate);
        DelayInfoTextView infoTextView = (DelayInfoTextView) findTextView(idInfo);
        // setDate runs first because it sets the label's own visibility, and the walkway branch
        // below must override it with GONE.
        infoTextView.setDate(station.getDate(), station.getExpectedDate());
        if (isWalkWay) {
            textView.setVisibility(GONE);
            infoTextView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            infoTextView.setVisibility(VISIBLE);
            textView.setText(TripDateFormatter.getTimeFormat(station.getDate()));
        }

        TextView platformTextView = findTextView(idPlatform);
        boolean hasPlatformInfo = StringUtils.isNotEmpty(station.getPlatform());
        if (hasPlatformInfo) {
            platformTextView.setVisibility(VISIBLE);
            // This is the same view as platformTextView, looked up again.
            textView = findTextView(idPlatform);
            textView.setText(station.getPlatform());
        } else {
            platformTextView.setText("");
            platformTextView.setVisibility(GONE);
        }

        textView = findTextView(idStation);
        StringBuilder sb = new StringBuilder();
        // For a walkway that starts or ends at the user's position, a "here" string is shown
        // instead of a station name.
        if (isWalkWay && station.isCurrentLocation()) {
            sb.append(getContext().getString(R.string.title_here));
        } else {
            sb.append(station.getFullName());
        }

        // The trailing comma separates the station name from the platform text shown next to it.
        if (hasPlatformInfo) {
            sb.append(",");
        }
        textView.setText(sb.toString());
    }

    private TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }
}
