/*
 * Holds one entry with title, message, reply and the added and modified dates, all as plain
 * strings. The dates are kept as text without parsing, so their format is whatever the source
 * supplied, and any field never assigned stays null. BodyPartResponse.query_data and
 * HelpResponse.data are lists of these.
 */
package com.misarix.dzonefitnesshub.Model;

public final class HelpDetails {
    public String date_added;
    public String date_modified;
    public String message;
    public String reply;
    public String title;

    public final String getDate_added() {
        return this.date_added;
    }

    public final String getDate_modified() {
        return this.date_modified;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getReply() {
        return this.reply;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public final void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setReply(String reply) {
        this.reply = reply;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
