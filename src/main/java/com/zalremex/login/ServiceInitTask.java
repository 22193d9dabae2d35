package com.zalremex.login;

import android.os.Handler;
import android.os.Message;

/**
 * Starts the service's car sync when it is sent a message.
 */
public class ServiceInitTask extends Handler {
	private final UploadCardService service;

	public ServiceInitTask(UploadCardService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.syncCars();
	}
}
