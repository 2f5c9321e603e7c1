/*
 * Styles its children each time updateBackground runs: in onFinishInflate, once the inflated
 * children exist, and in setTintColor. Each child gets a StateListDrawable built from two
 * GradientDrawables. A RadioButton child also loses its radio circle and gets a checked/unchecked
 * text color list. Children added after these calls stay unstyled until setTintColor runs again.
 */
package de.belsanex.api.ui.radiogroup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.belsanex.navigation.NavigationColors;
import de.belsanex.navigation.NavigationDimens;

/**
 * A RadioGroup drawn as a row (or column) of segments: the checked segment is filled with the tint
 * and its text drawn in the checked text color; unchecked segments are outlined in the tint, with
 * their text in the tint. The outer corners of the first and last segment are rounded.
 */
public class SegmentedGroup extends RadioGroup {
	private int tintColor;
	private int checkedTextColor = Color.WHITE;

	public SegmentedGroup(Context context) {
		this(context, null);
	}

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		tintColor = getResources().getColor(NavigationColors.segmented_radio_button_selected_color);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackground();
	}

	public void setTintColor(int tintColor, int checkedTextColor) {
		this.tintColor = tintColor;
		this.checkedTextColor = checkedTextColor;
		updateBackground();
	}

	private void updateBackground() {
		float radius = getResources().getDimension(NavigationDimens.segmented_radio_button_conner_radius);
		// One pixel per density unit, rounded, but never below 1: density 2.75 gives 3 and density
		// 0.4 gives 1.
		int stroke = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// In a row, the first child rounds its left corners and the last child its right ones;
			// in a column, top and bottom. A lone child is both first and last, so all its corners
			// are rounded.
			float first = i == 0 ? radius : 0;
			float last = i == count - 1 ? radius : 0;
			// Corner pairs: top left, top right, bottom right, bottom left.
			float[] radii = getOrientation() == HORIZONTAL
					? new float[] {first, first, last, last, last, last, first, first}
					: new float[] {first, first, first, first, last, last, last, last};
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] {android.R.attr.state_checked}, segment(radii, tintColor, stroke));
			// The checked entry is added first because a StateListDrawable uses the first matching
			// entry, and the empty state set matches every state.
			background.addState(new int[0], segment(radii, Color.TRANSPARENT, stroke));
			child.setBackground(background);
			if (child instanceof RadioButton) {
				RadioButton button = (RadioButton) child;
				button.setButtonDrawable(null);
				// This color list uses the same first-match order: checked text in
				// checkedTextColor, every other state in the tint.
				button.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_checked}, {}},
						new int[] {checkedTextColor, tintColor}));
			}
		}
	}

	private GradientDrawable segment(float[] radii, int fillColor, int stroke) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(radii);
		drawable.setColor(fillColor);
		// The outline always uses the current tintColor, so checked and unchecked segments are
		// both outlined.
		drawable.setStroke(stroke, tintColor);
		return drawable;
	}
}
