/*
 * Queues car upload work on a looper that MyApplication.newLooper returns for the name "syn". Each
 * start uploads the CarBean passed in the "car" extra, or uploads stored pending cars when no car
 * arrives. Guests get neither.
 */
package com.zalremex.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zalremex.app.baseStruct.MyApplication;
import com.zalremex.app.baseStruct.MyService;
import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.net.session.SessionManager;
import com.db.car.contentprovider.CarDataStore;

public class UploadCardService extends MyService {

	public final String serviceName = "com.fenvatix.service.MessageService";

	public static void start(Context context, CarBean car) {
		Intent intent = new Intent(context, UploadCardService.class);
		intent.putExtra("car", car);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a system restart, or a missing extra leaves car null, which falls
		// through to the pending-cars path.
		CarBean car = null;
		if (intent != null) {
			car = intent.getParcelableExtra("car");
			uploadCar(car);
		}
		if(car == null){
			uploadPendingCars();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void uploadCar(CarBean car) {
		if (!SessionManager.getInstance().isGuest() && car != null) {
			// Posting returns at once; UploadCarTask runs later on that looper's thread.
			new Handler(MyApplication.getInstance().newLooper("syn")).post(new UploadCarTask(this, car));
		}
	}

	private void uploadPendingCars() {
        if (!SessionManager.getInstance().isGuest()) {
            // Nothing is posted when the store reports no pending cars.
            if (CarDataStore.hasPendingCars())
                new Handler(MyApplication.getInstance().newLooper("syn")).post(new PendingCarsTask(this));
        }
	}
	
	final void syncCars() {
		// 在syn线程上执行同步任务
		Handler mHandler = new Handler(MyApplication.getInstance().newLooper("syn"));
		mHandler.post(new SyncCardsTask(this));
	}

	@Override
	public void onCleanup() {

	}
	
	Handler handler = new ServiceInitTask(UploadCardService.this);
}
