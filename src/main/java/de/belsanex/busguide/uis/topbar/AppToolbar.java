/*
 * Builds a vertical toolbar by inflating a layout into itself and putting the title attribute from
 * its XML tag into a child TextView. The constructors call initConfig, which asks getLayout for
 * the layout, so a subclass swaps layouts by overriding getLayout. That override must not rely on
 * the subclass's own fields, which are not yet set at that point. Later calls look child views up
 * by id to set a back handler, replace the title or reveal the action button.
 */
package de.belsanex.busguide.uis.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.nimmbus.R;

public class AppToolbar extends LinearLayout {
    public AppToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initConfig(context, attrs);
    }

    public AppToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initConfig(context, attrs);
    }

    protected int getLayout() {
        return R.layout.layout_toolbar;
    }

    void initConfig(Context context, AttributeSet attrs) {
        this.inflate(context, this.getLayout(), this);
        this.setOrientation(LinearLayout.VERTICAL);
        // Both default-style arguments are zero, so no default style is applied. getString returns
        // null when the tag has no title, and the TextView then shows nothing.
        TypedArray toolbarParams = context.obtainStyledAttributes(attrs, R.styleable.AppToolbar, 0, 0);
        TextView title = (TextView) this.findViewById(R.id.title);
        // first attribute of the AppToolbar styleable holds the title
        title.setText(toolbarParams.getString(R.styleable.AppToolbar_title));
        toolbarParams.recycle();
    }

    public void setBackButton(OnClickListener listener) {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.widgetToolbar);
        toolbar.setNavigationIcon(R.drawable.navigation_back);
        toolbar.setNavigationContentDescription(R.string.content_description_navigation_back);
        toolbar.setNavigationOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        ((TextView) this.findViewById(R.id.title)).setText(title);
    }

    public void setActionButton(String text, OnClickListener listener) {
        Button button = (Button) this.findViewById(R.id.actionButton);
        // Only this method makes the action button visible, so until it is called the button keeps
        // whatever visibility the layout gives it.
        button.setVisibility(VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
