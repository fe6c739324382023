/*
 * Bundles a flag and a message with three separate lists: BodyPartDetails in data,
 * NotificationDetails in noti_data and HelpDetails in query_data. None of the lists has an
 * initializer, so each stays null until set. The getters hand back the stored list itself, so
 * changes made through a returned list show up in this object.
 */
package com.misarix.dzonefitnesshub.Model;

import java.util.ArrayList;

public final class BodyPartResponse {
    public ArrayList<BodyPartDetails> data;
    /**
     * flag is a boxed Boolean, so it is null until set, and unboxing it then throws
     * NullPointerException.
     */
    public Boolean flag;
    public String msg;
    public ArrayList<NotificationDetails> noti_data;
    public ArrayList<HelpDetails> query_data;

    public final ArrayList<BodyPartDetails> getData() {
        return this.data;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final ArrayList<NotificationDetails> getNoti_data() {
        return this.noti_data;
    }

    public final ArrayList<HelpDetails> getQuery_data() {
        return this.query_data;
    }

    public final void setData(ArrayList<BodyPartDetails> data) {
        this.data = data;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setNoti_data(ArrayList<NotificationDetails> noti_data) {
        this.noti_data = noti_data;
    }

    public final void setQuery_data(ArrayList<HelpDetails> query_data) {
        this.query_data = query_data;
    }
}
