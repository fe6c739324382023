/*
 * Holds one category's id and name as strings behind plain accessors; BodyPartResponse returns a
 * list of these in its data field.
 */
package com.misarix.dzonefitnesshub.Model;

public final class BodyPartDetails {
    public String category_id;
    public String category_name;

    public final String getCategory_id() {
        return category_id;
    }

    public final String getCategory_name() {
        return category_name;
    }

    public final void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public final void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
