package de.belsanex.busguide.uis.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.belsanex.nimmbus.R;

/**
 * Button for showing a label with an underline. It also draws a small underline under the button that is bound to the length of the title
 */
public class DataButton extends LinearLayout {

  private int minTitleWidth;

  public DataButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public DataButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  /**
   * Inflation has to come before setTitle, because setTitle and updateUnderlineWidth look up
   * R.id.title and R.id.underline in the inflated layout.
   */
  private void init(Context context, AttributeSet attrs) {
    // inflate layout
    inflate(context, R.layout.layout_button_data_selection, this);
    setOrientation(VERTICAL);

    // read initial title (index 0) and minimum width (index 1) from attributes
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StationSelectionButton, 0, 0);
    String title = a.getString(R.styleable.StationSelectionButton_title);
    // The minimum width is in pixels and is 0 when the attribute is absent, so the underline then
    // follows the title exactly.
    minTitleWidth = (int) a.getDimension(R.styleable.StationSelectionButton_titleMinWidth, 0);
    a.recycle();

    setTitle(title);
  }

  /**
   * The underline width is max(title width, minimum). For example, a 80px title with a 120px
   * minimum gives a 120px underline and the title is widened to 120px.
   */
  private void updateUnderlineWidth() {
    TextView title = (TextView) findViewById(R.id.title);

    // adjust undreline to width of title
    title.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    int titleWidth = title.getMeasuredWidth();
    findViewById(R.id.underline).getLayoutParams().width = Math.max(titleWidth, minTitleWidth);

    // adjust title width based on current bounds
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
    // Without layout params on the title, only the underline is resized.
    if (layoutParams != null) {
      if (titleWidth < minTitleWidth) {
        layoutParams.width = minTitleWidth;
      } else {
        layoutParams.width = LayoutParams.WRAP_CONTENT;
      }
    }
  }

  /**
   * sets title of StationSelectionButton and adjusts width of underline to current title size
   * 
   * @param title
   *          new title
   */
  void setTitle(String title) {
    TextView titleView = (TextView) findViewById(R.id.title);
    titleView.setText(title);
    updateUnderlineWidth();
  }
}
