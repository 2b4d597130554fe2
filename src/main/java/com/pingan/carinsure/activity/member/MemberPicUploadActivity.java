/*
 * Lets the member web page ask for a photo and get it back as Base64 JSON through a JavaScript
 * callback. getPics stores the callback name and shows a reused choice dialog. Results for request
 * 1 (a photo file under external storage) or request 4 (a picture picked by URI) are compressed
 * and passed to uploadPicture, which hands the finished script call to pageHandler. A result code
 * of 12 from any request also closes this screen with 12.
 */
package com.pingan.carinsure.activity.member;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.BaseWebViewActivity;
import com.pingan.carinsure.config.AppConstants;
import com.pingan.carinsure.util.AppUtil;
import com.pingan.carinsure.util.DateUtil;
import com.pingan.carinsure.util.ImageUtils;
import com.pingan.carinsure.util.Logger;
import com.pingan.carinsure.widget.dialog.PicChooseDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * 会员中心—上传照片
 *
 */
public class MemberPicUploadActivity extends BaseWebViewActivity {

    private static final String TAG = MemberPicUploadActivity.class.getSimpleName();
    private PicChooseDialog picChooseDialog;
    /**
     * Name of the JavaScript function given by the latest getPics call; each call replaces it, so
     * uploadPicture always answers the newest one.
     */
    private String         picUploadCallback;

    // 照片保存的地址
    String              savePath      = "";
    // 拍照获得的图片名称
    String              photoFileName = "uploadimg.jpg";
    // 裁剪
    private int         cropWidth     = 200;
    private int         cropHeight    = 200;
    private int         maxPicSize    = 10;

    // 以当前时间生成照片文件名
    static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Seconds are the smallest unit, so two names made within the same second are equal.
        return "IMG_" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(date) + ".jpg";
    }

	@Override
    @JavascriptInterface
    public void getPics(String callBack) {
        super.getPics(callBack);
        picUploadCallback = callBack;
        // The dialog is created on the first call only and shown again afterwards; its item
        // listener is attached once, at creation.
        if (picChooseDialog == null) {
            picChooseDialog = new PicChooseDialog(this);
            picChooseDialog.setOnItemClickListener(pickerClickListener);
        }
        picChooseDialog.show();
    }

    // 选择图片响应
    private View.OnClickListener pickerClickListener = new PicChooseClickListener(this);

    // 图片base64编码上传
    private void uploadPicture(byte[] cindData, String name) {
        Logger.info(TAG, "requestPicUpload");
		// Base64.DEFAULT breaks the output into lines; the newlines are removed so the text sits
		// on one line inside the JSON value.
		String encode = Base64.encodeToString(cindData, Base64.DEFAULT).replace("\n", "");
        // size is the byte count of the compressed data, written as a string; name and the Base64
        // text are inserted as they are.
        String json = "{\"name\":\"" + name + "\", \"size\":\"" + cindData.length + "\", \"src\":\""
                + encode + "\"}";
        Logger.info(TAG, "picUploadCallback=" + picUploadCallback);
        Logger.info(TAG, json);
        Message msg = new Message();
        msg.what = 100;
        msg.obj = AppUtil.buildJsCall(picUploadCallback, json);

        // The JavaScript call is posted to pageHandler as message 100 rather than loaded into the web
        // view from this method.
        this.pageHandler.sendMessage(msg);
    }

    // 裁剪照片
    public void startPhotoZoom(Uri uri) {

        // Asks a crop activity for a square 1:1 crop scaled to cropWidth by cropHeight (200 by
        // 200), with the image returned in the result data under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true 是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 counts only with RESULT_OK; the file is read from a fixed name under external
        // storage plus savePath.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            File temp = new File(Environment.getExternalStorageDirectory() + savePath
                    + File.separator + photoFileName);

            byte[] compressedData = ImageUtils.compressToBytes(temp.getAbsolutePath());
            uploadPicture(compressedData, DateUtil.getFileName(temp.getAbsolutePath()));
        }

        // Request 4 needs only non-null data; the name sent comes from the URI string, while the
        // bytes come from the path in the MediaStore DATA column.
        if (requestCode == 4 && data != null) {
            Uri uri = data.getData();
            Logger.debug(TAG, "从相册中取 : " + uri.toString());
            String selectPicPath = DateUtil.getFileName(uri.toString());
            String[] filePathColumn = {
                MediaStore.Images.Media.DATA
            };
            String picPath = null;
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            // The cursor is closed in finally; if it is null or empty, picPath stays null and
            // nothing is uploaded.
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        picPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    }
                } finally {
                    cursor.close();
                }
            }

            if (picPath != null) {
                byte[] cropedData = ImageUtils.compressToBytes(picPath);
                uploadPicture(cropedData, selectPicPath);
            }
        }

        // code为12，父页面也跟着关闭
        if (12 == resultCode) {
            setResult(12);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.module_title_pic_upload);
        loadUrl(AppUtil.buildPageUrl(AppConstants.PAGE_PIC_UPLOAD));
    }
}
