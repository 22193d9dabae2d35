/*
 * Checks that starting the app alone stores a location fix. The test waits for a non-empty
 * latitude, then reads city and province straight from the cm_login preferences and latitude and
 * longitude through CMLoginPreference.
 */
package com.zalremex.customer;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.zalremex.customer.sharedpreference.CMLoginPreference;

import org.junit.Test;

public class LocationTest extends AppTestBase {

    @Test
    public void startingTheAppStoresTheLocationFix() {
        CMLoginPreference preference = new CMLoginPreference(CMApplication.getInstance());
        // Nothing is launched here; the latitude is polled because it arrives after app start.
        waitFor(() -> !preference.getLatitude().isEmpty());

        SharedPreferences stored = CMApplication.getInstance().getSharedPreferences("cm_login", 0);
        assertEquals("杭州", stored.getString("city", null));
        assertEquals(PROVINCE, stored.getString("province", null));
        assertEquals(LATITUDE, preference.getLatitude());
        assertEquals(LONGITUDE, preference.getLongtitude());
    }
}
