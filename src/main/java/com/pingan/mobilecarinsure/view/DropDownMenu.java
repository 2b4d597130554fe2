/*
 * A horizontal row of equal-width title cells, one per column; tapping a cell opens a PopupWindow
 * list of that column's items below the whole row. The current choice for each column lives in
 * selected (-1 for none), and the open column lives in openColumn (-1 when closed). buildTitles
 * redraws every cell from these values and is rerun on open, on dismiss and by most style setters.
 * Choosing an item records it, closes the popup and then calls the listener.
 */
package com.pingan.mobilecarinsure.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选菜单：一行menuCount个标题，点开一列时在下方列出该列的选项（最多可见showCount行），
 * 选中一项后关闭，标题换成所选项，并通知OnMenuSelectedListener(行, 列)。
 */
public class DropDownMenu extends LinearLayout {
	private int menuCount;
	private int showCount = 5;
	private boolean showCheck;
	private int titleTextSize = 16;
	private int titleTextColor = 0xff000000;
	private int listTextSize = 16;
	private int listTextColor = 0xff000000;
	private int backColor = 0xffffffff;
	private int pressedBackColor = 0xffdddddd;
	private int checkIcon;
	private int upArrow;
	private int downArrow;
	private List<String[]> titles = new ArrayList<String[]>();
	private List<String[]> items = new ArrayList<String[]>();
	/**
	 * One entry per column, holding an index into that column's items or -1; it is sized and reset
	 * only by setMenuCount.
	 */
	private int[] selected = new int[0];
	private OnMenuSelectedListener listener;
	private final List<TextView> titleViews = new ArrayList<TextView>();
	private PopupWindow popup;
	private ListView popupList;
	/**
	 * Column whose popup is showing, or -1; it decides which title shows the up arrow.
	 */
	private int openColumn = -1;

	public DropDownMenu(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setMenuCount(int menuCount) {
		this.menuCount = menuCount;
		// Changing the column count drops every previous selection.
		selected = new int[menuCount];
		for (int i = 0; i < menuCount; i++) {
			selected[i] = -1;
		}
		buildTitles();
	}

	/**
	 * Setters that do not call buildTitles (show count, check, list text, check icon) take effect
	 * the next time a list is opened.
	 */
	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}

	public void setShowCheck(boolean showCheck) {
		this.showCheck = showCheck;
	}

	public void setMenuTitleTextSize(int size) {
		titleTextSize = size;
		buildTitles();
	}

	public void setMenuTitleTextColor(int color) {
		titleTextColor = color;
		buildTitles();
	}

	public void setMenuListTextSize(int size) {
		listTextSize = size;
	}

	public void setMenuListTextColor(int color) {
		listTextColor = color;
	}

	public void setMenuBackColor(int color) {
		backColor = color;
		buildTitles();
	}

	public void setMenuPressedBackColor(int color) {
		pressedBackColor = color;
		buildTitles();
	}

	public void setCheckIcon(int resId) {
		checkIcon = resId;
	}

	public void setUpArrow(int resId) {
		upArrow = resId;
		buildTitles();
	}

	public void setDownArrow(int resId) {
		downArrow = resId;
		buildTitles();
	}

	public void setMenuItemsTitles(List<String[]> titles) {
		this.titles = titles;
		buildTitles();
	}

	public void setMenuItems(List<String[]> items) {
		// Titles are not rebuilt here, so a cell keeps its old text until buildTitles runs again,
		// for example through setIsinvalidate(true).
		this.items = items;
	}

	/** true: 标题与已打开的列表按当前选项重新显示 */
	public void setIsinvalidate(boolean isInvalidate) {
		if (isInvalidate) {
			buildTitles();
			// Also refreshes the open list's rows against the current items and selection.
			if (popupList != null) {
				((BaseAdapter) popupList.getAdapter()).notifyDataSetChanged();
			}
		}
	}

	public void setMenuSelectedListener(OnMenuSelectedListener listener) {
		this.listener = listener;
	}

	private void buildTitles() {
		// Rebuilds every cell from scratch, dropping the old views and their click listeners.
		removeAllViews();
		titleViews.clear();
		for (int i = 0; i < menuCount; i++) {
			final int column = i;
			TextView title = new TextView(getContext());
			title.setGravity(Gravity.CENTER);
			title.setSingleLine(true);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
			title.setTextColor(titleTextColor);
			title.setText(titleText(i));
			// An arrow id of 0 means no icon.
			int arrow = i == openColumn ? upArrow : downArrow;
			if (arrow != 0) {
				title.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrow, 0);
			}
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedBackColor));
			// The empty state set matches any state, so it must be added after the pressed state
			// to act as the fallback.
			bg.addState(new int[0], new ColorDrawable(backColor));
			title.setBackgroundDrawable(bg);
			int pad = dp(10);
			title.setPadding(pad, pad, pad, pad);
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (openColumn == column) {
						closeMenu();
					} else {
						openMenu(column);
					}
				}
			});
			// Width 0 with weight 1 splits the row equally among the cells.
			addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			titleViews.add(title);
		}
	}

	/**
	 * Shows the chosen item if the selection is in range, else the first string of that column's
	 * titles array, else an empty string. Example: items {"X","Y"} with selected 1 gives "Y"; with
	 * -1 and titles {"T"} it gives "T".
	 */
	private String titleText(int column) {
		String[] rows = column < items.size() ? items.get(column) : null;
		if (column < selected.length && rows != null && selected[column] >= 0 && selected[column] < rows.length) {
			return rows[selected[column]];
		}
		String[] t = column < titles.size() ? titles.get(column) : null;
		return t != null && t.length > 0 ? t[0] : "";
	}

	private void openMenu(final int column) {
		// Closing any open popup first means only one list is shown at a time.
		closeMenu();
		// A column without an items array opens nothing, and its title stays as it was.
		if (column >= items.size() || items.get(column) == null) {
			return;
		}
		openColumn = column;
		popupList = new ListView(getContext());
		popupList.setBackgroundColor(0xffffffff);
		popupList.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// Items are read at draw time, so data replaced while the list is open shows after
				// notifyDataSetChanged.
				return column < items.size() ? items.get(column).length : 0;
			}

			@Override
			public Object getItem(int position) {
				return items.get(column)[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(getContext());
				row.setGravity(Gravity.CENTER_VERTICAL);
				int pad = dp(12);
				row.setPadding(pad, pad, pad, pad);
				TextView text = new TextView(getContext());
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
				text.setTextColor(listTextColor);
				text.setText(items.get(column)[position]);
				row.addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				// The check icon shows only when showCheck is on, an icon id is set and this row
				// is the column's selection.
				if (showCheck && checkIcon != 0 && selected[column] == position) {
					ImageView check = new ImageView(getContext());
					check.setImageResource(checkIcon);
					row.addView(check, new LayoutParams(dp(20), dp(20)));
				}
				return row;
			}
		});
		popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The choice is recorded before closing, so the titles rebuilt on dismiss show it.
				// The listener gets the position as the row and the column second.
				selected[column] = position;
				closeMenu();
				if (listener != null) {
					listener.onSelected(parent, position, column);
				}
			}
		});
		// Visible height is capped at showCount rows of 46 dp: 8 items with showCount 5 give 5 *
		// dp(46), and the remaining rows scroll inside the list.
		int rows = Math.min(items.get(column).length, showCount);
		// Matches the menu's own width once it is laid out, else the full parent width.
		popup = new PopupWindow(popupList, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
				rows * dp(46));
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// A background drawable is set so that outside touches can dismiss the popup on older
		// platform versions.
		popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every close path ends here: the state is cleared and the titles are redrawn with
				// down arrows.
				popup = null;
				popupList = null;
				openColumn = -1;
				buildTitles();
			}
		});
		// Rebuilt after openColumn is set, so this column's title shows the up arrow.
		buildTitles();
		popup.showAsDropDown(this);
	}

	private void closeMenu() {
		if (popup != null) {
			popup.dismiss();
		}
	}

	private int dp(int dp) {
		// 46 dp at density 2.75 is 126.5 + 0.5, giving 127.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
