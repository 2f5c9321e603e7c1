/*
 * A horizontal row that shows one warning or information text, set once at construction.
 */
package de.belsanex.busguide.uis;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.nimmbus.R;

public class RouteWarningView extends LinearLayout {

    public RouteWarningView(Context context, String information) {
        super(context);
        initView(context, information);
    }

    /**
     * The text is set right after inflating, so the view is complete once constructed and has no
     * setter for later changes.
     */
    private void initView(Context context, String information) {
        inflate(context, R.layout.layout_route_warning, this);
        setOrientation(LinearLayout.HORIZONTAL);

        TextView infoTextView = (TextView)findViewById(R.id.information);
        infoTextView.setText(information);
    }
}
