/*
 * Shows the gap between a scheduled time and a real-time time as "+N min", green when they match
 * and red otherwise. When either time is missing it hides itself, either collapsing or keeping its
 * space. setInvisibleWhenNoDate decides which, so it must be called before setDate to take effect.
 * getContentDescription reuses the stored minutes for spoken output.
 */
package de.belsanex.busguide.uis;

import android.content.Context;
import android.util.AttributeSet;

import de.belsanex.api.ui.textview.FontTextView;
import de.belsanex.nimmbus.R;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.Duration;

public class DelayInfoTextView extends FontTextView {

    /**
     * When true, a missing date makes the view INVISIBLE, so it keeps its layout space, instead of
     * GONE.
     */
    private boolean invisibleWhenNoDate = false;
    /**
     * The delay from the last setDate call, kept for getContentDescription. It may be negative
     * when the vehicle is early.
     */
    private long delayMinutes;

    public DelayInfoTextView(Context context) {
        super(context);
        applyFont();
    }

    public DelayInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public DelayInfoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        setFont("HelveticaNeueLT-Medium.otf");
    }

    public void setInvisibleWhenNoDate() {
        invisibleWhenNoDate = true;
    }

    /**
     * For example, a scheduled 10:00 and a real 10:07 give 7 minutes, "+7 min" in red. A real 9:58
     * gives -2, which is still shown as "+2 min" in red. Equal times give "+0 min" in green.
     */
    public void setDate(Date dateSchedule, Date dateRT) {

        if (dateSchedule != null && dateRT != null) {
            setVisibility(VISIBLE);

            int color = 0;
            // Check date delta
            if (dateSchedule.equals(dateRT)) {
                delayMinutes = 0;
                color = getResources().getColor(R.color.delay_color_green);
            } else {
                DateTime s = new DateTime(dateSchedule);
                DateTime e = new DateTime(dateRT);
                Duration length = new Duration(s, e);
                // getStandardMinutes truncates, so a gap under one minute shows "+0 min" but stays
                // red because the dates differ.
                delayMinutes = length.getStandardMinutes();
                color = getResources().getColor(R.color.delay_color_red);
            }
            setText(String.format("+%d min", Math.abs(delayMinutes)));
            setTextColor(color);
        } else {
            setText("");
            setVisibility(invisibleWhenNoDate ? INVISIBLE : GONE);
        }
    }

    @Override
    public CharSequence getContentDescription() {
        // Reads the text, not the dates, so a view emptied by setDate announces nothing.
        return StringUtils.isEmpty(getText()) ? "" : "Verspätung " + String.format("%d minuten", Math.abs(delayMinutes));
    }
}
