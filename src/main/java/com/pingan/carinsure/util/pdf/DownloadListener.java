package com.pingan.carinsure.util.pdf;

/**
 * PdfDownloader's progress: the bytes written so far.
 */
public interface DownloadListener {
	void onProgress(int downloaded);
}
