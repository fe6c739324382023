/*
 * Mutable holder of a single string payload, a Boolean flag and a message; data is a String rather
 * than a typed list, so any structure inside it must be parsed by the caller.
 */
package com.misarix.dzonefitnesshub.Model;

public final class WorkoutEncResponse {
    public String data;

    public Boolean flag;

    public String msg;

    public final String getData() {
        return this.data;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
