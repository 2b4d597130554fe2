/*
 * Downloads a PDF with one blocking HTTP GET and holds the whole body in memory. It then writes
 * the bytes to FileUtils.pdfDir plus the file name, replacing any existing file. Results go back
 * only through the activity's downloadHandler: what 0 with the file name as obj on success, and
 * what 1 on any failure. Every failure path cancels the loading dialog first. These are the two
 * codes PolicyDetailLoadHandler switches on.
 */
package com.pingan.carinsure.ui;

import android.os.Message;

import com.pingan.carinsure.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class PdfDownloadTask implements Runnable {
    final PolicyDetailActivity activity;
    /**
     * Must be an absolute URL; a malformed one makes new URL throw, and the outer catch reports it
     * as what 1.
     */
    private final String url;
    /**
     * Joined to FileUtils.pdfDir by plain concatenation, with no separator added between them.
     */
    private final String fileName;

    PdfDownloadTask(PolicyDetailActivity activity, String paramString1, String paramString2) {
        this.activity = activity;
        this.url = paramString1;
        this.fileName = paramString2;
    }

    @Override
    public void run() {
        InputStream localInputStream = null;
        ByteArrayOutputStream localByteArrayOutputStream = null;
        FileOutputStream localFileOutputStream = null;
        try {
            URL localURL = new URL(this.url);
            HttpClient localHttpClient = new DefaultHttpClient();
            HttpGet localHttpGet = new HttpGet(localURL.toString());
            HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
            // Only 200 counts as success; any other status, including other 2xx codes, fails
            // without reading the body.
            if (localHttpResponse.getStatusLine().getStatusCode() != 200) {
                this.activity.loadingDialog.cancel();
                this.activity.downloadHandler.sendEmptyMessage(1);
                return;
            }
            localInputStream = localHttpResponse.getEntity().getContent();
            localByteArrayOutputStream = new ByteArrayOutputStream();
            byte[] arrayOfByte = new byte[1024];
            try {
                while (true) {
                    // read returns -1 at end of stream; shorter reads are copied by their count i,
                    // so partial buffers are not padded.
                    int i = localInputStream.read(arrayOfByte);
                    if (i == -1) {
                        break;
                    }
                    localByteArrayOutputStream.write(arrayOfByte, 0, i);
                    System.out.println("read " + i + " bytes;");
                }
            } catch (IOException localIOException) {
                // A read error cancels the dialog and sends what 1. The finally block still
                // closes the streams.
                this.activity.loadingDialog.cancel();
                this.activity.downloadHandler.sendEmptyMessage(1);
                return;
            }
            byte[] localBytes = localByteArrayOutputStream.toByteArray();
            // The file is opened only after the whole body has been read, so a failed read never
            // truncates an earlier copy; false selects overwrite mode.
            localFileOutputStream = new FileOutputStream(FileUtils.pdfDir + this.fileName, false);
            localFileOutputStream.write(localBytes);
            localFileOutputStream.flush();
            // These streams are closed here and again in finally, where any error from the second
            // close is swallowed.
            localInputStream.close();
            localFileOutputStream.close();
            Message localMessage = new Message();
            // The obj is the bare file name, not the full path, so the receiver must rebuild the
            // path from pdfDir.
            localMessage.obj = this.fileName;
            localMessage.what = 0;
            this.activity.downloadHandler.sendMessage(localMessage);
        } catch (Exception localException) {
            // streams are closed in finally
            this.activity.loadingDialog.cancel();
            this.activity.downloadHandler.sendEmptyMessage(1);
        } finally {
            // Errors while cleaning up are ignored, so they cannot replace the message already
            // sent to the handler.
            try {
                if (localFileOutputStream != null) {
                    localFileOutputStream.flush();
                    localFileOutputStream.close();
                }
                if (localInputStream != null) {
                    localInputStream.close();
                }
                if (localByteArrayOutputStream != null) {
                    localByteArrayOutputStream.close();
                }
            } catch (Exception localException4) {
            }
        }
    }
}
