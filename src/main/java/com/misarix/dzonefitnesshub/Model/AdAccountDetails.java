/*
 * Holds one ad account's settings as plain mutable fields, each with a final getter and setter
 * that only read or write that field, with no validation or defaults beyond Java's own. Loadapp
 * carries a list of these in ads_account_data. Most settings come in pairs that share a prefix
 * and, for the bnr ones, a top or bottom position: an int ending in live and a String ending in
 * link, so a reader needs both halves of a pair. The c_pnts, i_pnts and v_pnts values are Strings,
 * while c_time, i_time and the max_click limits are ints.
 */
package com.misarix.dzonefitnesshub.Model;

/**
 * Final, with an implicit public no-argument constructor, so reflection-based JSON mappers can
 * create it and fill the public fields directly. The setters add nothing that a direct field write
 * would skip.
 */
public final class AdAccountDetails {
    public String account_type;
    /**
     * account_type and ad_account_id are free-form strings with no format check, and both stay
     * null until set.
     */
    public String ad_account_id;

    /**
     * An int limit reads 0 when never set, so a reader cannot tell an explicit zero from a missing
     * value. The same holds for inter_max_click.
     */
    public int bnr_max_click;
    /**
     * Stored as text, so it must be converted before any comparison or sum. Integer.parseInt
     * throws NumberFormatException if the value is null or not numeric.
     */
    public String c_pnts;
    /**
     * c_time pairs by prefix with c_pnts, as i_time does with i_pnts; v_pnts has no time partner.
     */
    public int c_time;
    public String i_pnts;
    public int i_time;
    public int inter_max_click;

    /**
     * md_rec_link and md_rec_live form one link and live pair. The same pattern repeats for the
     * native, other and workout placements below.
     */
    public String md_rec_link;
    /**
     * md_rec_live defaults to 0, so an account whose value was never set reads the same as one
     * explicitly set to 0.
     */
    public int md_rec_live;

    /**
     * Each bnr placement has separate top and bottom variants, each with its own link and live
     * value, so the two positions can be set independently.
     */
    public String native_bnr_link_bottom;
    public String native_bnr_link_top;
    public int native_bnr_live_bottom;
    public int native_bnr_live_top;
    public String native_link;
    public int native_live;
    public String other_bnr_link_bottom;
    public String other_bnr_link_top;
    public int other_bnr_live_bottom;
    public int other_bnr_live_top;
    public String other_inter_link;
    public int other_inter_live;
    /**
     * status is an int while workout_status is a String, so the two cannot be compared without
     * converting one of them.
     */
    public int status;
    public String v_pnts;
    public String workout_bnr_link_bottom;
    public String workout_bnr_link_top;
    public int workout_bnr_live_bottom;
    public int workout_bnr_live_top;
    public String workout_inter_link;
    public int workout_inter_live;
    public String workout_status;

    /**
     * Each getter returns its field as stored. String getters may return null, so callers must
     * check before dereferencing.
     */
    public final String getAccount_type() {
        return account_type;
    }

    public final String getAd_account_id() {
        return this.ad_account_id;
    }

    public final int getBnr_max_click() {
        return this.bnr_max_click;
    }

    public final String getC_pnts() {
        return this.c_pnts;
    }

    public final int getC_time() {
        return this.c_time;
    }

    public final String getI_pnts() {
        return this.i_pnts;
    }

    public final int getI_time() {
        return this.i_time;
    }

    public final int getInter_max_click() {
        return this.inter_max_click;
    }

    public final String getMd_rec_link() {
        return this.md_rec_link;
    }

    public final int getMd_rec_live() {
        return this.md_rec_live;
    }

    public final String getNative_bnr_link_bottom() {
        return this.native_bnr_link_bottom;
    }

    public final String getNative_bnr_link_top() {
        return this.native_bnr_link_top;
    }

    public final int getNative_bnr_live_bottom() {
        return this.native_bnr_live_bottom;
    }

    public final int getNative_bnr_live_top() {
        return this.native_bnr_live_top;
    }

    public final String getNative_link() {
        return this.native_link;
    }

    public final int getNative_live() {
        return this.native_live;
    }

    public final String getOther_bnr_link_bottom() {
        return this.other_bnr_link_bottom;
    }

    public final String getOther_bnr_link_top() {
        return this.other_bnr_link_top;
    }

    public final int getOther_bnr_live_bottom() {
        return this.other_bnr_live_bottom;
    }

    public final int getOther_bnr_live_top() {
        return this.other_bnr_live_top;
    }

    public final String getOther_inter_link() {
        return this.other_inter_link;
    }

    public final int getOther_inter_live() {
        return this.other_inter_live;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getV_pnts() {
        return this.v_pnts;
    }

    public final String getWorkout_bnr_link_bottom() {
        return this.workout_bnr_link_bottom;
    }

    public final String getWorkout_bnr_link_top() {
        return this.workout_bnr_link_top;
    }

    public final int getWorkout_bnr_live_bottom() {
        return this.workout_bnr_live_bottom;
    }

    public final int getWorkout_bnr_live_top() {
        return this.workout_bnr_live_top;
    }

    public final String getWorkout_inter_link() {
        return this.workout_inter_link;
    }

    public final int getWorkout_inter_live() {
        return this.workout_inter_live;
    }

    public final String getWorkout_status() {
        return this.workout_status;
    }

    /**
     * Each setter stores its argument as given, including null strings or negative numbers, with
     * no checks.
     */
    public final void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public final void setAd_account_id(String ad_account_id) {
        this.ad_account_id = ad_account_id;
    }

    public final void setBnr_max_click(int bnr_max_click) {
        this.bnr_max_click = bnr_max_click;
    }

    public final void setC_pnts(String c_pnts) {
        this.c_pnts = c_pnts;
    }

    public final void setC_time(int c_time) {
        this.c_time = c_time;
    }

    public final void setI_pnts(String i_pnts) {
        this.i_pnts = i_pnts;
    }

    public final void setI_time(int i_time) {
        this.i_time = i_time;
    }

    public final void setInter_max_click(int inter_max_click) {
        this.inter_max_click = inter_max_click;
    }

    public final void setMd_rec_link(String md_rec_link) {
        this.md_rec_link = md_rec_link;
    }

    public final void setMd_rec_live(int md_rec_live) {
        this.md_rec_live = md_rec_live;
    }

    public final void setNative_bnr_link_bottom(String native_bnr_link_bottom) {
        this.native_bnr_link_bottom = native_bnr_link_bottom;
    }

    public final void setNative_bnr_link_top(String native_bnr_link_top) {
        this.native_bnr_link_top = native_bnr_link_top;
    }

    public final void setNative_bnr_live_bottom(int native_bnr_live_bottom) {
        this.native_bnr_live_bottom = native_bnr_live_bottom;
    }

    public final void setNative_bnr_live_top(int native_bnr_live_top) {
        this.native_bnr_live_top = native_bnr_live_top;
    }

    public final void setNative_link(String native_link) {
        this.native_link = native_link;
    }

    public final void setNative_live(int native_live) {
        this.native_live = native_live;
    }

    public final void setOther_bnr_link_bottom(String other_bnr_link_bottom) {
        this.other_bnr_link_bottom = other_bnr_link_bottom;
    }

    public final void setOther_bnr_link_top(String other_bnr_link_top) {
        this.other_bnr_link_top = other_bnr_link_top;
    }

    public final void setOther_bnr_live_bottom(int other_bnr_live_bottom) {
        this.other_bnr_live_bottom = other_bnr_live_bottom;
    }

    public final void setOther_bnr_live_top(int other_bnr_live_top) {
        this.other_bnr_live_top = other_bnr_live_top;
    }

    public final void setOther_inter_link(String other_inter_link) {
        this.other_inter_link = other_inter_link;
    }

    public final void setOther_inter_live(int other_inter_live) {
        this.other_inter_live = other_inter_live;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setV_pnts(String v_pnts) {
        this.v_pnts = v_pnts;
    }

    public final void setWorkout_bnr_link_bottom(String workout_bnr_link_bottom) {
        this.workout_bnr_link_bottom = workout_bnr_link_bottom;
    }

    public final void setWorkout_bnr_link_top(String workout_bnr_link_top) {
        this.workout_bnr_link_top = workout_bnr_link_top;
    }

    public final void setWorkout_bnr_live_bottom(int workout_bnr_live_bottom) {
        this.workout_bnr_live_bottom = workout_bnr_live_bottom;
    }

    public final void setWorkout_bnr_live_top(int workout_bnr_live_top) {
        this.workout_bnr_live_top = workout_bnr_live_top;
    }

    public final void setWorkout_inter_link(String workout_inter_link) {
        this.workout_inter_link = workout_inter_link;
    }

    public final void setWorkout_inter_live(int workout_inter_live) {
        this.workout_inter_live = workout_inter_live;
    }

    public final void setWorkout_status(String workout_status) {
        this.workout_status = workout_status;
    }
}
