/*
 * ListView with a pull-up footer that triggers a load when the user drags past the end of the
 * list. setupFooter builds and measures the footer once; the first onLayout detaches it, so it
 * stays hidden until a move at the end re-adds it with extra bottom padding. Moves drive
 * pullState: 2 while the footer is partly shown (pull text), 3 once it is fully above the bottom
 * edge (release text), and a release in state 3 sets 4, shows progress and calls the listener. A
 * Scroller drives the footer's bottom padding back to 0 through computeScroll. completeRefresh
 * sets state 1 again and removes the footer.
 */
package com.pingan.carinsure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.util.Logger;

public class PullListView extends ListView
{
  private float lastY;
  private ImageView arrowImage;
  private ProgressBar progressBar;
  private TextView footerText;
  private LinearLayout footerLayout;
  private Scroller scroller;
  private RotateAnimation rotateUpAnimation;
  private RotateAnimation rotateDownAnimation;
  private int arrowResId = R.drawable.arrow_loading_down;
  private boolean loadMoreEnabled = true;
  /**
   * Footer state: 1 at rest, 2 pulling, 3 ready to release, 4 loading; the value 0 before
   * setupFooter is never tested.
   */
  private int pullState = 0;
  private boolean resettingPadding = false;
  private int footerHeight;
  private boolean initialized = false;
  /**
   * Number of footers the caller had added before ours; a footer count above it means our footer
   * is attached.
   */
  private int footerViewCount;
  private boolean footerAttached = false;
  private boolean layoutDone = false;
  private boolean refreshing = false;
  private RefreshListener refreshListener;
  private float moveY;

  public PullListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initAnimations();
  }

  public PullListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAnimations();
  }

  /**
   * Both arrow rotations turn about the image centre and hold their end angle, so the arrow stays
   * flipped between moves.
   */
  private void initAnimations() {
    this.scroller = new Scroller(getContext(), new DecelerateInterpolator());
    RotateAnimation upAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
    upAnimation.setInterpolator(new LinearInterpolator());
    upAnimation.setDuration(200L);
    upAnimation.setFillAfter(true);
    this.rotateUpAnimation = upAnimation;

    RotateAnimation downAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
    downAnimation.setInterpolator(new LinearInterpolator());
    downAnimation.setDuration(200L);
    downAnimation.setFillAfter(true);
    this.rotateDownAnimation = downAnimation;
  }

  /**
   * Clears the animating flag and zeroes top and bottom padding, removing any pull space added
   * during a move.
   */
  private void resetFooterPadding() {
    this.resettingPadding = false;
    if (this.footerLayout != null)
      this.footerLayout.setPadding(this.footerLayout.getPaddingLeft(), 0, this.footerLayout.getPaddingRight(), 0);
  }

  /**
   * Returns at once if already at rest, so repeated calls do not touch views. Only our footer is
   * removed, and only when counts show it is attached.
   */
  private void resetFooter()
  {
    if (this.pullState == 1) {
      return;
    }
    this.pullState = 1;

    if (this.footerLayout != null) {
      resetFooterPadding();

      this.arrowImage.setImageResource(this.arrowResId);
      this.arrowImage.clearAnimation();
      this.arrowImage.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.GONE);

      if (getFooterViewsCount() > this.footerViewCount) {
        removeFooterView(this.footerLayout);
        this.footerAttached = false;
      }
    }
  }

  /**
   * Animates bottom padding from its current value to 0 over 500 ms, e.g. 200 runs 200→0;
   * computeScroll applies each step.
   */
  private void animateFooterHide()
  {
    this.resettingPadding = true;
    int paddingBottom = this.footerLayout.getPaddingBottom();
    this.scroller.startScroll(0, paddingBottom, 0, -paddingBottom, 500);
    invalidate();
  }

  /**
   * Runs once, and only while load-more is on. The footer count is recorded before adding, to
   * serve as the baseline for later attachment checks.
   */
  public final void setupFooter()
  {
    if ((!this.initialized) && (this.loadMoreEnabled)) {
      Context context = getContext();
      this.footerViewCount = getFooterViewsCount();
      LinearLayout footer = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_view, this, false);

      this.footerText = ((TextView)footer.findViewById(R.id.pull_refresh_text));
      this.arrowImage = ((ImageView)footer.findViewById(R.id.pull_refresh_image));
      this.progressBar = ((ProgressBar)footer.findViewById(R.id.pull_refresh_progress));

      if (this.arrowImage.getDrawable() == null) {
        this.arrowImage.setImageResource(this.arrowResId);
      }
      this.arrowImage.setMinimumHeight(50);

      footer.setOnClickListener(null);
      addFooterView(footer);
      this.footerAttached = true;

      ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
      if (layoutParams == null) {
        layoutParams = new ViewGroup.LayoutParams(-1, -2);
      }
      // The footer is measured with no parent width limit, and with an exact height only when its
      // params give a positive one, so footerHeight is its natural height.
      int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
      int height = layoutParams.height;
      int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      if (height > 0)
        heightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
      footer.measure(widthSpec, heightSpec);
      this.footerHeight = footer.getMeasuredHeight();
      Logger.verbose("PullToRefreshListView", "mRefreshViewHeight:" + String.valueOf(this.footerHeight));

      this.footerLayout = footer;
      this.pullState = 1;
      this.initialized = true;
    }
  }

  public final void setRefreshListener(RefreshListener listener) {
    this.refreshListener = listener;
  }

  /**
   * Turning it off detaches the footer but keeps it built; turning it on builds it only if it was
   * never built.
   */
  public final void setLoadMoreEnabled(boolean enabled) {
    this.loadMoreEnabled = enabled;
    if (!enabled) {
      if (this.footerLayout != null) {
        removeFooterView(this.footerLayout);
        this.footerAttached = false;
      }
    }
    else if (this.footerLayout == null)
      setupFooter();
  }

  /**
   * Clears the loading state so the next pull can begin; resetFooter also detaches the footer.
   */
  public final void completeRefresh()
  {
    Logger.notice("PullToRefreshListView", "onRefreshComplete");
    this.refreshing = false;
    resetFooter();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    float y = event.getY();
    Logger.info("ljh", "onTouchEvent:" + y);

    // Action 2 is a move. At the very top with the finger moving down, the event is consumed
    // without scrolling and parents are allowed to intercept again; the bottom case does the same
    // only when load-more is off.
    if (event.getAction() == 2)
    {
      if ((getFirstVisiblePosition() == 0) && (y > this.lastY)) {
        View firstChild = getChildAt(0);
        if ((firstChild != null) && (firstChild.getTop() == 0)) {
          Logger.debug("debug", "ListView事件上传");
          requestDisallowInterceptTouchEvent(false);
          return true;
        }
      } else if ((!this.loadMoreEnabled) && (getLastVisiblePosition() == getCount() - 1) && (y < this.lastY)) {
        View lastChild = getChildAt(getChildCount() - 1);
        if ((lastChild != null) && (lastChild.getBottom() == getHeight())) {
          requestDisallowInterceptTouchEvent(false);
          return true;
        }
      }
    }

    // Without load-more or a built footer the list behaves normally, but lastY is still tracked so
    // the direction tests above keep working.
    if (!this.loadMoreEnabled) {
      this.lastY = y;
      return super.onTouchEvent(event);
    }
    if (!this.initialized) {
      this.lastY = y;
      return super.onTouchEvent(event);
    }

    // Any new touch stops a running padding animation, leaving the padding where it was.
    if (!this.scroller.isFinished()) {
      this.scroller.abortAnimation();
    }
    switch (event.getAction())
    {
    case 1:
      if (!isVerticalScrollBarEnabled()) {
        setVerticalScrollBarEnabled(true);
      }
      // -1 makes the next gesture's first move unable to re-attach the footer, since moveY > y
      // then fails.
      this.moveY = -1.0F;
      if (this.footerLayout != null)
      {
        // A release while padding is still being reset animates it away instead of judging the
        // pull.
        if ((this.resettingPadding) && (this.footerLayout.getPaddingBottom() > 0)) {
          animateFooterHide();
          break;
        }
        int bottom = this.footerLayout.getBottom();
        boolean startRefresh;
        boolean needReset;
        // At the list end and not loading: release in state 3 with the footer attached and its
        // bottom at or past the list height starts a load, and any other case resets. Away from
        // the end, neither happens.
        if ((getLastVisiblePosition() == getCount() - 1) && (this.pullState != 4))
        {
          if ((bottom >= getHeight()) && (this.footerAttached) && (this.pullState == 3)) {
            startRefresh = true;
            needReset = false;
          } else {
            startRefresh = false;
            needReset = true;
          }
        } else {
          startRefresh = false;
          needReset = false;
        }

        if (startRefresh)
        {
          Logger.debug("PullToRefreshListView", "ACTION_UP - prepareForRefresh");

          this.pullState = 4;
          this.arrowImage.setVisibility(View.GONE);
          this.arrowImage.setImageDrawable(null);
          this.progressBar.setVisibility(View.VISIBLE);
          this.footerText.setText(R.string.pull_loading);

          this.pullState = 4;
          Logger.notice("PullToRefreshListView", "onRefresh");
          this.refreshing = true;
          if (this.refreshListener != null)
            this.refreshListener.onRefresh();
          // The footer stays attached, showing progress, while its extra padding shrinks back.
          animateFooterHide();
          break;
        }

        if (needReset)
        {
          Logger.debug("PullToRefreshListView", "ACTION_UP - resetHeader");
          resetFooter();
          break;
        }
        // Otherwise, if our footer is still attached and no load runs, it is detached and its
        // state set to rest.
        if ((getFooterViewsCount() > this.footerViewCount) && (this.pullState != 4))
        {
          Logger.debug("PullToRefreshListView", "ACTION_UP - resetPadding");
          this.pullState = 1;
          resetFooterPadding();

          this.footerAttached = false;
          removeFooterView(this.footerLayout);
        }
      }
      break;
    case 2:
      // Only moves toward the list end, or any move once in state 3, update the footer, so a small
      // reverse drag does not cancel the release state.
      if ((y < this.lastY) || (this.pullState == 3)) {
        Logger.debug("PullToRefreshListView", "onScroll 移动...");
        if ((this.pullState != 4) && (this.footerLayout != null) && (this.initialized)) {
          int state = this.pullState;
          int top = this.footerLayout.getTop();
          int height = getHeight();

          // getCount includes footers, so our attached footer is subtracted. Example: 20 rows,
          // baseline 0, footer attached gives count 21 and a threshold of 19, the last data row.
          if (getLastVisiblePosition() >= getCount() - (getFooterViewsCount() - this.footerViewCount) - 1)
          {
            // The footer is added back only when detached and the finger kept moving up within
            // this gesture. A bottom padding of 200 gives room to drag it above the edge.
            if ((getFooterViewsCount() == this.footerViewCount) && (this.moveY > y)) {
              Logger.debug("PullToRefreshListView", "onScroll addFooterView()");

              addFooterView(this.footerLayout);
              this.footerAttached = true;

              Logger.verbose("PullToRefreshListView", "resetScrollPadding");

              this.footerLayout.setPadding(this.footerLayout.getPaddingLeft(), this.footerLayout.getPaddingTop(), this.footerLayout.getPaddingRight(), 200);
            }

            this.arrowImage.setVisibility(View.VISIBLE);

            // Example with height 800 and footerHeight 100: a footer top between 700 and 800 means
            // pulling, and a top at or above 700 means ready to release.
            if ((top != 0) && (top < height) && (top > height - this.footerHeight) && (state != 2)) {
              Logger.verbose("PullToRefreshListView", "Pull ... ");

              this.footerText.setText(R.string.pull_load_more);
              // Here state is 1 or 3; the arrow rotates back only when leaving the release state.
              if (state != 1) {
                this.arrowImage.clearAnimation();
                this.arrowImage.startAnimation(this.rotateDownAnimation);
              }
              this.pullState = 2;
            } else if ((top <= height - this.footerHeight) && (state != 3))
            {
              Logger.verbose("PullToRefreshListView", "Release ... ");

              this.footerText.setText(R.string.pull_release_more);
              this.arrowImage.clearAnimation();
              this.arrowImage.startAnimation(this.rotateUpAnimation);

              this.pullState = 3;
            }
          } else {
            Logger.verbose("PullToRefreshListView", "Not VisibleRefresh");

            // Once the last row is no longer reached, the pull is abandoned and the footer
            // detached.
            this.arrowImage.setVisibility(View.GONE);
            resetFooter();
          }
        }

        this.moveY = y;
      }
      break;
    default:
      break;
    }
    this.lastY = y;

    return super.onTouchEvent(event);
  }

  @Override
  public void computeScroll()
  {
    // Each frame's y is written as bottom padding. The last frame reports finished, so the padding
    // is zeroed and the flag cleared.
    if (this.scroller.computeScrollOffset()) {
      int currY = this.scroller.getCurrY();
      this.footerLayout.setPadding(this.footerLayout.getPaddingLeft(), this.footerLayout.getPaddingTop(), this.footerLayout.getPaddingRight(), currY);
      if (this.scroller.isFinished())
        resetFooterPadding();
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // The first layout after the footer exists detaches it, so it starts hidden; later layouts
    // leave it alone.
    if ((!this.layoutDone) && (this.footerLayout != null)) {
      removeFooterView(this.footerLayout);
      this.layoutDone = true;
      this.footerAttached = false;
    }
    Logger.verbose("PullToRefreshListView", "onLayout");
  }
}
