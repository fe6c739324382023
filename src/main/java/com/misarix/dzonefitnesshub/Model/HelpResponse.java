/*
 * Wraps a list of HelpDetails with a boxed flag and a message. Unlike in ExerciseResponse, data
 * has no initializer, so it stays null until set. getData returns the stored list itself.
 */
package com.misarix.dzonefitnesshub.Model;

import java.util.ArrayList;

public final class HelpResponse {
    public ArrayList<HelpDetails> data;
    public Boolean flag;
    public String msg;

    public final ArrayList<HelpDetails> getData() {
        return this.data;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setData(ArrayList<HelpDetails> data) {
        this.data = data;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
