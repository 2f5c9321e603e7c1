package de.belsanex.busguide.uis.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.belsanex.nimmbus.R;

/**
 * Draws a circle with some line on top and bottom for intermediate stops. No line is drawn above the first or below the last station, the
 * circle can be filled or outlined.
 */
public class IntermediateStationLine extends View {

  private final Paint paint = new Paint();
  private boolean first;
  private boolean last;

  public IntermediateStationLine(Context context) {
    super(context);
    init();
    first = false;
    last = false;
  }

  public IntermediateStationLine(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    paint.setAntiAlias(true);
    float lineWidth = getResources().getDimension(R.dimen.intermediate_station_line_width);
    paint.setStrokeWidth(lineWidth);
  }

  /**
   * sets paint properties and whether the station is the first or the last one
   */
  public void setColor(int color, boolean first, boolean last, boolean fill) {
    this.first = first;
    this.last = last;
    paint.setColor(color);
    // The style affects only the circle. The lines use the stroke width set in init either way.
    if (fill) {
      paint.setStyle(Paint.Style.FILL);
    } else {
      paint.setStyle(Paint.Style.STROKE);
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // get size
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    // width / 2 is integer division, so odd widths are centred half a pixel left.
    float centerX = width / 2;
    // The lines start 5px above the top and end 5px past 6 * radius, running over the view's
    // edges.
    int padding = 5;
    // The height is split into six radius units. The circle fills units 2–4 and the lines fill 0–2
    // and 4–6. Height 60 gives radius 10; height 64 also gives 10, because the division is
    // integer.
    float radius = height / 6;

    // draw station dot
    canvas.drawCircle(centerX, 3 * radius, radius, paint);

    // draw lines outside circle
    if (!first) {
      canvas.drawLine(centerX, (-1 * padding), centerX, (radius * 2), paint);
    }
    if (!last) {
      canvas.drawLine(centerX, (radius * 4), centerX, (6 * radius) + padding, paint);
    }
  }
}
