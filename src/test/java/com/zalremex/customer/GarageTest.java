/*
 * Tests the garage screens: the my-cars list, adding a car, and the root model chooser. Each
 * screen is a CommActivity started by intent; next builds the next started one, and choose walks a
 * chooser through brand, series and model, then hands its result back to the caller through
 * receiveResult. Caller keeps only data returned with RESULT_OK.
 */
package com.zalremex.customer;

import static com.zalremex.customer.CarPickerTest.click;
import static com.zalremex.customer.CarPickerTest.find;
import static com.zalremex.customer.CarPickerTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalremex.baseData.MyCar.CarBean;
import com.zalremex.customer.client.R;
import com.zalremex.common.CommActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GarageTest extends AppTestBase {

    /** Builds the CommActivity of the next started intent, its screen shown. */
    static CommActivity next() {
        // getNextStartedActivity removes the intent from the queue, so each call builds the next
        // screen in the order they were started.
        Intent intent = shadowOf(CMApplication.getInstance()).getNextStartedActivity();
        CommActivity activity = Robolectric.buildActivity(CommActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Clicks each of names once it shows, as the car chooser's brand, series and model. */
    static void pick(View root, String... names) {
        for (String name : names) {
            // Each level's list appears only after the previous click, so the wait comes before
            // every click.
            waitForText(root, name);
            click(root, name);
        }
    }

    /**
     * In caller, picks a model in the chooser it started for a result, which hands it back as Android
     * does: a start for a result in a new task is answered at once, cancelled.
     */
    static void choose(Activity caller, String brand, String series, String model) {
        // Peeked, not taken, so that next() still builds from the same intent.
        Intent intent = shadowOf(CMApplication.getInstance()).peekNextStartedActivity();
        CommActivity chooser = next();
        pick(root(chooser), brand, series, model);
        assertTrue(chooser.isFinishing());
        // A chooser started with FLAG_ACTIVITY_NEW_TASK gives the caller RESULT_CANCELED and null
        // data. Otherwise the caller gets the chooser's own result code and intent.
        boolean newTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        shadowOf(caller).receiveResult(intent, newTask ? Activity.RESULT_CANCELED : shadowOf(chooser).getResultCode(),
                newTask ? null : shadowOf(chooser).getResultIntent());
    }

    /** An activity that keeps the data it is handed back. */
    public static class Caller extends Activity {
        Intent handed;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any result other than RESULT_OK leaves handed null, so a cancelled handoff makes the
            // test's getParcelableExtra throw.
            handed = resultCode == RESULT_OK ? data : null;
        }
    }

    @Test
    public void myCarsListTheServersCarsAndOpenAddAndDetails() throws Exception {
        LoginTest.loginAs("13800000001");
        CommActivity.startMyCarBarn(CMApplication.getInstance());
        View root = root(next());
        waitForText(root, "大众速腾 2015款 1.4TSI 自动舒适型");
        click(root, "添加");
        // The add button's intent is only checked by its action and taken off the queue, not
        // built.
        assertTrue(shadowOf(CMApplication.getInstance()).getNextStartedActivity().getAction().endsWith("MyCarBarnAdd"));
        click(root, "奥迪A4L 2015款 35 TFSI 自动标准型");
        // The click on a listed car starts the details screen, which next builds.
        View details = root(next());
        assertNotNull(find(details, "京A12345"));
        assertNotNull(find(details, "奥迪A4L 2015款 35 TFSI 自动标准型"));
    }

    @Test
    public void anAddedCarWithItsChosenModelIsListedAndACarWithoutOneIsRefused() throws Exception {
        LoginTest.loginAs("13800000001");
        CommActivity.startMyCarBarnAdd(CMApplication.getInstance(), true);
        CommActivity add = next();
        click(root(add), "保存");
        assertEquals("请选择车型", toast());
        // The refused save sent nothing: user 1001 still has the two cars on the server.
        assertEquals(2, MyCarsTest.serverCars("1001").length());

        add.findViewById(R.id.tvModel).performClick();
        choose(add, "宝马", "3系", "2015款 320Li 时尚型");
        click(root(add), "保存");
        // A successful save finishes the add screen; the list started afterwards loads the new
        // car.
        waitFor(add::isFinishing);
        CommActivity.startMyCarBarn(CMApplication.getInstance());
        waitForText(root(next()), "宝马3系 2015款 320Li 时尚型");
    }

    @Test
    public void theRootChooserHandsItsCallerTheChosenModel() {
        Caller caller = Robolectric.setupActivity(Caller.class);
        CommActivity.startChooseRootForResult(caller, 5);
        choose(caller, "本田", "雅阁", "2014款 2.0L EX");
        CarBean car = caller.handed.getParcelableExtra("CarBean");
        // The chosen 本田 雅阁 car comes back with seriesName 本田雅阁, carTypeId 30101 and brandId 3,
        // joined by spaces.
        assertEquals("本田雅阁 30101 3", car.seriesName + " " + car.carTypeId + " " + car.brandId);
    }
}
