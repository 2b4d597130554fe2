/*
 * Parses a list response for ListLoader, appending its items to the caller's list and reporting to
 * the owner's handler. The message carries the response code in what, the number of items in arg1
 * and the server message in obj. Any parse or processing failure goes through onFailure, which
 * cancels the dialog and shows the server-error toast.
 */
package com.pingan.carinsure.util;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pingan.carinsure.R;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

final class ListLoadCallback extends AjaxCallBack {
	
	final ListLoader owner;
	
	private final List target;
	
	private final Class clazz;
	
	ListLoadCallback(ListLoader owner, Class clazz, List target) {
		this.owner = owner;
		this.clazz = clazz;
		this.target = target;
	}
	
	@Override
	public void onFailure(Throwable t, String info) {
		if (owner.dialog != null) {
			owner.dialog.cancel();
		}
		
		// With no throwable, neither the base handler nor the toast runs; only the dialog is
		// cancelled.
		if (t != null) {
			super.onFailure(t, info);
			Toast.makeText(owner.context, owner.context.getString(R.string.err_server), 
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public AjaxCallBack<String> progress(boolean progress, int rate) {
		return super.progress(progress, rate);
	}
	
	@Override
	public void onLoading(long count, long current) {
		super.onLoading(count, current);
	}

	@Override
	public void onSuccess(Object t) {
		String json = (String) t;
		super.onSuccess(json);
		Log.e("--SUCCESS--", json);
		if (owner.dialog != null) {
			owner.dialog.cancel();
		}
		try {
			JsonBean bean = JsonUtils.parseJsonBean(json, clazz);
			List result = bean.getResult();
			if (result != null) {
				// Items are added without clearing the list first, so repeated calls with the same
				// list accumulate them.
				for (int i = 0, size = result.size(); i < size; i++) {
					target.add(result.get(i));
				}
			}
			
			int code = bean.getCode();
			Message msg = new Message();
			msg.what = code;
			msg.arg1 = result != null ? result.size() : 0;
			msg.obj = bean.getMessage();
			if (owner.handler != null) {
				owner.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(e, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			onFailure(e, e.getMessage());
		}
	}
	
}
