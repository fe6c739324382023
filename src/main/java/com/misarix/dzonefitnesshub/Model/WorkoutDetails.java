/*
 * Mutable record of fourteen int fields, each public with a getter and setter and each defaulting
 * to 0. Because all are primitives, a value that was never set cannot be told apart from a real 0,
 * and no setter validates or relates one field to another.
 */
package com.misarix.dzonefitnesshub.Model;

public final class WorkoutDetails {
    /**
     * account_type and work_type are plain ints with no range check, so any value, negatives
     * included, is accepted.
     */
    public int account_type;

    /**
     * c_work, fail_c_work and total_c_work are stored independently; no relation between them,
     * such as a failed count not exceeding the total, is enforced here.
     */
    public int c_work;

    public int fail_c_work;

    public int fail_i_work;

    /**
     * The i_work trio follows the same pattern and is likewise unchecked.
     */
    public int i_work;

    public int rest;

    /**
     * sets and total_sets are independent too; setSets does not compare its value against
     * total_sets.
     */
    public int sets;

    /**
     * status is an int here, unlike the boolean status in SetDetails, so it can carry more than
     * two states.
     */
    public int status;

    public int total_c_work;

    public int total_i_work;

    public int total_sets;

    /**
     * Both ids are ints, so values above 2147483647 cannot be held.
     */
    public int work_account_id;

    public int work_type;

    public int workout_history_id;

    public final int getAccount_type() {
        return this.account_type;
    }

    public final int getC_work() {
        return this.c_work;
    }

    public final int getFail_c_work() {
        return this.fail_c_work;
    }

    public final int getFail_i_work() {
        return this.fail_i_work;
    }

    public final int getI_work() {
        return this.i_work;
    }

    public final int getRest() {
        return this.rest;
    }

    public final int getSets() {
        return this.sets;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getTotal_c_work() {
        return this.total_c_work;
    }

    public final int getTotal_i_work() {
        return this.total_i_work;
    }

    public final int getTotal_sets() {
        return this.total_sets;
    }

    public final int getWork_account_id() {
        return this.work_account_id;
    }

    public final int getWork_type() {
        return this.work_type;
    }

    public final int getWorkout_history_id() {
        return this.workout_history_id;
    }

    public final void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public final void setC_work(int c_work) {
        this.c_work = c_work;
    }

    public final void setFail_c_work(int fail_c_work) {
        this.fail_c_work = fail_c_work;
    }

    public final void setFail_i_work(int fail_i_work) {
        this.fail_i_work = fail_i_work;
    }

    public final void setI_work(int i_work) {
        this.i_work = i_work;
    }

    public final void setRest(int rest) {
        this.rest = rest;
    }

    public final void setSets(int sets) {
        this.sets = sets;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTotal_c_work(int total_c_work) {
        this.total_c_work = total_c_work;
    }

    public final void setTotal_i_work(int total_i_work) {
        this.total_i_work = total_i_work;
    }

    public final void setTotal_sets(int total_sets) {
        this.total_sets = total_sets;
    }

    public final void setWork_account_id(int work_account_id) {
        this.work_account_id = work_account_id;
    }

    public final void setWork_type(int work_type) {
        this.work_type = work_type;
    }

    public final void setWorkout_history_id(int workout_history_id) {
        this.workout_history_id = workout_history_id;
    }
}
