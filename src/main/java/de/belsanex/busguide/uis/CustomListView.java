/*
 * A ListView that skips drawing when the canvas is null, and that logs an
 * IndexOutOfBoundsException thrown while drawing its children instead of letting it crash the app.
 */
package de.belsanex.busguide.uis;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public CustomListView(Context context, AttributeSet attributeSet, int defStyle, int defRes) {
        super(context, attributeSet, defStyle, defRes);
    }

    /**
     * Catching the exception means that frame's children may be partly drawn. Only
     * IndexOutOfBoundsException is caught, and every other exception still propagates.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            if (canvas != null) {
                super.dispatchDraw(canvas);
            }
        } catch (IndexOutOfBoundsException e) {
            Log.e("CustomListView", "dispatchOnDraw", e);
        }
    }
}
