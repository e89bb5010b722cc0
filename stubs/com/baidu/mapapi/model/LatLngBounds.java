// Stand-in for com.baidu.mapapi.model.LatLngBounds of the Baidu map SDK: the box around the points
// given to its Builder.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    private LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public LatLng getCenter() {
        return new LatLng((northeast.latitude + southwest.latitude) / 2, (northeast.longitude + southwest.longitude) / 2);
    }

    public boolean contains(LatLng p) {
        return p.latitude >= southwest.latitude && p.latitude <= northeast.latitude
                && p.longitude >= southwest.longitude && p.longitude <= northeast.longitude;
    }

    public static final class Builder {
        private double north = Double.NaN, east, south, west;

        public Builder include(LatLng p) {
            if (Double.isNaN(north)) {
                north = south = p.latitude;
                east = west = p.longitude;
            } else {
                north = Math.max(north, p.latitude);
                south = Math.min(south, p.latitude);
                east = Math.max(east, p.longitude);
                west = Math.min(west, p.longitude);
            }
            return this;
        }

        /** The bounds of the included points; there must be at least one. */
        public LatLngBounds build() {
            if (Double.isNaN(north)) {
                throw new IllegalStateException("no point included");
            }
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
