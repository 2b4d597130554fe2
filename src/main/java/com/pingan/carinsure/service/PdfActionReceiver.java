/*
 * Receives the pause and start broadcasts registered in DownPdfService.onCreate and maps them to
 * stopDownload or startDownload on that service, reposting notification 0 in both cases. Intents
 * without an action are ignored.
 */
package com.pingan.carinsure.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PdfActionReceiver extends BroadcastReceiver {

	final DownPdfService service;

	PdfActionReceiver(DownPdfService downpdfservice) {
		super();
		service = downpdfservice;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null) {

			if (action.equals("com.pingan.carinsure.service.pdfReceiver.pause")) {

				service.stopDownload();
				service.notificationManager.notify(0, service.notification);
			} else if (action
					.equals("com.pingan.carinsure.service.pdfReceiver.start")) {

				service.notificationManager.notify(0, service.notification);
				service.startDownload();
			}
		}
	}
}
