/*
 * Wraps a list of NotificationDetails with a boxed flag and a message. data stays null until set,
 * and getData returns the stored list itself, so changes to it show up here.
 */
package com.misarix.dzonefitnesshub.Model;

import java.util.ArrayList;

public final class NotificationResponse {
    public ArrayList<NotificationDetails> data;
    public Boolean flag;
    public String msg;

    public final ArrayList<NotificationDetails> getData() {
        return this.data;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setData(ArrayList<NotificationDetails> data) {
        this.data = data;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
