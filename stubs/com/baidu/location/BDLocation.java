// Stand-in for the Baidu location SDK's fix: city, province and coordinates.
package com.baidu.location;

public class BDLocation {
    private final String city;
    private final String province;
    private final double latitude;
    private final double longitude;

    /**
     * Unlike the Baidu SDK's class, this fix has no public constructor or setters, and its values
     * stay fixed once made.
     */
    BDLocation(String city, String province, double latitude, double longitude) {
        this.city = city;
        this.province = province;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
