/*
 * Shows a PDF file, named by the intent's data path, as a scrolling column of page images. Each
 * page is opened, drawn into a bitmap at the screen's width and closed before the next one opens.
 * The file descriptor, renderer and open page are closed on every path. If drawing fails partway,
 * the pages drawn so far stay on screen and a toast appears.
 */
package com.pingan.carinsure.util.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * PDF viewer for a downloaded policy: the intent's data is the file's path; each page is drawn
 * with the platform's PdfRenderer at the screen's width, one under the other.
 */
public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		File file = data == null ? null : new File(data.getPath());
		if (file == null || !file.exists()) {
			Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setTitle(file.getName());
		LinearLayout pages = new LinearLayout(this);
		pages.setOrientation(LinearLayout.VERTICAL);
		pages.setBackgroundColor(Color.GRAY);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(pages);
		setContentView(scroll);
		int width = getResources().getDisplayMetrics().widthPixels;
		ParcelFileDescriptor fd = null;
		PdfRenderer renderer = null;
		PdfRenderer.Page page = null;
		try {
			fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(fd);
			// The renderer now owns the descriptor and closes it itself, so clearing fd keeps
			// finally from closing it a second time.
			fd = null;
			for (int i = 0; i < renderer.getPageCount(); i++) {
				page = renderer.openPage(i);
				// The page height keeps the page's aspect ratio at the screen width. The long
				// product avoids int overflow; for example, width 1080 and a 612×792 page give
				// 1080*792/612 = 1397.
				int height = (int) ((long) width * page.getHeight() / page.getWidth());
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// The bitmap is filled with white first, because rendering draws onto it as it
				// stands and unpainted areas would otherwise show the gray background.
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				// The renderer allows only one open page at a time, so each page is closed before
				// the next openPage call.
				page.close();
				page = null;
				ImageView image = new ImageView(this);
				image.setImageBitmap(bitmap);
				image.setAdjustViewBounds(true);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
				// A 4-pixel gap below each page lets the gray background show as a separator.
				params.bottomMargin = 4;
				pages.addView(image, params);
			}
			renderer.close();
			renderer = null;
		} catch (Exception e) {
			Log.e("MuPDFActivity", "cannot show " + file, e);
			Toast.makeText(this, "无法打开文件", Toast.LENGTH_SHORT).show();
		} finally {
			if (page != null) {
				page.close();
			}
			if (renderer != null) {
				renderer.close();
			}
			if (fd != null) {
				try {
					fd.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
