/*
 * Frame layout that inflates the search button layout into itself and applies the search header
 * background selector and a localized content description; all three constructors run the same
 * init, so the view looks the same however it is created.
 */
package de.belsanex.busguide.uis.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.belsanex.nimmbus.R;

public class SearchButton extends FrameLayout {

  public SearchButton(Context context) {
    super(context);
    init();
  }

  public SearchButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SearchButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.layout_button_search, this);
    this.setBackgroundResource(R.drawable.search_header_selector);
    setContentDescription(getContext().getString(R.string.content_description_button_search));
  }
}
