/*
 * Starts the image source the member picked on the photo upload screen: the camera branch prepares
 * a folder and has the camera app write the photo there, and the gallery branch asks for any
 * image. Both results come back to the upload activity under request code 1 or 4.
 */
package com.pingan.carinsure.activity.member;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.pingan.carinsure.R;

import java.io.File;

/**
 * The photo upload's choice: the camera saves its photo to savePath/photoFileName under external
 * storage (request 1), the gallery returns the picked image (request 4).
 */
final class PicChooseClickListener implements View.OnClickListener {
	private final MemberPicUploadActivity activity;

	PicChooseClickListener(MemberPicUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btn_take_photo) {
			// The external storage root and savePath are joined as plain text, so savePath must
			// begin with a path separator.
			File dir = new File(Environment.getExternalStorageDirectory() + activity.savePath);
			// The folder is made before the camera starts so the output file has a parent; if it
			// already exists, mkdirs changes nothing.
			dir.mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT set, the camera writes the full image to this file instead of
			// putting it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, activity.photoFileName)));
			activity.startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.btn_pick_photo) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 4);
		}
	}
}
