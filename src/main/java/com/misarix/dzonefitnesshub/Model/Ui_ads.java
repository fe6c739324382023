/*
 * Mutable holder of two strings, data and msg, plus a Boolean flag, each with a getter and setter.
 */
package com.misarix.dzonefitnesshub.Model;

public final class Ui_ads {
    public String data;

    public Boolean flag;

    public String msg;

    /**
     * Both strings start empty rather than null; flag has no default and stays null until set.
     */
    public Ui_ads() {
        this.msg = "";
        this.data = "";
}

    public final void setData(String data) {
        this.data = data;
}

    public final void setMsg(String msg) {
        this.msg = msg;
}

    public final String getData() {
        return this.data;
}

    public final Boolean getFlag() {
        return this.flag;
}

    public final String getMsg() {
        return this.msg;
}

    public final void setFlag(Boolean flag) {
        this.flag = flag;
}
}
