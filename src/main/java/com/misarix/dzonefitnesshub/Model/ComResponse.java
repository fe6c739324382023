/*
 * Carries only a flag and a message. flag is a boxed Boolean, so it is null until set, and
 * unboxing null throws NullPointerException.
 */
package com.misarix.dzonefitnesshub.Model;

public final class ComResponse {
    public Boolean flag;
    public String msg;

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
