/*
 * Checks the encrypted store when the screen opens. If saved bytes exist, it logs them and
 * decrypts them. It then encrypts a sample JSON string, saves it, and logs each step.
 */
package com.pingan.carinsure;

import android.app.Activity;
import android.os.Bundle;

import com.pingan.carinsure.util.CipherUtil;
import com.pingan.carinsure.util.CryptoHelper;
import com.pingan.carinsure.util.Logger;

public class TestActivity extends Activity{
	private static final String TAG = TestActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_test);
		byte[] dna = CryptoHelper.read();
		if(dna != null){
			Logger.info(TAG, "加密读取：" + new String(dna));
			
			// This uses the same key string as the encrypt call below and as BaseWebViewActivity,
			// so data saved by either class decrypts here.
			String jsonString = new String(CipherUtil.decrypt(dna, "YOUR_CIPHER_KEY"));
			Logger.info(TAG, "解密后：" + jsonString);
		}
		// 加密串
		dna = CipherUtil.encrypt("{\"phone\": \"手机号码\","+
                "\"car_mark\": \"车牌号\","+
                "\"certificate_type\": \"证件类型\","+
                "\"certificate_no\": \"证件号码\"}\"", 
                "YOUR_CIPHER_KEY");
		// Adding a byte array to a string logs the array's default toString, not the encrypted
		// bytes.
		Logger.info(TAG, "加密后：" + dna);
		boolean save = CryptoHelper.save(dna);
		Logger.info(TAG, "加密保存：" + save);
	}
}
