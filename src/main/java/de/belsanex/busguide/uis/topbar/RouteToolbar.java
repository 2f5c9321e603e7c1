/*
 * A toolbar for a route screen that replaces the parent's setup with its own layout, and sends the
 * back action to a cancel button instead of a navigation icon.
 */
package de.belsanex.busguide.uis.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import de.belsanex.busguide.uis.button.TTSButton;
import de.belsanex.nimmbus.R;

public class RouteToolbar extends AppToolbar {

    public RouteToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initConfig(Context context, AttributeSet attrs) {
        this.inflate(context, R.layout.layout_toolbar_route, this);
        this.setOrientation(LinearLayout.VERTICAL);
        TypedArray toolbarParams = context.obtainStyledAttributes(attrs, R.styleable.AppToolbar, 0, 0);
        this.setTitle(toolbarParams.getString(R.styleable.AppToolbar_title));
        toolbarParams.recycle();
    }

    /**
     * findViewById returns null when the route layout has no view with this id. The cast fails if
     * that view is not a TTSButton.
     */
    public TTSButton getTTSButton() {
        return (TTSButton) this.findViewById(R.id.ttsButton);
    }

    @Override
    public void setBackButton(OnClickListener listener) {
        this.findViewById(R.id.cancelButton).setOnClickListener(listener);
    }
}
