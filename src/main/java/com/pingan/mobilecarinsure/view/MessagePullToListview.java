/*
 * A ListView that draws its own pull-to-refresh header and load-more footer from touch and scroll
 * events. The refreshing and loadingMore flags block overlapping requests until the caller reports
 * completion. noMore stops further loads until a completion call passes finished as false. The
 * header stays at height 0 except while the user is pulling or a refresh is running.
 */
package com.pingan.mobilecarinsure.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。列表头是一行刷新提示（唯一的header，故行号比数据下标大1），
 * 列表尾是"加载更多"。下拉超过提示行高度松手时回调onRefresh，滑到底部或点击列表尾时回调onLoadingMore；
 * 完成后由调用方调用onRefreshComplete/onLoadingMoreComplete。
 */
public class MessagePullToListview extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadingMore();
	}

	/**
	 * Pull threshold in dp, compared with half the finger travel.
	 */
	private static final int PULL_LIMIT = 80;

	private final TextView header;
	private final TextView footer;
	private OnRefreshListener listener;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean noMore;
	/**
	 * Y of the touch where pulling began, or -1 when the list was not at the top.
	 */
	private float downY = -1;
	private int pullDistance;
	private String lastUpdated = "";

	public MessagePullToListview(Context context) {
		this(context, null);
	}

	public MessagePullToListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = dp(12);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(0xff666666);
		header.setPadding(0, 0, 0, 0);
		// Height 0 hides the header row; showHeader grows it while the user pulls.
		header.setHeight(0);
		// Not selectable, so taps on the header do not reach item click handling.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(0xff666666);
		footer.setPadding(pad, pad, pad, pad);
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Added after the header, so the footer is always the last position; the scroll check
		// relies on that.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新结束：收起提示行，记下更新时间 */
	public void onRefreshComplete(String updatedTime) {
		refreshing = false;
		// Stored for showHeader, which adds it as a second line to later header text.
		lastUpdated = updatedTime == null ? "" : updatedTime;
		showHeader(0, "");
	}

	/** 加载结束：finished为true时不再加载，列表尾显示msg（为空时显示"没有更多数据"） */
	public void onLoadingMoreComplete(boolean finished, String msg) {
		loadingMore = false;
		// A finished load blocks loadMore until a later call passes finished as false.
		noMore = finished;
		if (finished) {
			footer.setText(msg == null || msg.length() == 0 ? "没有更多数据" : msg);
		} else {
			footer.setText("加载更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only if the first row, the header, is visible; otherwise downY stays
			// at -1.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0 && getFirstVisiblePosition() == 0) {
				// A drag that scrolls the list back to the top starts tracking from that point.
				downY = ev.getY();
			}
			if (downY >= 0 && !refreshing) {
				// The header grows by half the finger travel. At density 2 the limit is 160 px, so
				// the finger must move more than 320 px to arm the refresh.
				pullDistance = (int) Math.max(0, (ev.getY() - downY) / 2);
				showHeader(pullDistance, pullDistance > dp(PULL_LIMIT) ? "释放立即刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a real ACTION_UP past the limit starts a refresh; a cancel or a short pull
			// collapses the header.
			if (!refreshing && pullDistance > dp(PULL_LIMIT) && ev.getAction() == MotionEvent.ACTION_UP) {
				refreshing = true;
				showHeader(dp(48), "正在刷新...");
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				showHeader(0, "");
			}
			// Reset at the end of every gesture, whether or not it started a refresh.
			downY = -1;
			pullDistance = 0;
			break;
		default:
			break;
		}
		// The base handler still runs, so the list scrolls normally during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires when scrolling stops with the
		// footer visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void loadMore() {
		// Skipped while loading or refreshing, once marked finished, or when there is no listener,
		// so only one load runs at a time.
		if (loadingMore || noMore || refreshing || listener == null) {
			return;
		}
		loadingMore = true;
		footer.setText("正在加载...");
		listener.onLoadingMore();
	}

	private void showHeader(int height, String text) {
		header.setHeight(height);
		// At height 0 the text is cleared; otherwise the last update time is added as a second
		// line when one has been set.
		header.setText(height > 0 ? (lastUpdated.length() > 0 ? text + "\n最近更新: " + lastUpdated : text) : "");
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
