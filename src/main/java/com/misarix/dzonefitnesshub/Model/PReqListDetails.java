/*
 * Holds one list entry with pnts as a String, a timestamp kept as unparsed text, and int status
 * and type values.
 */
package com.misarix.dzonefitnesshub.Model;

public final class PReqListDetails {
    public String pnts;
    /**
     * status starts at 1 instead of Java's default 0, so a fresh instance reads 1 until setStatus
     * changes it. type has no initializer and reads 0.
     */
    public int status = 1;
    public String timestamp;
    public int type;


    public final String getPnts() {
        return this.pnts;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final int getType() {
        return this.type;
    }

    public final void setPnts(String pnts) {
        this.pnts = pnts;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
