/*
 * Mutable record of an int count and two strings, ref_code and user_name, each a public field with
 * a getter and setter; count defaults to 0 and both strings to null.
 */
package com.misarix.dzonefitnesshub.Model;

public final class TreeList {
    public int count;

    public String ref_code;

    public String user_name;

    public final int getCount() {
        return this.count;
    }

    public final String getRef_code() {
        return this.ref_code;
    }

    public final String getUser_name() {
        return this.user_name;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setRef_code(String ref_code) {
        this.ref_code = ref_code;
    }

    public final void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
