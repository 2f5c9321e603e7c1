/*
 * Image button whose icon and content description show whether text-to-speech is on; setTTSEnable
 * swaps both together so the spoken description matches the shown icon.
 */
package de.belsanex.busguide.uis.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import de.belsanex.nimmbus.R;

/**
 * customized button for TTS. The button sets the contentDescription of the view
 */
public class TTSButton extends ImageButton {

  public TTSButton(Context context) {
    super(context);
  }

  public TTSButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TTSButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Passing true shows the volume-on icon and the "ein" description string, false the muted icon
   * and the "aus" description.
   */
  public void setTTSEnable(boolean enable) {
    setImageResource(enable ? R.drawable.tts_volume_on : R.drawable.tts_volume_muted);
    setContentDescription(getContext().getString(enable ? R.string.content_description_button_tts_ein : R.string.content_description_button_tts_aus));
  }
}
