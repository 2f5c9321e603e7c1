/*
 * Shows a TripDate as the title of a DataButton and keeps it for later reads; setVRRDate formats
 * the date, sets the title (which resizes the underline) and builds a German accessibility
 * description from the same text.
 */
package de.belsanex.busguide.uis.button;

import android.content.Context;
import android.util.AttributeSet;

import de.belsanex.busguide.beans.TripDate;
import de.belsanex.busguide.util.TripDateFormatter;

/**
 * Customized Button for DateSelection
 */
public class DateSelectionButton extends DataButton {

  /**
   * Holds the last date passed to setVRRDate; null until then.
   */
  private TripDate date;

  public DateSelectionButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DateSelectionButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public TripDate getVRRDate() {
    return date;
  }

  public void setVRRDate(TripDate date) {
    this.date = date;
    String dateString = TripDateFormatter.parseToString(getContext(), date);
    setTitle(dateString);
    StringBuilder sb = new StringBuilder();
    // The description is the formatted date followed by " Zeit wählen".
    sb.append(dateString).append(" Zeit w\u00e4hlen");
    this.setContentDescription(sb.toString());
  }

}
