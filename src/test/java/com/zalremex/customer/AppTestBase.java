package com.zalremex.customer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalremex.customer.http.CMHttpClient;
import com.zalremex.customer.sharedpreference.CMCacheHttpPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Base of the Robolectric tests: the API stub runs in-process, freshly seeded before each test,
 * and the app reaches it through the DNS-cache stand-in (dnscache.server).
 */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {
    public static final String CITY = "杭州市", PROVINCE = "浙江省", LATITUDE = "30.25", LONGITUDE = "120.17";

    /** Robolectric's runner; it gives the location stand-in its fix before any application starts. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            System.setProperty("baidu.location.city", CITY);
            System.setProperty("baidu.location.province", PROVINCE);
            System.setProperty("baidu.location.latitude", LATITUDE);
            System.setProperty("baidu.location.longitude", LONGITUDE);
        }
    }

    /** CMHttpClient keeps its address cache in a static field, which outlives a test's application. */
    static class FreshHttpCache extends CMHttpClient {
        static void renew() {
            httpPreference = new CMCacheHttpPreference(CMApplication.getInstance());
        }

        static boolean idle() {
            return ((ThreadPoolExecutor) httpClient.getThreadPool()).getActiveCount() == 0;
        }
    }

    @Before
    public void startApiStub() {
        ApiServer.shared().reset();
        System.setProperty("dnscache.server", ApiServer.shared().address());
        FreshHttpCache.renew();
        shadowOf(Looper.getMainLooper()).idle(); // the app's start-up posts, e.g. the location fix
    }

    /** Lets the test's requests end here, so that no answer reaches the next test's screens. */
    @After
    public void finishRequests() {
        waitFor(FreshHttpCache::idle);
    }

    /** Runs the main looper (where loopj delivers) until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met within 10 s");
    }

    /** Starts the activity: created, started, resumed and shown. */
    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
