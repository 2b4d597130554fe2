/*
 * Runnable that downloads a policy PDF over HTTP and writes it into FileUtils.pdfDir under the
 * given name, reporting results through the adapter's handler. It first refuses any name whose
 * resolved path leaves that directory. It then buffers the whole response body in memory and
 * writes the file in one step. Success sends message 0 carrying the file name; each failure path
 * cancels the adapter's loading dialog and sends an empty message 1. The finally block closes the
 * streams on every exit, including the early returns.
 */
package com.pingan.carinsure.adapter;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.pingan.carinsure.util.FileUtils;

/**
 * 下载pdf文件并保存到本地的任务runnable
 *
 */
final class PdfDownloadTask implements Runnable {
    final TabbedPolicyAdapter adapter;
    private final String fileName;
    private final String url;

    PdfDownloadTask(TabbedPolicyAdapter adapter, String url, String fileName) {
        this.adapter = adapter;
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator appended to the base stops a sibling directory from matching: base "/a/pdf/" does
     * not accept "/a/pdfx/f.pdf". Example: with base "/a/pdf/", the name "../f.pdf" resolves to
     * "/a/f.pdf", which does not start with the base and is rejected.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    public void run() {

            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            FileOutputStream outputStream1 = null;
            try {
                // A name that escapes the directory ends the task with failure message 1 before
                // any request is sent.
                if (!isInsideDir(new File(FileUtils.pdfDir), new File(FileUtils.pdfDir + fileName))) {
                    this.adapter.loadingDialog.cancel();
                    this.adapter.handler.sendEmptyMessage(1);
                    return;
                }
                URL url = new URL(this.url);
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url.toString());
                HttpResponse response = client.execute(get);
                // Only status 200 counts as success; any other status is reported as a failure
                // without reading the body.
                if (response.getStatusLine().getStatusCode() == 200) {
                    inputStream = response.getEntity().getContent();
                    outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int offset = 0;
                    try {
                        // Reads in 1024-byte chunks until read returns -1, collecting everything
                        // in memory.
                        while ((offset = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, offset);
                            System.out.println("read " + offset + " bytes;");

                        }

                    } catch (IOException e) {
                        // A read failure cancels the dialog and reports 1 before returning.
                        this.adapter.loadingDialog.cancel();
                        this.adapter.handler.sendEmptyMessage(1);
                        return;
                    }
                    byte[] result = outputStream.toByteArray();
                    // The false argument opens the file for overwriting, so an earlier download
                    // with the same name is replaced.
                    outputStream1 = new FileOutputStream(FileUtils.pdfDir + fileName,
                            false);
                    outputStream1.write(result);
                    outputStream1.flush();
                    inputStream.close();
                    outputStream1.close();
                    // what 0 marks success, and obj carries the bare file name, not the full path.
                    Message message = new Message();
                    message.obj = this.fileName;
                    message.what = 0;
					this.adapter.handler.sendMessage(message);
                } else {
                	this.adapter.loadingDialog.cancel();
                	this.adapter.handler.sendEmptyMessage(1);
                    inputStream = null;
                    outputStream = null;
                }
            } catch (Exception e) {
                this.adapter.loadingDialog.cancel();
                this.adapter.handler.sendEmptyMessage(1);
                try {
                    if (outputStream1 != null) {
                        outputStream1.flush();
                        outputStream1.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e1) {

                    return;
                }

            } finally {
                try {
                    if (outputStream1 != null) {
                        outputStream1.flush();
                        outputStream1.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e1) {
                }
            }
        

    }
}
