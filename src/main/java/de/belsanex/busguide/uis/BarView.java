/*
 * Shows one leg of a trip as a colored bar holding the line's short name and an icon for its
 * transport type. RouteBarView creates one bar per leg and sets its width later, calling
 * setImageGravityCenter on bars that end up at the minimum width.
 */
package de.belsanex.busguide.uis;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.uis.drawable.RoundedCornerDrawable;
import de.belsanex.busguide.util.RouteTypeResources;
import de.belsanex.busguide.util.ViewHelper;
import de.belsanex.nimmbus.R;

public class BarView extends LinearLayout {

    public BarView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_bar_view, this);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The transport type decides both the color and the icon, so legs of the same type look alike.
     */
    public void setVRRPartialRoute(PartialRoute partialRoute) {

        int transportType = partialRoute.getType();
        setLineInfo(transportType, partialRoute.getShortName());
        setTransportImage(transportType);
    }

    /**
     * The same type color fills the rounded bar background and the line number's text.
     */
    private void setLineInfo(int type, String shortName) {
        int color = RouteTypeResources.getColorForPartialRoute(type);

        ViewHelper.setBackground(findViewById(R.id.bar), new RoundedCornerDrawable(getContext(), RouteTypeResources.getColorForPartialRoute(type)));

        TextView numberTextView = (TextView) findViewById(R.id.lineNumberTextView);
        numberTextView.setText(shortName);
        numberTextView.setTextColor(color);
    }

    private void setTransportImage(int type) {
        int id = RouteTypeResources.getIconForPartialRoute(type);

        ImageView transportImageView = (ImageView) findViewById(R.id.transportImageView);
        transportImageView.setImageResource(id);
    }

    /**
     * The top padding is copied to all four sides and the content is centered horizontally, so the
     * icon sits in the middle of a narrow bar.
     */
    public void setImageGravityCenter() {
        LinearLayout bar = (LinearLayout) findViewById(R.id.bar);
        int padding = bar.getPaddingTop();
        bar.setPadding(padding, padding, padding, padding);
        bar.setGravity(Gravity.CENTER_HORIZONTAL);
    }
}
