/*
 * Exercises the com.zalremex.login screens and upload service alongside the app's own login state
 * and car store. The upload helper starts com.zalremex.login.UploadCardService the way its callers
 * do and runs it by hand, and when an upload is expected it also runs the app's UploadCardService
 * that it starts and waits for the local car store to empty. The first test checks that logged-out
 * runs send nothing, that each run after login sends what is kept, and that the cars then show in
 * my cars until logout. The second test validates the mobile field and logs in a new number
 * through LoginActivity.
 */
package com.zalremex.customer;

import static com.zalremex.customer.CarPickerTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.db.car.contentprovider.carDao;
import com.db.car.contentprovider.carDataUtils;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarBean;
import com.zalremex.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import apistub.ApiServer;

/** The other version's login screen, car upload service and activity stack, on the app's state. */
public class OtherLoginTest extends AppTestBase {

	/**
	 * Shared by the tests and helpers to start services and read the queue of started services.
	 */
	CMApplication app = CMApplication.getInstance();

	/** Starts the other version's upload service as its callers do, and the app's upload it starts, if any. */
	void upload(com.zalremex.baseData.MyCar.CarBean car, boolean sends) {
		com.zalremex.login.UploadCardService.start(app, car);
		// Robolectric records started services without running them, so the started intent is used
		// to build and start the service.
		Robolectric.buildService(com.zalremex.login.UploadCardService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 0);
		if (sends) {
			// When a send is expected, the service is waited on until it starts the app's upload
			// service.
			waitFor(() -> shadowOf(app).peekNextStartedService() != null);
			Robolectric.buildService(UploadCardService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			waitFor(() -> !carDataUtils.checkDbExist());
		}
	}

	@Test
	public void carsAreUploadedOnlyLoggedInAndShowInMyCars() throws Exception {
		CarBean kept = new CarBean(); // as my cars keeps a car added logged out
		kept.car_id = "1";
		kept.cartype_id = "10101";
		carDao.insertCars(app.getContentResolver(), kept);
		// Logged out, the run starts no app upload, so the kept car stays on the device.
		upload(null, false);
		MainActivity main = LoginTest.loginAs("13912340001");
		shadowOf(app).getNextStartedService(); // the login's own upload, and none before it
		// Only the login's own upload was queued, which shows the logged-out run queued nothing.
		assertNull(shadowOf(app).getNextStartedService());
		upload(null, true);
		com.zalremex.baseData.MyCar.CarBean car = new com.zalremex.baseData.MyCar.CarBean();
		car.carTypeId = "30101";
		upload(car, true);
		upload(car, true); // each upload sends only the car kept since the last one
		// The kept car and the 30101 car from the two runs make three cars on the stub for the new
		// user.
		assertEquals(3, ApiServer.shared().state().getJSONObject("mycars").getJSONArray(LoginTest.uid(main)).length());

		View root = main.findViewById(R.id.content_frame);
		main.findViewById(R.id.llPersernal).performClick();
		main.findViewById(R.id.llCar).performClick();
		waitForText(root, "奥迪A4L 2015款 35 TFSI 自动标准型");
		waitForText(root, "本田雅阁 2014款 2.0L EX");
		main.onBackPressed();
		main.findViewById(R.id.btLogout).performClick();
		waitFor(() -> LoginTest.uid(main).isEmpty());
		main.findViewById(R.id.llPersernal).performClick();
		main.findViewById(R.id.llCar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After logout the list holds no cars, since the uploaded ones left the device and the
		// server's are not shown.
		assertEquals(0, ((ListView) root.findViewById(R.id.lvCars)).getAdapter().getCount());
	}

	/** Logs in with mobile on the other version's login screen, which closes. */
	static void logIn(LoginActivity login, String mobile) throws Exception {
		// enterCode is given the screen's content view because this login screen is its own
		// activity, not part of MainActivity.
		LoginTest.enterCode(login.findViewById(android.R.id.content), mobile);
		waitFor(login::isFinishing);
	}

	@Test
	public void aNewNumberLogsInOnTheLoginScreenAndTheMeTabShowsIt() throws Exception {
		LoginActivity.start(app);
		// LoginActivity.start only records the intent, so the activity is built from it and set up
		// here.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = login.findViewById(android.R.id.content);
		root.findViewById(R.id.btCode).performClick();
		// Asking for a code with the field empty is refused with a toast.
		assertEquals("请输入手机号码", toast());
		EditText mobile = (EditText) root.findViewById(R.id.etMobile);
		// Seven digits are too short for a mobile number, so login is refused.
		mobile.setText("1391234");
		root.findViewById(R.id.btLogin).performClick();
		assertEquals("请输入正确的手机号码", toast());

		logIn(login, "13912340002");
		// A successful login starts the app's UploadCardService.
		assertEquals(UploadCardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.llPersernal).performClick();
		String name = "车主" + LoginTest.uid(main);
		// A new number gets the name "车主" followed by its uid on the me tab.
		waitFor(() -> name.equals(((TextView) main.findViewById(R.id.tvName)).getText().toString()));
	}
}
