/*
 * A one-shot pre-draw callback that gives RouteBarView its list of legs to size once the view has
 * a width. It then removes itself, so the bars are laid out only before the first draw after each
 * registration.
 */
package de.belsanex.busguide.uis;

import android.view.ViewTreeObserver;

import java.util.List;

class RouteBarPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final RouteBarView routeBar;
    final List partialRoutes;

    RouteBarPreDrawListener(RouteBarView routeBar, List partialRoutes) {
        this.routeBar = routeBar;
        this.partialRoutes = partialRoutes;
    }

    @Override
    public boolean onPreDraw() {
        routeBar.layoutBars(partialRoutes);
        // Returning true lets the current draw go on with the new layout params.
        routeBar.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
