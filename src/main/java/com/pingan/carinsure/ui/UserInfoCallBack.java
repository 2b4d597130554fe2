/*
 * Handles the user-info response requested in MineFragment.loadUserInfo. On code 0 it walks the
 * result array, setting the nickname and repeating the completeness text on the fragment's views,
 * and either shows the default avatar or hands the image path to the fragment's imageHandler.
 * Failures go only to the base class, and other codes are ignored.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import com.pingan.carinsure.R;
import com.pingan.carinsure.bean.NickBean;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoCallBack extends AjaxCallBack<Object> {
    final MineFragment fragment;

    UserInfoCallBack(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Throwable t, String strMsg){
        super.onFailure(t, strMsg);
    }

    @Override
    public final void onStart(){
        super.onStart();
    }

    @Override
    public final void onSuccess(Object t){
        super.onSuccess(t);
        if (t != null) {
            String strRet = t.toString();
            try {
            	JSONObject json = new JSONObject(strRet);
            	// optInt returns 0 when "code" is missing, so such a response is handled like a
            	// success.
            	int code = json.optInt("code");
            	// A missing "message" key throws JSONException and skips all view updates.
            	json.getString("message");
            	switch (code) {
                    case 0:
                    	JSONArray jsonArray = json.getJSONArray("result");
                    	// Each entry overwrites the same views, so the last entry's name and
                    	// avatar remain.
                    	if(jsonArray != null&&jsonArray.length() > 0){
                    	for(int i = 0; i < jsonArray.length(); i++){
                    		JSONObject object = jsonArray.getJSONObject(i);
                    		NickBean bean = new NickBean();
                    		bean.setNickName(object.getString("nickName"));
                    		bean.setImageUrl(object.getString("imageUrl"));
                    		// org.json returns a JSON null as the text "null", which is shown as
                    		// an empty name.
                    		if("null".equals(bean.getNickName())) {
                        		fragment.nameView.setText("");
                    		}else {
                        		fragment.nameView.setText(bean.getNickName());
                    		}
	                	    fragment.loginView.setText("资料完整度" + fragment.completenessText);
	                    	if("null".equals(object.getString("imageUrl"))){
	                    		fragment.avatar.setImageResource(R.drawable.touxiang);
	                    	}else {
	                        	// The first character of imageUrl is dropped before
	                        	// MineAvatarHandler joins it to ServerConfig.baseUrl, e.g.
	                        	// "/a.png" becomes "a.png".
	                        	String params = bean.getImageUrl().substring(1,bean.getImageUrl().length());
	            	    		Message msg = new Message();
	            	            msg.what = 0;
	            	            msg.obj = params;
	            	            fragment.imageHandler.sendMessage(msg);
	                    	}
                    	}
                    }
                    break;
            	}
            }catch(JSONException e){
            	e.printStackTrace();
            }
        }
    }
}
