/*
 * Shows the user's avatar in MineFragment: UserInfoCallBack posts what 0 with a relative image
 * path, and FinalBitmap loads ServerConfig.baseUrl plus that path into the avatar view.
 */
package com.pingan.carinsure.ui;

import android.os.Handler;
import android.os.Message;

import com.pingan.carinsure.config.ServerConfig;

final class MineAvatarHandler extends Handler {
	final MineFragment fragment;

    MineAvatarHandler(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg){
        super.handleMessage(msg);
        // The cast runs before the switch, so every message sent here needs a String or null in
        // obj.
        String params = (String) msg.obj;
        switch (msg.what) {
            case 0:
            	fragment.bitmapLoader.display(fragment.avatar,ServerConfig.baseUrl+params);
                break;
            default:
                break;
        }
    }
}
