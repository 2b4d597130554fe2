/*
 * Title bar with a centred title and a left and right button, inflated into this LinearLayout by
 * initView. initView must run before any setter or getter that touches the title or the buttons,
 * since those fields stay null until then. It also sizes the bar to one sixth of the given width
 * and, for themes 4 and 0, loads button backgrounds from ThemeManager. The setters record the last
 * background resource, which the matching getters return.
 */
package com.pingan.carinsure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.AppConfig;

public class PAHeadView extends LinearLayout
{
  private TextView titleView;
  private Button leftButton;
  private Button rightButton;
  /**
   * -1 means no background has been set through setLeftButton, setRightButton or
   * setButtonBackground.
   */
  private int leftBackgroundRes = -1;
  private int rightBackgroundRes = -1;
  private int leftText = -1;
  private int rightText = -1;

  private AppConfig loginHelper;

  public PAHeadView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  /**
   * Left gets the theme's background and no text; right gets the theme's background and the home
   * label. ThemeManager.setTheme must already have run, as initView does.
   */
  private void refreshButtons()
  {
    setLeftButton(com.pingan.carinsure.activity.ThemeManager.getInstance().getLeftButtonBackground(), -1);
    setRightButton(com.pingan.carinsure.activity.ThemeManager.getInstance().getRightButtonBackground(), R.string.button_home);
  }

  public final int getLeftBackgroundRes()
  {
    return this.leftBackgroundRes;
  }

  /**
   * Only 0 shows the button; any other value makes it INVISIBLE, so it still keeps its space in
   * the layout.
   */
  public final void setLeftButtonVisible(int visibility)
  {
    if (visibility == 0)
      this.leftButton.setVisibility(View.VISIBLE);
    else
      this.leftButton.setVisibility(View.INVISIBLE);
  }

  /**
   * A text resource of zero or below clears the label rather than leaving the old text.
   */
  public final void setLeftButton(int backgroundRes, int textRes)
  {
    this.leftButton.setBackgroundResource(backgroundRes);
    this.leftBackgroundRes = backgroundRes;
    this.leftText = textRes;

    if (textRes > 0)
      this.leftButton.setText(textRes);
    else
      this.leftButton.setText("");
  }

  /**
   * The layout is inflated with no parent and then added, so the explicit layout params below are
   * what size both the inner layout and this view.
   */
  public final void initView(Context context, float width)
  {
    View headView = LayoutInflater.from(context).inflate(R.layout.layout_head, null);
    addView(headView);

    LinearLayout headLayout = (LinearLayout)headView.findViewById(R.id.linearlayout_head);
    this.titleView = ((TextView)headView.findViewById(R.id.textview_title));
    this.leftButton = ((Button)headView.findViewById(R.id.btn_left));
    this.rightButton = ((Button)headView.findViewById(R.id.btn_right));
    // The bar is one sixth as tall as it is wide, e.g. width 720 gives a height of 120.
    float height = 0.16666667F * width;
    LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams((int)width, (int)height);
    headLayout.setLayoutParams(headParams);
    LinearLayout.LayoutParams selfParams = new LinearLayout.LayoutParams((int)width, (int)height);
    setLayoutParams(selfParams);

    this.loginHelper = AppConfig.getInstance(context);
    // Only themes 4 and 0 are set in ThemeManager and reload the buttons from
    // it. Any other value keeps the layout's own buttons.
    if (this.loginHelper.getThemeId() == 4) {
      com.pingan.carinsure.activity.ThemeManager.setTheme(4);
      refreshButtons();
    } else if (this.loginHelper.getThemeId() == 0) {
      com.pingan.carinsure.activity.ThemeManager.setTheme(0);
      refreshButtons();
    }
  }

  public final void setLeftButtonListener(View.OnClickListener listener)
  {
    this.leftButton.setOnClickListener(listener);
  }

  public final void setTitle(String title)
  {
    this.titleView.setText(title);
  }

  public final int getRightBackgroundRes() {
    return this.rightBackgroundRes;
  }

  public final void setLeftButtonBackground(int backgroundRes)
  {
    // Passing -1 as text clears the left label along with the background change.
    setLeftButton(backgroundRes, -1);
  }

  public final void setRightButton(int backgroundRes, int textRes)
  {
    this.rightButton.setBackgroundResource(backgroundRes);
    this.rightBackgroundRes = backgroundRes;
    this.rightText = textRes;

    if (textRes > 0)
      this.rightButton.setText(textRes);
    else
      this.rightButton.setText("");
  }
  public final void setRightButtonListener(View.OnClickListener listener) {
    this.rightButton.setOnClickListener(listener);
  }
  public final Button getLeftButton() {
    return this.leftButton;
  }
  public final void setRightButtonVisibility(int visibility) {
    if (visibility == 0)
      this.rightButton.setVisibility(View.VISIBLE);
    else
      this.rightButton.setVisibility(View.INVISIBLE);
  }

  public final Button getRightButton()
  {
    return this.rightButton;
  }
  public final void setRightButtonText(int textRes) {
    if (textRes > 0)
      this.rightButton.setText(textRes);
    else
      this.rightButton.setText("");
  }

  public final void setRightButtonBackground(int backgroundRes) {
    // This also clears the right label, unlike setButtonBackground, which keeps both labels.
    setRightButton(backgroundRes, -1);
  }

  public final void setTitle(int titleRes) {
    this.titleView.setText(titleRes);
  }

  public final void setHeadBackground(int backgroundRes) {
    // The view is looked up again by id here rather than through a stored field.
    findViewById(R.id.linearlayout_head).setBackgroundResource(backgroundRes);
  }

  /**
   * Both buttons get the background and keep their labels.
   */
  public final void setButtonBackground(int backgroundRes) {
    this.leftButton.setBackgroundResource(backgroundRes);
    this.leftBackgroundRes = backgroundRes;
    this.rightButton.setBackgroundResource(backgroundRes);
    this.rightBackgroundRes = backgroundRes;
  }
}
