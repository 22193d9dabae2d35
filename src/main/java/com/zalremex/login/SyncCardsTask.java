package com.zalremex.login;

import android.os.Looper;

import com.db.car.contentprovider.CarDataStore;

/**
 * Brings the server's cars up to date with the device: sends the cars kept there, if any.
 */
public class SyncCardsTask extends PendingCarsTask {

	public SyncCardsTask(UploadCardService service) {
		super(service);
	}

	@Override
	public void run() {
		if (CarDataStore.hasPendingCars()) {
			super.run();
		} else {
			Looper.myLooper().quitSafely();
		}
	}
}
