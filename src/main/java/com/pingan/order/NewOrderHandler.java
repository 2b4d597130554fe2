package com.pingan.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pingan.carinsure.ui.LoginActivity;

import java.util.Date;

//该handler用于获取订单列表，比较复杂，分别处理RefreshListView的刷新和加载两种方式。
//并且要在不同情况下作出相应处理，主要用于给Adapter提供订单list数据。
final class NewOrderHandler extends Handler {
	/**
	 * Same flow as OrderListHandler, but with different codes, and parsing is left to
	 * AccidentOrderFragment.extractResult.
	 */
	final AccidentOrderFragment owner;

	NewOrderHandler(AccidentOrderFragment owner) {
		super();
		this.owner = owner;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes: 0 raw response, 257 empty result, 1 network failure, 258 page added, 256 login
		// needed, 261 refresh user info.
		switch (msg.what) {
			case 0:
				String response = (String)msg.obj;
				owner.extractResult(response);
				break;

			case 257:
				owner.listView.onRefreshComplete(new Date().toLocaleString());
				owner.container.setBackgroundColor(Color.parseColor("#ffffff"));
				owner.listView.onLoadingMoreComplete(true, "");
				owner.listView.setVisibility(View.GONE);
				owner.emptyView.setVisibility(View.VISIBLE);
				break;

			case 1:
				owner.listView.onRefreshComplete(new Date().toLocaleString());
				// 网络异常，请稍候重试
				Toast.makeText(owner.context, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
				break;

			case 258:
				// Advances to the next page. Example: page 1 of 3 becomes 2, and loading more
				// stays enabled. Page 3 of 3 becomes 4, and it is marked complete.
				owner.pageIndex++;
				if (owner.pageIndex <= owner.totalPages) {
					owner.listView.onLoadingMoreComplete(false, "");
				} else {
					owner.listView.onLoadingMoreComplete(true, "");
				}
				// Runs after the load-more state is set, so the pull indicator stops once the page
				// is in.
				owner.listView.onRefreshComplete(new Date().toLocaleString());
				
				owner.adapter.notifyDataSetChanged();
				break;

			case 256:
				Intent loginIntent = new Intent();
				loginIntent.setClass(owner.context, LoginActivity.class);
				owner.startActivity(loginIntent);
				break;

			case 261:
				owner.requestUserInfo();
				break;

			default:
				break;
		}
	}
}
