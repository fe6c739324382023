/*
 * Mutable pair of two strings, point and point_id, reachable as public fields or through getters
 * and setters; both start out null.
 */
package com.misarix.dzonefitnesshub.Model;

public final class PointsDetails {
    public String point;

    public String point_id;

    public final String getPoint() {
        return this.point;
    }

    public final String getPoint_id() {
        return this.point_id;
    }

    public final void setPoint(String point) {
        this.point = point;
    }

    public final void setPoint_id(String point_id) {
        this.point_id = point_id;
    }
}
