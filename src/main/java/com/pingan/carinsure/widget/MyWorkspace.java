/*
 * Horizontal pager that lays its children side by side, each as wide as itself, and scrolls
 * between them by drag or fling. onInterceptTouchEvent takes over a gesture once horizontal
 * movement passes the touch slop or a snap is still running. onTouchEvent then drags the content
 * and, on release, picks a target screen. snapToScreen clamps the target, notifies the listener
 * and starts a Scroller animation that computeScroll applies frame by frame. currentScreen is
 * updated at once when the snap starts, and again from nextScreen when the animation ends.
 */
package com.pingan.carinsure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.pingan.carinsure.util.Logger;

public class MyWorkspace extends ViewGroup
{
  private static String TAG = MyWorkspace.class.getSimpleName();
  private ScreenListener screenListener;
  private Scroller scroller;
  private float lastMotionX;
  private int touchSlop;
  private float moveDeltaX;
  /**
   * Values of touchState: 0 when idle, 1 while this view owns a horizontal drag.
   */
  private final int touchRest = 0;
  private final int touchScrolling = 1;
  private final int invalidScreen = -1;
  private int touchState = 0;
  /**
   * -1 means no snap is pending; snapToScreen sets the target and computeScroll clears it back to
   * -1.
   */
  private int nextScreen = -1;
  private int currentScreen = 0;
  private float density = 1.0F;
  private boolean touchEnabled = true;
  private boolean bounceEnabled = false;
  private VelocityTracker velocityTracker;

  public MyWorkspace(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
  }

  public MyWorkspace(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init();
  }

  private void init() {
    this.scroller = new Scroller(getContext());
    this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  /**
   * The target is clamped to 0..childCount-1, so a fling past either end snaps to the edge screen.
   * The listener hears only real changes.
   */
  private void snapToScreen(int screen) {
    int target = Math.max(0, Math.min(screen, getChildCount() - 1));
    this.nextScreen = target;

    if (target != this.currentScreen) {
      this.currentScreen = target;

      if (this.screenListener != null) {
        this.screenListener.onScreenChanged(target);
      }
    }

    // An unmeasured view uses 800 as the page width. Example: target 2, width 480, scrollX 700
    // gives dx 260 and a duration of 520 ms; dx 600 would give 1200, capped to 1000 ms.
    int dx = target * (getWidth() == 0 ? 800 : getWidth()) - getScrollX();
    int duration = 2 * Math.abs(dx);
    if (duration > 1000) {
      duration = 1000;
    }

    this.scroller.startScroll(getScrollX(), 0, dx, 0, duration);
    invalidate();
  }

  public final void setScreenListener(ScreenListener listener)
  {
    this.screenListener = listener;
  }

  public final void setBounceEnabled(boolean enabled) {
    this.bounceEnabled = enabled;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int count = getChildCount();

    // Every child is measured with the workspace's own specs, so each page is as wide as the
    // workspace; onLayout relies on this for page offsets.
    for (int j = 0; j < count; j++)
      getChildAt(j).measure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int childLeft = 0;
    int count = getChildCount();

    // Children are placed left to right from x 0; GONE children (8) take no space, so they shift
    // the page index to offset mapping.
    for (int k = 0; k < count; k++) {
      View child = getChildAt(k);

      if (child.getVisibility() != 8) {
        int width = child.getMeasuredWidth();
        child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
        childLeft += width;
      }
    }
  }

  @Override
  public void computeScroll() {
    // While the Scroller runs, its x is applied and another frame is requested. Once it stops, the
    // pending screen is committed.
    if (this.scroller.computeScrollOffset()) {
      scrollTo(this.scroller.getCurrX(), 0);
      postInvalidate();
    } else if (this.nextScreen != -1) {
      this.currentScreen = Math.max(0, Math.min(this.nextScreen, getChildCount() - 1));
      this.nextScreen = -1;
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    int action = event.getAction();
    // Action 2 is a move. Once a drag is under way, every further move is stolen from the children
    // without rechecking the slop.
    if ((action == 2) && (this.touchState != 0)) {
      return true;
    }

    float x = event.getX();
    switch (action) {
    case 0:
      this.lastMotionX = x;
      // A down during an unfinished snap counts as scrolling, so the workspace takes the gesture
      // and can stop the animation.
      this.touchState = this.scroller.isFinished() ? 0 : 1;
      break;
    case 1:
    case 3:
      this.touchState = 0;
      break;
    case 2:
      // Only horizontal distance from the down point counts, so a vertical swipe leaves the event
      // with the child.
      if ((int)Math.abs(x - this.lastMotionX) > this.touchSlop)
        this.touchState = 1;
      break;
    default:
      break;
    }
    Logger.debug(TAG, "onInterceptTouchEvent return :" + (this.touchState != 0));

    return this.touchState != 0;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    Logger.debug("zbkc", "workspace OnTouch");
    if (!this.touchEnabled) {
      return false;
    }

    if (this.velocityTracker == null) {
      this.velocityTracker = VelocityTracker.obtain();
    }
    this.velocityTracker.addMovement(event);
    int action = event.getAction();
    float x = event.getX();
    int delta;
    int width;
    switch (action) {
    case 0:
      Logger.debug("zbkc", "nextScreen:" + this.nextScreen);
      if (!this.scroller.isFinished()) {
        this.scroller.abortAnimation();
      }
      this.moveDeltaX = 0.0F;
      this.lastMotionX = x;
      break;
    case 1:
      this.touchState = 0;
      VelocityTracker tracker = this.velocityTracker;
      // Velocity is in pixels per 600 ms. Beyond ±500 the fling moves one screen, with positive
      // values (finger moving right) going back a screen.
      tracker.computeCurrentVelocity(600);
      delta = (int)tracker.getXVelocity();
      Logger.notice(TAG, "mCurrentScreen=" + this.currentScreen + " velocityX=" + delta + "mLastMotionX=" + this.lastMotionX + "mMoveMotionLenghtX=" + this.moveDeltaX);

      // Over-scroll is reported only on the last screen with bounce on, when flung left hard or
      // dragged more than a third of the width.
      if ((this.bounceEnabled) && (this.currentScreen == getChildCount() - 1) && ((delta < -500) || (this.moveDeltaX > getWidth() / 3)) && (this.screenListener != null)) {
        this.screenListener.onOverScroll();
      }
      if (delta > 500)
        snapToScreen(this.currentScreen - 1);
      else if (delta < -500)
        snapToScreen(this.currentScreen + 1);
      else {
        width = getWidth();
        // Without a fling the nearest page wins by rounding. Example: width 480, scrollX 250 gives
        // (240+250)/480 = 1.
        snapToScreen((width / 2 + getScrollX()) / width);
      }
      break;
    case 2:
      this.touchState = 1;
      // The delta is positive when the finger moves left, matching scrollBy's direction for
      // advancing to later screens.
      delta = (int)(this.lastMotionX - x);
      this.lastMotionX = x;
      this.moveDeltaX += delta;

      // On the first screen, a rightward drag is cut so scrollX never goes below 0.
      if ((this.currentScreen == 0) && (delta < 0)) {
        if (getScrollX() + delta < 0) {
          delta = 0 - getScrollX();
        }
      }
      // On the last screen, unless bounce is on, a leftward drag is cut so scrolling stops at the
      // last page's offset.
      if ((this.currentScreen == getChildCount() - 1) && (delta > 0) && (getScrollX() + delta > getWidth() * (getChildCount() - 1)) && (!this.bounceEnabled)) {
        delta = getWidth() * (getChildCount() - 1) - getScrollX();
      }

      scrollBy(delta, 0);
      break;
    case 3:
      this.touchState = 0;
    }

    return true;
  }
}
