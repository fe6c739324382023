/*
 * Mutable holder pairing a list of PReqListDetails with a Boolean flag, a message and an int
 * total. Every field is public, so the getters and setters are only one of two ways to reach them.
 */
package com.misarix.dzonefitnesshub.Model;

public final class PReqListResponse {
    public java.util.ArrayList<PReqListDetails> data;

    public Boolean flag;

    public String msg;

    /**
     * tot_records is a primitive, so it reads 0 when never set, while data, flag and msg start
     * null.
     */
    public int tot_records;

    public final java.util.ArrayList<PReqListDetails> getData() {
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

    public final void setData(java.util.ArrayList<PReqListDetails> data) {
        this.data = data;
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
