/*
 * Wraps the map view and watches the touch stream to tell the listener about gestures that last
 * longer than a tap, while still passing every non-null event on to its children.
 */
package de.belsanex.navigation.fragment;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Invokes the update listener when the user interacts with the map
 */
class TouchInterceptFrameLayout extends FrameLayout {
    final NavigationMapFragment mapFragment;

    private long lastTouchTime = 0;
    private final UserInteractionListener listener;

    public TouchInterceptFrameLayout(NavigationMapFragment mapFragment, Context context, UserInteractionListener listener) {
        super(context);
        this.mapFragment = mapFragment;
        this.listener = listener;
    }

    // --------------------------------------------------------------------------------------------
    // Overrides FrameLayout
    // --------------------------------------------------------------------------------------------

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press time is the reference for the 200 ms check on later events; before any
                // press it is 0, so a move arriving without a preceding down counts as a gesture
                // at once.
                lastTouchTime = SystemClock.uptimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                // Every move more than 200 ms after the press fires the listener again, so one
                // drag can report many times. For example, a press at 1000 ms with a release at
                // 1150 ms reports nothing, while a release at 1300 ms reports once.
                if (SystemClock.uptimeMillis() - lastTouchTime > 200) {
                    listener.onUpdateMapAfterUserInteraction();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (SystemClock.uptimeMillis() - lastTouchTime > 200) {
                    listener.onUpdateMapAfterUserInteraction();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
