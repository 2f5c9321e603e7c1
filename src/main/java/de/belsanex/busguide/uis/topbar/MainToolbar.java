/*
 * Keeps all of the parent's setup, including the title attribute, but overrides getLayout so that
 * the parent constructor inflates a different layout.
 */
package de.belsanex.busguide.uis.topbar;

import android.content.Context;
import android.util.AttributeSet;

import de.belsanex.nimmbus.R;

public class MainToolbar extends AppToolbar {
    public MainToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_toolbar_main;
    }
}
