package de.belsanex.busguide.uis.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.belsanex.nimmbus.R;

/**
 * Draws a dotted line from top to bottom of this view. The color is variable. The dots are centered horizontally. Useful to draw
 * dashed roads.
 */
public class DashLine extends View {

  private final Paint paint;
  private boolean destination;

  public DashLine(Context context) {
    super(context);
    paint = new Paint();
    destination = false;
  }

  public DashLine(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint();
    destination = false;
  }

  /**
   * set color, destination=true means end station
   * 
   * @param color
   *          color
   * @param destination
   *          true: the end dot will be marked bigger
   */
  public void setColor(int color, boolean destination) {
    this.destination = destination;
    paint.setColor(color);
    paint.setAntiAlias(true);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // get size
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    int centerX = width / 2;

    Resources resources = getResources();
    // get size of circle
    int dotSize = resources.getDimensionPixelSize(R.dimen.dot_size);
    int dotDistance = resources.getDimensionPixelSize(R.dimen.dot_distance_size);
    int circleSize = resources.getDimensionPixelSize(R.dimen.destination_dot_size);
    int offset = resources.getDimensionPixelSize(R.dimen.destination_padding_bottom);
    int singleSideOfLineSize = dotSize * 2;

    int dotSpace = singleSideOfLineSize + dotDistance;

    // Each dot takes its diameter (2 * dotSize) plus a dotDistance gap. For example, height 100,
    // dotSize 4 and distance 6 give 14px steps, 7 dots, with centres at 4, 18 … 88.
    int itemNumbers = 0;
    // if is the destination mark the last item, shorten the lenght of the bar
    int currentHeight = destination ? (height - offset) : height;
    while (currentHeight > singleSideOfLineSize) {
      currentHeight -= singleSideOfLineSize;
      currentHeight -= dotDistance;
      itemNumbers++;
    }

    // draw line
    for (int i = 0; i < itemNumbers; i++) {
      // The first dot's top touches the view's top edge.
      int centerY = (i * dotSpace) + dotSize;
      if (destination && i == (itemNumbers - 1)) {
        // big circle of final point
        centerY += circleSize - dotSize;
        canvas.drawCircle(centerX, centerY, circleSize, paint);
      } else {
        canvas.drawCircle(centerX, centerY, dotSize, paint);
      }
    }
  }
}
