/*
 * Wraps the single string that every ApiInterface endpoint returns as its reply.
 */
package com.misarix.dzonefitnesshub.Model;

public final class CommonResponse {
    public String data;

    public final String getData() {
        return this.data;
    }

    public final void setData(String data) {
        this.data = data;
    }
}
