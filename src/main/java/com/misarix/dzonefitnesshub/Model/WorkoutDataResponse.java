/*
 * Mutable wrapper holding only a list of WorkoutDetails, with a getter and setter; the list stays
 * null until assigned.
 */
package com.misarix.dzonefitnesshub.Model;

public final class WorkoutDataResponse {
    public java.util.ArrayList<WorkoutDetails> data;

    public final java.util.ArrayList<WorkoutDetails> getData() {
        return this.data;
    }

    public final void setData(java.util.ArrayList<WorkoutDetails> data) {
        this.data = data;
    }
}
