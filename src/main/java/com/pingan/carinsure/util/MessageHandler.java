/*
 * Routes messages sent to InsuranceLauncher.callbackHandler: 258 shows the network-error toast,
 * 260 reruns the insurance info request, and other codes are ignored.
 */
package com.pingan.carinsure.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pingan.carinsure.R;

final class MessageHandler extends Handler {

	final InsuranceLauncher host;
	
	MessageHandler(InsuranceLauncher host) {
		this.host = host;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 258: {
				Toast.makeText(host.context, host.context.getResources().getString(R.string.err_networking), 
						Toast.LENGTH_SHORT).show();
				break;
			}
			case 260: {
				host.requestInsuranceInfo();
				break;
			}
		}
	}
	
}
