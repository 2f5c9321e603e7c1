/*
 * Shows a station's full name as the DataButton title and stores the station for getVRRStation;
 * the start flag picks whether the content description asks to choose a start or a destination.
 */
package de.belsanex.busguide.uis.button;

import android.content.Context;
import android.util.AttributeSet;

import de.belsanex.busguide.beans.Station;

/**
 * customized button for station selection. It shows the trip stop name.
 */
public class StationSelectionButton extends DataButton {

  /**
   * Read only in setVRRStation, so setStart must be called before it for the description to match;
   * defaults to false, the destination wording.
   */
  private boolean start;
  private Station station;

  public StationSelectionButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StationSelectionButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setStart(boolean start) {
    this.start = start;
  }

  public Station getVRRStation() {
    return station;
  }

  public void setVRRStation(Station station) {
    this.station = station;
    // A null station gives an empty title, and the description then begins with a space.
    String s = "";
    if (this.station != null) {
      s = this.station.getFullName();
    }
    setTitle(s);
    StringBuilder sb = new StringBuilder();
    sb.append(s).append(start ? " Start w\u00e4hlen" : " Ziel w\u00e4hlen");
    this.setContentDescription(sb.toString());
  }
}
