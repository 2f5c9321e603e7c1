/*
 * A search bar that inflates its layout into itself and focuses the text field while it is being
 * constructed. Callers can then attach a cancel handler and text watchers. Adding a watcher also
 * schedules the soft keyboard to open.
 */
package de.belsanex.busguide.uis.topbar;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import de.belsanex.nimmbus.R;

public class SearchTopBar extends RelativeLayout {
    public SearchTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.inflateLayout(context);
    }

    public SearchTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflateLayout(context);
    }

    public SearchTopBar(Context context) {
        super(context);
        this.inflateLayout(context);
    }

    /**
     * Every constructor calls this, so the layout is inflated and the field focused however the
     * view is created.
     */
    private void inflateLayout(Context context) {
        this.inflate(context, R.layout.layout_topbar_search, this);
        this.findViewById(R.id.editText).requestFocus();
    }

    public void setOnSearchTopCancelListener(OnClickListener listener) {
        this.findViewById(R.id.topBarCancelButton).setOnClickListener(listener);
    }

    public void addTextChangedListener(TextWatcher listener) {
        EditText editText = (EditText) this.findViewById(R.id.editText);
        editText.addTextChangedListener(listener);
        // The keyboard request is posted 200 ms later on a Handler bound to the calling thread's
        // looper. Each added watcher schedules a request of its own.
        new Handler().postDelayed(new ShowKeyboardRunnable(this, editText), 200);
    }
}
