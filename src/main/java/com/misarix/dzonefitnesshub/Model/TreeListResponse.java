/*
 * Mutable holder of a list of TreeList entries together with a Boolean flag, a message and an int
 * total count.
 */
package com.misarix.dzonefitnesshub.Model;

import java.util.ArrayList;

public final class TreeListResponse {
    public ArrayList<TreeList> data;

    public Boolean flag;

    public String msg;

    public int tot_records;

    /**
     * Only data is initialised, to an empty list, so it is non-null until setData replaces it;
     * flag and msg start null and tot_records at 0.
     */
    public TreeListResponse() {
        this.data = new ArrayList<>();
    }

    public final void setData(ArrayList<TreeList> data) {
        this.data = data;
    }

    public final ArrayList<TreeList> getData() {
        return this.data;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final int getTot_records() {
        return this.tot_records;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setTot_records(int tot_records) {
        this.tot_records = tot_records;
    }
}
