/*
 * Frame layout that stacks a full-size icon and, above it, a single-line, centered white label,
 * with both filling the frame. The label stays hidden until setText is called. The icon comes
 * either from a URL through ImageLoader or from a drawable resource. Pressing shrinks the whole
 * view to 95 percent, and releasing restores it.
 */
package com.elrivel.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelia.global.glide.ImageLoader;
import com.lanvelia.global.glide.ImageOptions;
import com.stepswin.earn.R;

public class ButtonView extends FrameLayout {

  private ImageView icon;
  private TextView label;


  public ButtonView(Context context) {
    this(context, null);
  }

  public ButtonView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }


  /**
   * Every constructor funnels into this one, so initViews runs exactly once per instance. The
   * four-argument FrameLayout constructor exists only from API 21.
   */
  public ButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  private void initViews() {
    icon = new ImageView(getContext());
    label = new TextView(getContext());
    label.setMaxLines(1);
    // The single-argument setTextSize uses scaled pixels, so this is 13sp.
    label.setTextSize(13f);
    label.setTextColor(Color.WHITE);
    label.setGravity(Gravity.CENTER);
    // The label starts hidden. setText shows it along with its text.
    label.setVisibility(View.GONE);
    LayoutParams iconParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addView(icon, iconParams);
    // Added after the icon, so the label is drawn on top of it.
    addView(label, labelParams);
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
    if (pressed) {
      // Scaling is about the view's pivot, which defaults to its center, so the button shrinks in
      // place.
      setScaleX(0.95f);
      setScaleY(0.95f);
    } else {
      setScaleX(1f);
      setScaleY(1f);
    }
  }

  public void setImage(String url) {
    ImageOptions options = new ImageOptions();
    options.url = url;
    // The same drawable serves while loading and on failure, so a bad URL looks like the loading
    // state.
    options.errorId = R.drawable.home_btn_task;
    options.placeholderId = R.drawable.home_btn_task;
    ImageLoader.get().load(getContext(), icon, options);
  }

  public void setImageRes(@DrawableRes int drawable) {
    icon.setImageResource(drawable);
  }

  public void setText(String text) {
    label.setText(text);
    // Visibility is set whatever the text, so even an empty string shows the label, and nothing
    // here hides it again.
    label.setVisibility(View.VISIBLE);
  }
}
