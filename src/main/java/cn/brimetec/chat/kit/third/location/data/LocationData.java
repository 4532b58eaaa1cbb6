/*
 * Immutable picked location holding latitude, longitude and place text; it is Serializable so it
 * can travel as an Intent extra.
 */
package cn.brimetec.chat.kit.third.location.data;

import java.io.Serializable;

/**
 * 选取的位置：纬度、经度和地名
 */
public class LocationData implements Serializable {
    private final double lat;
    private final double lng;
    /**
     * As built by MyLocationActivity, this is the geocoded address or, failing that, the formatted
     * coordinates.
     */
    private final String poi;

    public LocationData(double lat, double lng, String poi) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }
}
