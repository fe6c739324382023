/*
 * Holds a list of ExerciseDetails together with flag, msg and tot_records. data starts as an empty
 * list, so it is non-null until setData stores something else, including null.
 */
package com.misarix.dzonefitnesshub.Model;

import java.util.ArrayList;

public final class ExerciseResponse {
    public ArrayList<ExerciseDetails> data;
    public Boolean flag;
    public String msg;
    /**
     * tot_records is set on its own, and nothing here ties it to data.size(). It reads 0 when
     * never set.
     */
    public int tot_records;

    public ExerciseResponse() {
        this.data = new ArrayList<>();
    }

    public final void setData(ArrayList<ExerciseDetails> data) {
        this.data = data;
    }

    public final ArrayList<ExerciseDetails> getData() {
        return this.data;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final int getTot_records() {
        return this.tot_records;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setTot_records(int tot_records) {
        this.tot_records = tot_records;
    }
}
