/*
 * Sends the image file InsuranceShop/upload.jpg from external storage as a multipart POST to
 * ApiUrls.saveUserInfoUrl. A value decrypted through CryptoPrefs is appended as a query parameter.
 * The task runs off the UI thread. On HTTP 200 the response body is stored in the activity's
 * placeholder field; any other status posts a toast through runOnUiThread. Whatever the outcome,
 * including an exception, message 0 then goes to messageHandler, so on failure the receiver reads
 * whatever placeholder held before.
 */
package com.pingan.carinsure.ui;

import android.os.Environment;
import android.widget.Toast;

import com.pingan.carinsure.config.ApiUrls;
import com.pingan.carinsure.util.CryptoPrefs;
import com.pingan.carinsure.util.MultipartWriter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

final class ImageUploadTask implements Runnable {
   final PersonActivity activity;

   ImageUploadTask(PersonActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      new HashMap();
      new HashMap();
      HttpURLConnection conn = null;

      try {
         String serverURL = ApiUrls.saveUserInfoUrl;
         StringBuilder form = new StringBuilder(String.valueOf(serverURL));
         String ticket = CryptoPrefs.getDecrypted(this.activity, "pa18_user_ticket", "");
         form.append("?pa18_user_ticket=").append(ticket);
         URL url = new URL(form.toString());
         HashMap<String, String> formFields = new HashMap<>();
         Map files = new HashMap();
         File image = new File(Environment.getExternalStorageDirectory()
                 +File.separator+"InsuranceShop/upload.jpg");
         files.put("image", image);
         conn = (HttpURLConnection)url.openConnection();
         conn.setConnectTimeout(5000);
         conn.setDoOutput(true);
         conn.setRequestMethod("POST");
         conn.setUseCaches(false);
         conn.setRequestProperty("Charset", "UTF-8");
         conn.setRequestProperty("ser-Agent", "Fiddler");
         conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
         OutputStream out = conn.getOutputStream();
         DataOutputStream ds = new DataOutputStream(out);
         MultipartWriter.writeFormFields(formFields, ds);
         MultipartWriter.writeFileParts(files, ds);
         ds.writeBytes("----my_boundary----\r\n");
         ds.writeBytes("\r\n");
         out.close();
         // getResponseCode completes the request and waits for the status line.
         if(conn.getResponseCode() == 200) {
            InputStream httpin = conn.getInputStream();
            byte[] data = MultipartWriter.readStream(httpin);
            httpin.close();
            String result = new String(data);
            // This field is written on this worker thread and read afterwards by the handler of
            // message 0.
            this.activity.placeholder = result;
         } else {
            this.activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  Toast.makeText(activity, "请求URL失败！", Toast.LENGTH_SHORT).show();
               }
            });
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (conn != null) {
            conn.disconnect();
         }
      }

      // This runs after the finally block, so the handler is notified even when the connection or
      // the write failed.
      this.activity.messageHandler.sendEmptyMessage(0);
   }
}
