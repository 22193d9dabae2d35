/*
 * Tests the user's car list: adding, changing and deleting cars on the stub when logged in,
 * keeping a car on the device when logged out and uploading it at login. Helpers drive the car
 * picker by visible text and long-press a row to reach its delete dialog, and serverCars reads the
 * stub's "mycars" entry for a uid. Cars added logged out go into a local content provider, read
 * through carDao and carDataUtils, and UploadCardService sends them once a uid is stored. The last
 * test calls carDao directly to check the order of stored cars and that an update touches only the
 * cars it is given.
 */
package com.zalremex.customer;

import static com.zalremex.customer.CarPickerTest.click;
import static com.zalremex.customer.CarPickerTest.find;
import static com.zalremex.customer.CarPickerTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.db.car.contentprovider.carDao;
import com.db.car.contentprovider.carDataUtils;
import com.zalremex.customer.client.R;
import com.zalremex.customer.mode.CarBean;
import com.zalremex.customer.sharedpreference.CMLoginPreference;
import com.zalremex.customer.ui.carlist.CMCarListFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import apistub.ApiServer;

public class MyCarsTest extends AppTestBase {

    /**
     * The stub keeps each user's cars as an array under its uid inside "mycars".
     */
    static JSONArray serverCars(String uid) throws Exception {
        return ApiServer.shared().state().getJSONObject("mycars").getJSONArray(uid);
    }

    /** Chooses a model in the car picker. */
    static void pick(View root, String brand, String series, String model) {
        // Each level of the picker loads after the click before it, so every text is waited for
        // before clicking it.
        waitForText(root, brand);
        click(root, brand);
        waitForText(root, series);
        click(root, series);
        // The model row's text joins series and model with two spaces, e.g. "3系  2015款 320Li 时尚型".
        click(root, series + "  " + model);
    }

    /** Long-presses the row showing car (held 1 s, then released) and answers the dialog with button. */
    static void delete(View root, String car, int button) {
        View row = find(root, car);
        // The matched view is the text itself; the loop climbs to the first ancestor that takes
        // long clicks, which is the row.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling the main looper for a second passes the long-press timeout between down and up,
        // so the long click fires and opens the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idle after the release so the dialog is shown before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // A final idle lets the chosen button's work run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myCarsAreAddedEditedAndDeletedOnTheServer() throws Exception {
        MainActivity main = LoginTest.loginAs("13800000001");
        View root = main.findViewById(R.id.content_frame);
        main.findViewById(R.id.llPersernal).performClick();
        main.findViewById(R.id.llCar).performClick();
        // Waiting for the seeded car ensures the list has loaded from the stub before adding.
        waitForText(root, "大众速腾 2015款 1.4TSI 自动舒适型");

        click(root, "添加");
        pick(root, "宝马", "3系", "2015款 320Li 时尚型");
        waitForText(root, "宝马3系 2015款 320Li 时尚型");
        // The account starts with two cars, so the added car makes three on the stub.
        assertEquals(3, serverCars("1001").length());

        click(root, "宝马3系 2015款 320Li 时尚型");
        click(root, "更换车型");
        pick(root, "本田", "雅阁", "2014款 2.0L EX");
        waitForText(root, "本田雅阁 2014款 2.0L EX");
        // Changing the model replaces the car rather than adding one, so the old name is gone.
        assertNull(find(root, "宝马3系 2015款 320Li 时尚型"));
        click(root, "大众速腾 2015款 1.4TSI 自动舒适型"); // a change left in the picker
        click(root, "更换车型");
        // Two Back presses leave the picker and the car's screen without picking, so the untouched
        // Honda car is still listed.
        main.onBackPressed();
        main.onBackPressed();
        waitForText(root, "本田雅阁 2014款 2.0L EX");

        // Cancelling the dialog leaves the stub's count at three.
        delete(root, "本田雅阁 2014款 2.0L EX", R.id.btCancel);
        assertEquals(3, serverCars("1001").length());
        delete(root, "本田雅阁 2014款 2.0L EX", R.id.btConfim);
        waitFor(() -> find(root, "本田雅阁 2014款 2.0L EX") == null);
        assertEquals(2, serverCars("1001").length());
        // After deletion the screen is still the car list fragment rather than a detail screen.
        assertEquals(CMCarListFragment.class, main.getFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }

    @Test
    public void aCarAddedLoggedOutIsKeptOnTheDeviceAndUploadedAtLogin() throws Exception {
        // Launched with no login, so the added car cannot go to the stub.
        MainActivity main = launch(MainActivity.class);
        View root = main.findViewById(R.id.content_frame);
        main.findViewById(R.id.llPersernal).performClick();
        main.findViewById(R.id.llCar).performClick();
        click(root, "添加");
        pick(root, "奥迪", "A4L", "2015款 35 TFSI 自动标准型");
        waitForText(root, "奥迪A4L");
        // checkDbExist reports that the car was written to the local store.
        assertTrue(carDataUtils.checkDbExist());

        main.onBackPressed();
        main.findViewById(R.id.tvLogin).performClick();
        LoginTest.enterCode(main, "13800000001");
        waitFor(() -> !LoginTest.uid(main).isEmpty());
        // Login starts the upload service; Robolectric does not run started services, so it is
        // built and started from the recorded intent.
        Intent upload = shadowOf(main.getApplication()).getNextStartedService();
        UploadCardService service = Robolectric.buildService(UploadCardService.class, upload).create().startCommand(0, 1).get();
        // The service both empties the local store and stops itself once the upload succeeds.
        waitFor(() -> !carDataUtils.checkDbExist() && shadowOf(service).isStoppedBySelf());
        // The uploaded car follows the two seeded ones, at index 2.
        assertEquals("2015款 35 TFSI 自动标准型", serverCars("1001").getJSONObject(2).getString("cartype_name"));
    }

    @Test
    public void anUploadTheServerRefusesKeepsTheLocalCars() {
        MainActivity main = launch(MainActivity.class);
        CarBean car = new CarBean();
        car.car_id = "1";
        car.cartype_id = "10101";
        carDao.insertCars(main.getContentResolver(), car);
        // A uid is stored so the service tries to upload, but the stub rejects the request.
        new CMLoginPreference(main).setLoginUid("1001"); // the server has no session for it
        Robolectric.buildService(UploadCardService.class).create().startCommand(0, 1);
        // The test waits until add_car was the last request and the HTTP cache has no work in
        // flight, so the failure has been handled.
        waitFor(() -> ApiServer.shared().last().path.equals("insurance/car/add_car") && FreshHttpCache.idle());
        shadowOf(Looper.getMainLooper()).idle();
        // A refused upload keeps the local cars for a later attempt.
        assertTrue(carDataUtils.checkDbExist());
    }

    @Test
    public void storedCarsTakeNewOnesAndAnUpdateChangesOnlyItsOwn() {
        ContentResolver resolver = CMApplication.getInstance().getContentResolver();
        CarBean stored = new CarBean(), added = new CarBean();
        stored.car_id = "1";
        stored.cartype_name = "2015款 1.4TSI";
        added.car_id = "2";
        added.cartype_name = "2014款 2.0L EX";
        carDao.insertCars(resolver, stored);
        // insertCars takes either one car or a list, and both append to the same store.
        carDao.insertCars(resolver, new ArrayList<>(Arrays.asList(added)));
        ArrayList<CarBean> cars = carDao.queryAllCars(resolver, true);
        // queryAllCars returns cars in insertion order, shown here by their cartype_name.
        assertEquals("[2015款 1.4TSI, 2014款 2.0L EX]", cars.toString());

        cars.get(1).cartype_name = "2015款 320Li";
        // Only the copied sublist with the second car is passed, so the first car's name must stay
        // unchanged.
        carDao.upDataCars(resolver, new ArrayList<>(cars.subList(1, 2)));
        assertEquals("[2015款 1.4TSI, 2015款 320Li]", carDao.queryAllCars(resolver, true).toString());
    }
}
