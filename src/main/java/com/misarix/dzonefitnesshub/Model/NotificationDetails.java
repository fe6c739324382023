/*
 * Holds one entry with title, message, image_url, date_modified and for_user. The strings are
 * stored as given and may be null, and the date stays unparsed text. NotificationResponse.data and
 * BodyPartResponse.noti_data carry lists of these.
 */
package com.misarix.dzonefitnesshub.Model;

public final class NotificationDetails {
    public String date_modified;
    /**
     * for_user is a primitive int, so it reads 0 when never set and has no null state.
     */
    public int for_user;
    public String image_url;
    public String message;
    public String title;

    public final String getDate_modified() {
        return this.date_modified;
    }

    public final int getFor_user() {
        return this.for_user;
    }

    public final String getImage_url() {
        return this.image_url;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public final void setFor_user(int for_user) {
        this.for_user = for_user;
    }

    public final void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
