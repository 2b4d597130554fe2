/*
 * Shows a paged list of push messages for the logged-in user, fetched 20 at a time with pull-up
 * paging. loadMessages posts the device id, page number and decrypted user name with a callback.
 * parseMessages turns a response into entries appended to the shared messages list, advances
 * currentPage, and posts a what-code to ResultHandler. ResultHandler finishes the refresh on the
 * main thread and enables or disables further paging. If the user is not logged in, onCreate shows
 * a login dialog instead of loading; a rightward fling or the back key sends a menu-toggle
 * broadcast before closing.
 */
package com.pingan.carinsure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingan.carinsure.BaseActivity;
import com.pingan.carinsure.InsuranceAppcation;
import com.pingan.carinsure.R;
import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.bean.MessageCenter;
import com.pingan.carinsure.util.AppHelper;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.CustomDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	PullToRefreshListView listView;
	MessageAdapter adapter;
	FrameLayout emptyLayout;
	private GestureDetector gestureDetector;
	/**
	 * Grows across pages: parseMessages only appends, and nothing in this class clears it.
	 */
	ArrayList<MessageCenter> messages = new ArrayList<MessageCenter>();
	private int pageSize = 20;
	/**
	 * The next page to request, starting at 1; it is incremented after each non-empty page.
	 */
	private int currentPage = 1;
	boolean hasMore = true;

	private int flingMinDistance = 200;
	private int flingMinVelocity = 100;

	private String menuToggleAction = "com.pingan.carinsure.menuToggleReceiver.action.menuToggle";

	/**
	 * Sends the menuToggle broadcast with this class's simple name as sender, before the screen
	 * closes by the back key or a fling.
	 */
	final void broadcastMenuToggle() {
		Intent mIntent = new Intent(menuToggleAction);
		mIntent.putExtra("ContextName", MessageCenterActivity.class.getSimpleName());
		sendBroadcast(mIntent);
	}

	@Override
	public void onBackPressed() {
		broadcastMenuToggle();

		super.onBackPressed();
		// 显示方式：原页面被点击页面覆盖
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * What-codes for ResultHandler; parseMessages sends only msgLoaded and msgError.
	 */
	private final int msgLoaded = 0;
	private final int msgRefreshed = 1;
	private final int msgHasMore = 2;
	private final int msgError = 6;
	private final int msgRetry = 10;
	private final int msgLoginPrompt = 555;

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views whichever thread calls parseMessages.
	 */
	final class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case msgLoaded:
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					// Example: page 2 returns no entries, so hasMore is false and pulling is
					// disabled; with 20 or fewer rows in the adapter, the "no messages" toast also
					// shows.
					if (hasMore) {
						listView.setMode(Mode.PULL_FROM_END);
					} else {
						listView.setMode(Mode.DISABLED);
						if (adapter.getCount() <= 20) {
							Toast.makeText(MessageCenterActivity.this, getString(R.string.message_center_without_text), Toast.LENGTH_SHORT).show();
							listView.setMode(Mode.DISABLED);
						}
					}
					break;
				case msgRefreshed:
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					if (hasMore) {
						listView.setMode(Mode.PULL_FROM_END);
					} else {
						// When nothing more is expected, the page counter is stepped back by one.
						currentPage--;
						listView.setMode(Mode.DISABLED);
					}
					break;
				case msgHasMore:
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					if (hasMore) {
						listView.setMode(Mode.PULL_FROM_END);
					} else {
						currentPage--;
						listView.setMode(Mode.DISABLED);
					}
					break;
				case msgError:
					// parseMessages uses sendEmptyMessage, so the data bundle is empty and its
					// errors show the exception_code fallback text.
					String desc = msg.getData().getString("desc", getString(R.string.exception_code));
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					Toast.makeText(MessageCenterActivity.this, desc, Toast.LENGTH_SHORT).show();
					break;
				case msgRetry:
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					loadMessages();
					break;
				case msgLoginPrompt:
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
					CustomDialog.showSingleButtonDialog(MessageCenterActivity.this, getString(R.string.is_your_login), new LoginClickListener(MessageCenterActivity.this));
					break;
				default:
			}
		}
	}

	Handler handler = new ResultHandler();

	/**
	 * Fields are read with opt methods, so missing ones become "" or 0; an entry that is not an
	 * object makes obj null, and the NullPointerException reaches the catch after earlier entries
	 * were added and currentPage was advanced.
	 */
	protected final void parseMessages(final String response) {
		try {
			JSONObject object = new JSONObject(response);
			Log.d(MessageCenterActivity.class.getSimpleName(), object.toString());
			String code = object.optString("code");
			if (code != null) {
				// optString turns a numeric 0 into "0", so both a number and a string code match.
				if (code.equals("0")) {
					JSONArray arr = object.optJSONArray("result");
					if (arr != null && arr.length() > 0) {
						// Example: page 1 returns 20 entries, so currentPage becomes 2 and hasMore
						// stays true; if page 2 is empty, hasMore turns false and currentPage
						// stays 2.
						currentPage++;
						hasMore = true;
						int length = arr.length();
						for (int i = 0; i < length; i++) {
							JSONObject obj = arr.optJSONObject(i);
							MessageCenter message = new MessageCenter();
							message.setUrl(obj.optString("url"));
							message.setRequestID(obj.optString("requestID"));
							message.setDeviceID(obj.optString("deviceID"));
							message.setMsgBody(obj.optString("msgBody"));
							message.setExtField(obj.optString("extField"));
							message.setMsgTitle(obj.optString("msgTitle"));
							message.setBadge(obj.optInt("badge"));
							message.setAppSource(obj.optString("appSource"));
							message.setCreatedBy(obj.optString("createdBy"));
							message.setCreatedDate(obj.optString("createdDate"));
							message.setUpdatedBy(obj.optString("updatedBy"));
							message.setUpdatedDate(obj.optString("updatedDate"));
							message.setStatus(obj.optString("status"));
							message.setIsRead(obj.optString("isRead"));
							message.setBusinessType(obj.optString("businessType"));
							messages.add(message);
						}
					} else {
						hasMore = false;
					}
					handler.sendEmptyMessage(msgLoaded);
				} else {
					handler.sendEmptyMessage(msgError);
				}
			} else {
				handler.sendEmptyMessage(msgError);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(msgError);
		}
	}

	public final void loadMessages() {
		if (AppHelper.isNetworkAvailable(this)) {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("pushDeviceId", AppHelper.getDeviceId2(this));
			params.put("pageSize", Integer.toString(pageSize));
			params.put("page", Integer.toString(currentPage));
			params.put("mobile", CryptoPrefs.getDecrypted(this, "userName", ""));
			fh.post(ApiUrls.getMobileSendMessagesUrl, params, new MessageListCallBack(this, params));
		} else {
			// Offline, only the spinner stops and a toast shows; currentPage is unchanged, so the
			// same page is requested next time.
			listView.onRefreshComplete();
			Toast.makeText(this, getString(R.string.exception_code), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every event before the list does, so a fling over the list can
		// still close the screen.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result pair reloads, requesting the page at currentPage.
		if (requestCode == 100 && resultCode == 201) {
			loadMessages();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_message_center);
		InsuranceAppcation.getInstance().addActivity(this);
		hideTitleDivider();
		titleBar.leftBackListener(new MessageCenterBackClickListener(this));
		titleBar.setTitle(getString(R.string.message_center_title));
		gestureDetector = new GestureDetector(this);
		emptyLayout = (FrameLayout) findViewById(R.id.layout_non_msg);
		listView = (PullToRefreshListView) findViewById(R.id.msg_listview);
		listView.setMode(Mode.PULL_FROM_END);
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new MessageCenterRefreshListener(this));
		// Without a login, the dialog's LoginClickListener takes over and no request is made.
		if (!AppHelper.isLoggedIn(this)) {
			CustomDialog.showSingleButtonDialog(this, getString(R.string.is_your_login), new LoginClickListener(this));
		} else {
			loadMessages();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InsuranceAppcation.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2, float arg3) {
		boolean flag = false;
		float x = e2.getX() - e1.getX();
		float y = e2.getY() - e1.getY();
		// The distance is truncated to int before the check; e.g. x=250.7 and y=30 with speed 150
		// gives 250 > 200, which is more horizontal than vertical, so the screen closes and true
		// is returned.
		if ((int)x > flingMinDistance && Math.abs(arg2) > flingMinVelocity && Math.abs(x) > Math.abs(y)) {
			// 拖动后退
			broadcastMenuToggle();

			this.finish();

			// 显示方式：本页面划出，原页面平移过来
			overridePendingTransition(0, R.anim.base_slide_right_out_new);
			flag = true;
		}

		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
