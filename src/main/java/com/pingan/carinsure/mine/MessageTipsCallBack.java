package com.pingan.carinsure.mine;

import android.util.Log;

import com.pingan.carinsure.bean.MappMessageTips;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class MessageTipsCallBack extends AjaxCallBack<Object>
    {
		final MeFragment fragment;

		MessageTipsCallBack(MeFragment mefragment)
	    {
	        fragment = mefragment;
	    }

	    public final void onFailure(Throwable throwable, String strMsg)
	    {
	        // Failures with a null throwable are dropped without calling super.
	        if(throwable != null)
	            super.onFailure(throwable, strMsg);
	    }

	    public final void onStart()
	    {
	        super.onStart();
	    }

	    public final void onSuccess(Object obj)
	    {
	        super.onSuccess(obj);
	        try
	        {
	            if(obj != null)
	            {
	                Log.e("getMappMessageTips", obj.toString());
	                JSONObject jsonobject = new JSONObject(obj.toString());
	                // code, message and, for each element, redGiftCount and unreadMsgCount must
	                // all be present. If any is missing the get call throws and the catch skips
	                // the refresh.
	                int i = jsonobject.getInt("code");
	                jsonobject.getString("message");
	                if(i == 0)
	                {
	                    JSONArray jsonarray = jsonobject.getJSONArray("result");
	                    if(jsonarray != null && jsonarray.length() > 0)
	                    {
	                        for(int j = 0; j < jsonarray.length(); j++)
	                        {
	                            JSONObject jsonobject1 = jsonarray.getJSONObject(j);
	                            String s = jsonobject1.getString("redGiftCount");
	                            jsonobject1.getString("unreadMsgCount");
	                            // Every element overwrites the count on tipList entry 2, so only
	                            // the last element's redGiftCount remains.
	                            if(MeFragment.tipList.get(2) != null)
	                                ((MappMessageTips)MeFragment.tipList.get(2)).setMsgCount(s);
	                        }

	                        // The list is refreshed only after a non-empty result. An empty array
	                        // or a non-zero code leaves it unchanged.
	                        MeFragment.tipAdapter.notifyDataSetChanged();
	                        return;
	                    }
	                }
	            }
	        }
	        catch(Exception exception)
	        {
	            exception.printStackTrace();
	        }
	    }
	}
