/*
 * Shows one stop along a leg as a row: time, full name, a colored segment of the connecting line,
 * and a delay label. The whole row is also summed up as one accessibility description.
 */
package de.belsanex.busguide.uis;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.busguide.beans.Station;
import de.belsanex.busguide.uis.drawable.IntermediateStationLine;
import de.belsanex.busguide.util.RouteTypeResources;
import de.belsanex.busguide.util.TripDateFormatter;
import de.belsanex.nimmbus.R;

import java.util.Date;

public class IntermediateStationView extends LinearLayout {

    public IntermediateStationView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * isTop, isBottom and isDepartureStation are passed on to the line drawable, so it can draw
     * the segment for the stop's place in the list.
     */
    public void setVRRStation(Station station, int type, boolean isTop, boolean isBottom, boolean isDepartureStation) {

        TextView dateTextView = (TextView) findViewById(R.id.date);
        Date expectedDate = station.getExpectedDate();
        // The real-time date is preferred when present, and the scheduled date is the fallback.
        dateTextView.setText(TripDateFormatter.getTimeFormat(expectedDate == null ? station.getDate() : expectedDate));

        TextView nameTextView = (TextView) findViewById(R.id.name);
        nameTextView.setText(station.getFullName());

        int color = RouteTypeResources.getColorForPartialRoute(type);

        IntermediateStationLine imageView = (IntermediateStationLine) findViewById(R.id.line);
        imageView.setColor(color, isTop, isBottom, isDepartureStation);

        DelayInfoTextView delayInfoTextView = (DelayInfoTextView) findViewById(R.id.departureDelayInfo);
        // The delay label gets both dates unchanged, so it hides itself when the real-time date is
        // missing.
        delayInfoTextView.setDate(station.getDate(), station.getExpectedDate());

        invalidate();

        // Built after all texts are set, so it reads the values just shown, including the delay
        // label's spoken form.
        setContentDescription(String.format("%s %s %s", nameTextView.getText(), dateTextView.getText(), delayInfoTextView.getContentDescription()));
    }

    private void initView(Context context) {
        inflate(context, R.layout.list_item_intermediate_station, this);
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
