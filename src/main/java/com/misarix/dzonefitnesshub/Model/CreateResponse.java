/*
 * Pairs the flag and message seen in the other responses with ref_code and user_id.
 */
package com.misarix.dzonefitnesshub.Model;

public final class CreateResponse {
    public Boolean flag;
    public String msg;
    public String ref_code;
    /**
     * user_id is a primitive int, so it reads 0 when never set and cannot be told apart from an
     * actual id of 0. The boxed flag reads null instead.
     */
    public int user_id;

    public final Boolean getFlag() {
        return this.flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final String getRef_code() {
        return this.ref_code;
    }

    public final int getUser_id() {
        return this.user_id;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setRef_code(String ref_code) {
        this.ref_code = ref_code;
    }

    public final void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
