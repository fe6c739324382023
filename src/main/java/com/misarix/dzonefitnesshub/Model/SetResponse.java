/*
 * Mutable holder pairing a list of SetDetails with a Boolean flag and a message.
 */
package com.misarix.dzonefitnesshub.Model;

import java.util.ArrayList;

public final class SetResponse {
    public ArrayList<SetDetails> data;

    public Boolean flag;

    public String msg;

    /**
     * data starts as an empty list rather than null, so it can be iterated at once; setData can
     * still replace it with null.
     */
    public SetResponse() {
        this.data = new ArrayList<>();
    }

    public final void setData(ArrayList<SetDetails> data) {
        this.data = data;
    }

    public final ArrayList<SetDetails> getData() {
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

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
