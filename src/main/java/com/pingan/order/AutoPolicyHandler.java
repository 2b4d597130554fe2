/*
 * Runs on the main thread for AutoPolicyFragment and turns network and parse outcomes into UI
 * changes. Code 0 passes the response body to extractResult, which answers with one of the other
 * codes handled here. Code 1 ends the refresh and shows a network-error toast, 256 opens
 * LoginActivity, 257 shows the empty view, 258 advances paging and refreshes the adapter, and 261
 * starts a user-info request that reports to errorHandler.
 */
package com.pingan.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pingan.carinsure.ui.LoginActivity;
import com.pingan.carinsure.util.UserInfoRequest;

import java.util.Date;

/**
 * 保单解析完的handler
 */
final class AutoPolicyHandler extends Handler {
	final AutoPolicyFragment fragment;

	AutoPolicyHandler(AutoPolicyFragment theFragment) {
		super();
		this.fragment = theFragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// obj is the body that the callbacks' onSuccess set, and it must be a String.
			this.fragment.extractResult((String) msg.obj);
			break;
		case 1:
			/* network error */
			this.fragment.listView.onRefreshComplete(new Date().toLocaleString());
			Toast.makeText(this.fragment.context, "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
			break;
		case 256:
			/* 跳转到登陆页面 */
			Intent intent = new Intent();
			intent.setClass(fragment.context, LoginActivity.class);
			fragment.startActivity(intent);
			break;
		case 257:
			this.fragment.listView.onRefreshComplete(new Date().toLocaleString());
			// For an empty result, load-more is closed and the list is replaced by emptyView on a
			// white background.
			this.fragment.container.setBackgroundColor(Color.parseColor("#ffffff"));
			this.fragment.listView.onLoadingMoreComplete(true, "");
			this.fragment.listView.setVisibility(View.GONE);
			this.fragment.emptyView.setVisibility(View.VISIBLE);
			break;
		case 258:
			// Moves past the page just appended; e.g. server page 1 of 3 becomes pageIndex 2 and
			// load-more stays open. Load-more closes once pageIndex passes totalPages.
			this.fragment.pageIndex++;
			if (this.fragment.pageIndex <= this.fragment.totalPages) {
				this.fragment.listView.onLoadingMoreComplete(false, "");
			} else {
				this.fragment.listView.onLoadingMoreComplete(true, "");
			}
			this.fragment.listView.onRefreshComplete(new Date().toLocaleString());
			this.fragment.adapter.notifyDataSetChanged();
			break;
		case 261:
		{
			new UserInfoRequest(this.fragment.getActivity(), this.fragment.errorHandler).requestUserInfo();
		}
			break;
		}
	}
}
