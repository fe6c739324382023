/*
 * Mutable record of two string ids, three ints (reps, rest, weight) and a boolean status, all
 * public fields with matching getters and setters.
 */
package com.misarix.dzonefitnesshub.Model;

public final class SetDetails {
    public String exercise_id;

    public String exercise_sets_id;

    public int reps;

    public int rest;

    public boolean status;

    /**
     * weight is an int, so fractional values cannot be stored and are lost if converted in.
     */
    public int weight;

    /**
     * Both ids start as empty strings so a freshly built object never returns null from their
     * getters; the ints start at 0 and status at false. The setters can still store null.
     */
    public SetDetails() {
        this.exercise_id = "";
        this.exercise_sets_id = "";
    }

    public final String getExercise_id() {
        return this.exercise_id;
    }

    public final String getExercise_sets_id() {
        return this.exercise_sets_id;
    }

    public final int getReps() {
        return this.reps;
    }

    public final int getRest() {
        return this.rest;
    }

    public final boolean getStatus() {
        return this.status;
    }

    public final int getWeight() {
        return this.weight;
    }

    public final void setExercise_id(String exercise_id) {
        this.exercise_id = exercise_id;
    }

    public final void setExercise_sets_id(String exercise_sets_id) {
        this.exercise_sets_id = exercise_sets_id;
    }

    public final void setReps(int reps) {
        this.reps = reps;
    }

    public final void setRest(int rest) {
        this.rest = rest;
    }

    public final void setStatus(boolean status) {
        this.status = status;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }
}
