/*
 * Mutable holder combining a list of PointsDetails with three string values, a Boolean flag, a
 * message and an Integer brf; every field is public and has a getter and setter.
 */
package com.misarix.dzonefitnesshub.Model;

public final class PointsResponse {
    /**
     * req_pnts is kept as a String, not a number, so any caller needing arithmetic must parse it
     * first.
     */
    public String req_pnts;

    public String rb;

    public String wb;

    /**
     * brf is the only field with a non-null default, 1; every other reference starts null until
     * set.
     */
    public Integer brf = 1;

    public java.util.ArrayList<PointsDetails> data;

    public Boolean flag;

    public String msg;

    public final Integer getBrf() {
        return this.brf;
    }

    public final java.util.ArrayList<PointsDetails> getData() {
        return this.data;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final String getRb() {
        return this.rb;
    }

    public final String getReq_pnts() {
        return this.req_pnts;
    }

    public final String getWb() {
        return this.wb;
    }

    public final void setBrf(Integer brf) {
        this.brf = brf;
    }

    public final void setData(java.util.ArrayList<PointsDetails> data) {
        this.data = data;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setRb(String rb) {
        this.rb = rb;
    }

    public final void setReq_pnts(String req_pnts) {
        this.req_pnts = req_pnts;
    }

    public final void setWb(String wb) {
        this.wb = wb;
    }
}
