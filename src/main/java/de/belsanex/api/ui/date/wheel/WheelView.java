/*
 * A vertical wheel built in code: the constructor stacks the next button, a frame for the current
 * item view, and the previous button. setViewAdapter must come before setCurrentItem or any click,
 * since both read the adapter. A click computes a new index and lets setCurrentItem clamp it and
 * swap in the adapter's view. The listener is told only if the index actually moved.
 */
package de.belsanex.api.ui.date.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The smallest wheel: it shows the adapter's current item between a "+" button (next item) and a
 * "-" button (previous item). A cyclic wheel wraps around at its ends; otherwise it stops there.
 */
public class WheelView extends LinearLayout implements View.OnClickListener {
	/**
	 * Told when the user steps the wheel, not when setCurrentItem is called.
	 */
	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel);
	}

	private final Button nextButton;
	private final Button previousButton;
	private final FrameLayout itemFrame;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private OnWheelChangedListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setFocusable(true);
		nextButton = addButton(context, "+");
		itemFrame = new FrameLayout(context);
		addView(itemFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		previousButton = addButton(context, "-");
	}

	private Button addButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(this);
		addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	public void setViewAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Drops the old adapter's view so it is not handed to the new adapter as a convert view;
		// the current index is then clamped to the new item count.
		itemFrame.removeAllViews();
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setOnWheelChangedListener(OnWheelChangedListener listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * The index is kept within the adapter's items.
	 */
	public void setCurrentItem(int index) {
		currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		View shown = itemFrame.getChildAt(0);
		View item = adapter.getItem(currentItem, shown, itemFrame);
		// When the adapter reused the shown view, that view is already in the frame and is left in
		// place.
		if (item != shown) {
			itemFrame.removeAllViews();
			itemFrame.addView(item);
		}
	}

	@Override
	public void onClick(View v) {
		int count = adapter.getItemsCount();
		int index = currentItem + (v == nextButton ? 1 : -1);
		if (cyclic) {
			// Adding count first keeps the result non-negative, because Java's % keeps the sign:
			// with 24 items, -1 becomes 23 and 24 becomes 0.
			index = (index + count) % count;
		}
		int old = currentItem;
		setCurrentItem(index);
		// A non-cyclic wheel at its end is clamped back to the same index, so no change is
		// reported.
		if (currentItem != old && listener != null) {
			listener.onChanged(this);
		}
	}
}
