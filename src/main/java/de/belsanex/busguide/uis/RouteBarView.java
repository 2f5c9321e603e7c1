/*
 * Draws a whole route as a row of BarViews, one per leg, each as wide as its share of the total
 * duration. setVRRPartialRoutes creates the bars and the spoken summary at once. Sizing waits for
 * a pre-draw callback, because getWidth is zero until layout has happened. layoutBars raises any
 * bar that would be too narrow to a fixed minimum and shares the rest of the width among the
 * others. Bars that no longer fit are hidden.
 */
package de.belsanex.busguide.uis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.busguide.types.TransportType;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;
import java.util.List;

public class RouteBarView extends LinearLayout {

    /**
     * The minimum bar width in pixels, read once from a dimension resource.
     */
    private final float minWidth;

    public RouteBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minWidth = getResources().getDimensionPixelSize(R.dimen.partial_route_min_width);
    }

    public RouteBarView(Context context) {
        super(context);
        minWidth = getResources().getDimensionPixelSize(R.dimen.partial_route_min_width);
    }

    /**
     * A null list leaves the current bars and description unchanged.
     */
    public void setVRRPartialRoutes(List<PartialRoute> partialRoutes) {
        if (partialRoutes == null) {
            return;
        }
        // Old bars are removed, so child index i matches partialRoutes index i in layoutBars.
        removeAllViews();

        StringBuilder sb = new StringBuilder();

        // add barViews. they are dependent on each other so no positioning here
        for (PartialRoute partialRoute : partialRoutes) {
            BarView barView = new BarView(getContext());
            barView.setVRRPartialRoute(partialRoute);
            addView(barView);

            // Each leg adds its type name to the spoken summary. A line short name is added too,
            // unless the leg is a walkway.
            sb.append(" ").append(TransportType.getString(getContext(), partialRoute.getType())).append(" ");
            if (!partialRoute.isWalkway()) {
                sb.append(partialRoute.getShortName());
            }
        }

        setContentDescription(sb.toString());

        // lay out the bars once, before the first draw, when the width is known
        ViewTreeObserver vto = getViewTreeObserver();
        // A new listener is added on each call, and each one removes only itself after running.
        vto.addOnPreDrawListener(new RouteBarPreDrawListener(this, partialRoutes));
    }

    /**
     * For example, take width 300, minWidth 40 and durations 5, 20, 35. The scale is 300 / 60 = 5,
     * and 5 * 5 = 25 < 40, so the first leg is fixed at 40. Next the scale is 260 / 55 ≈ 4.73,
     * which gives 94.5 and 165.5, both above 40. The widths become 40, 94 and 165 after the int
     * cast.
     */
    final void layoutBars(List<PartialRoute> partialRoutes) {

        int count = partialRoutes.size();
        float width = getWidth();
        boolean ws_done = false;
        float scaledDuration = 0f;
        List<PartialRoute> staticrw = new ArrayList<PartialRoute>();
        List<PartialRoute> dynamicrw = new ArrayList<PartialRoute>(partialRoutes);
        // Each fixed route takes a full minWidth though it needed less, so the scale for the rest
        // drops. Another route may then fall below the minimum, which is why the loop runs again
        // until none does.
        while (!ws_done && dynamicrw.size() > 0) {
            float sum = 0;
            for (PartialRoute partialRoute : dynamicrw) {
                sum += partialRoute.getDuration();
            }
            float remainingWidth = width - staticrw.size() * minWidth;
            scaledDuration = remainingWidth / sum;
            PartialRoute max_pr = null;
            for (PartialRoute routeInfo : dynamicrw) {
                // Only the first short route in list order is moved per pass, and then the scale
                // is computed again.
                if (routeInfo.getDuration() * scaledDuration < minWidth) {
                    max_pr = routeInfo;
                    break;
                }
            }
            if (max_pr != null) {
                staticrw.add(max_pr);
                dynamicrw.remove(max_pr);
            } else {
                ws_done = true;
            }
        }
        float xpos = 0;
        for (int i = 0; i < count; i++) {

            BarView barView = (BarView) getChildAt(i);

            // xpos grows by the float width, so a bar that would start at or past the right edge
            // is hidden.
            if (xpos >= width) {
                barView.setVisibility(GONE);
            } else {
                if (barView != null) {
                    barView.setVisibility(VISIBLE);
                    PartialRoute pr = partialRoutes.get(i);
                    float barWidth = minWidth;
                    // Routes still in the dynamic list get a width scaled from their duration.
                    // Fixed routes keep minWidth.
                    if (dynamicrw.contains(pr)) {
                        barWidth = pr.getDuration() * scaledDuration;
                    }
                    // The last visible bar is cut to whatever width is left.
                    barWidth = Math.min(barWidth, width - xpos);
                    LayoutParams layoutParams = new LayoutParams((int) barWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    barView.setLayoutParams(layoutParams);

                    // This also matches a bar cut to exactly minWidth, and it centers the icon in
                    // the narrow bar.
                    if (barWidth == minWidth) {
                        barView.setImageGravityCenter();
                    }

                    xpos += barWidth;
                }
            }
        }
    }
}
