/*
 * Mutable holder of a list of WorkoutDetails with a Boolean flag and a message; unlike
 * WorkoutDataResponse, which holds only the list, this adds flag and msg, and all three start
 * null.
 */
package com.misarix.dzonefitnesshub.Model;

public final class WorkoutResponse {
    public java.util.ArrayList<WorkoutDetails> data;

    public Boolean flag;

    public String msg;

    public final java.util.ArrayList<WorkoutDetails> getData() {
        return this.data;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setData(java.util.ArrayList<WorkoutDetails> data) {
        this.data = data;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
