package com.zalremex.login;

import android.os.Looper;

/**
 * Sends the cars kept in the local car database (the app's UploadCardService does the upload), then
 * quits the "syn" looper it ran on.
 */
public class PendingCarsTask implements Runnable {
	private final UploadCardService service;

	public PendingCarsTask(UploadCardService service) {
		this.service = service;
	}

	@Override
	public void run() {
		com.zalremex.customer.UploadCardService.startUploadCardService(service);
		Looper.myLooper().quitSafely();
	}
}
