/*
 * Describes one content item with its id, title, description, image, exercise_gif and a list of
 * SetDetails. Unlike most Model classes here, it starts with non-null values for the title,
 * description and set list, so a fresh instance yields empty values instead of null. The setters
 * can still store null over them, and content_id, content_image and exercise_gif start as null.
 */
package com.misarix.dzonefitnesshub.Model;

import java.util.ArrayList;

public final class ExerciseDetails {
    public String content_description;
    public String content_id;
    public String content_image;
    /**
     * Field initializers run before the constructor body, so content_title is already empty when
     * the constructor sets the other two defaults.
     */
    public String content_title = "";
    public String exercise_gif;
    public ArrayList<SetDetails> set_details;

    public ExerciseDetails() {
        this.content_description = "";
        // Each instance gets its own list, so instances share set_details only if a caller passes
        // the same list to setSet_details, which stores the reference without copying.
        this.set_details = new ArrayList<>();
    }

    public final void setContent_description(String content_description) {
        this.content_description = content_description;
    }

    public final void setSet_details(ArrayList<SetDetails> set_details) {
        this.set_details = set_details;
    }

    public final String getContent_description() {
        return this.content_description;
    }

    public final String getContent_id() {
        return this.content_id;
    }

    public final String getContent_image() {
        return this.content_image;
    }

    public final String getContent_title() {
        return this.content_title;
    }

    public final String getExercise_gif() {
        return this.exercise_gif;
    }

    public final ArrayList<SetDetails> getSet_details() {
        return this.set_details;
    }

    public final void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public final void setContent_image(String content_image) {
        this.content_image = content_image;
    }

    public final void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public final void setExercise_gif(String exercise_gif) {
        this.exercise_gif = exercise_gif;
    }
}
