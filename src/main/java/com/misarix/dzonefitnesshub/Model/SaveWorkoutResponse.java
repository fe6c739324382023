/*
 * Mutable holder of a Boolean flag, a message and an int update_status, each a public field with a
 * getter and setter.
 */
package com.misarix.dzonefitnesshub.Model;

public final class SaveWorkoutResponse {
    public Boolean flag;

    public String msg;

    /**
     * Being a primitive, update_status reads 0 when unset, while flag and msg start null.
     */
    public int update_status;

    public final Boolean getFlag() {
        return this.flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final int getUpdate_status() {
        return this.update_status;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setUpdate_status(int update_status) {
        this.update_status = update_status;
    }
}
