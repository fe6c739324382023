/*
 * Holds one bundle of settings: a list of AdAccountDetails, version and mode ints, a group of
 * bonus_offer fields, several link strings, and the values name, ref and user_gen_id. Every field
 * is public and every accessor only reads or writes its field, so the object applies no rules of
 * its own. Anything never assigned reads as Java's default: 0, false or null. The two flags differ
 * in type: flag is a boxed Boolean that can be null, while lgn_flag is a primitive boolean that
 * reads false when unset.
 */
package com.misarix.dzonefitnesshub.Model;

import java.util.ArrayList;

public final class Loadapp {
    /**
     * ads_account_data has no initializer, so it is null rather than empty until set, and a loop
     * over it needs a null check first.
     */
    public ArrayList<AdAccountDetails> ads_account_data;
    /**
     * app_version is a plain int, so ordering comparisons need no parsing. It reads 0 when never
     * set.
     */
    public int app_version;
    /**
     * The bonus_offer group mixes types. bonus_offer_active and bonus_offer_dialog_live are ints,
     * while bonus_offer_pnts is a String that must be converted before arithmetic.
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    public int bonus_offer_active;
    public String bonus_offer_details;
    public int bonus_offer_dialog_live;
    public String bonus_offer_image;
    public String bonus_offer_link;
    public String bonus_offer_pnts;
    public String bonus_offer_title;
    public Boolean flag;
    /**
     * group_level_limit reads 0 when never set, which a caller cannot tell from an explicit limit
     * of 0.
     */
    public int group_level_limit;
    /**
     * Primitive boolean, so it has no null state and, unlike flag, can be tested directly without
     * a null check.
     */
    public boolean lgn_flag;
    public String msg;
    public String name;
    /**
     * The link fields are stored as given, with no check that they are well-formed, so code that
     * opens them must handle null or malformed values.
     */
    public String privacy_link;
    public String rate_link;
    public String ref;
    public String share_link;
    public String telegram_link;
    public String user_gen_id;
    /**
     * user_internet_mode and workout_mode are raw ints, and nothing here limits the values they
     * can take.
     */
    public int user_internet_mode;
    public int workout_mode;
    public String youtube_link;

    public final ArrayList<AdAccountDetails> getAds_account_data() {
        return this.ads_account_data;
    }

    public final int getApp_version() {
        return this.app_version;
    }

    public final int getBonus_offer_active() {
        return this.bonus_offer_active;
    }

    public final String getBonus_offer_details() {
        return this.bonus_offer_details;
    }

    public final int getBonus_offer_dialog_live() {
        return this.bonus_offer_dialog_live;
    }

    public final String getBonus_offer_image() {
        return this.bonus_offer_image;
    }

    public final String getBonus_offer_link() {
        return this.bonus_offer_link;
    }

    public final String getBonus_offer_pnts() {
        return this.bonus_offer_pnts;
    }

    public final String getBonus_offer_title() {
        return this.bonus_offer_title;
    }

    public final Boolean getFlag() {
        return this.flag;
    }

    public final int getGroup_level_limit() {
        return this.group_level_limit;
    }

    public final boolean getLgn_flag() {
        return this.lgn_flag;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPrivacy_link() {
        return this.privacy_link;
    }

    public final String getRate_link() {
        return this.rate_link;
    }

    public final String getRef() {
        return this.ref;
    }

    public final String getShare_link() {
        return this.share_link;
    }

    public final String getTelegram_link() {
        return this.telegram_link;
    }

    public final String getUser_gen_id() {
        return this.user_gen_id;
    }

    public final int getUser_internet_mode() {
        return this.user_internet_mode;
    }

    public final int getWorkout_mode() {
        return this.workout_mode;
    }

    public final String getYoutube_link() {
        return this.youtube_link;
    }

    /**
     * Stores the list reference itself, so later changes to the caller's list are visible through
     * getAds_account_data.
     */
    public final void setAds_account_data(ArrayList<AdAccountDetails> ads_account_data) {
        this.ads_account_data = ads_account_data;
    }

    public final void setApp_version(int app_version) {
        this.app_version = app_version;
    }

    public final void setBonus_offer_active(int bonus_offer_active) {
        this.bonus_offer_active = bonus_offer_active;
    }

    public final void setBonus_offer_details(String bonus_offer_details) {
        this.bonus_offer_details = bonus_offer_details;
    }

    public final void setBonus_offer_dialog_live(int bonus_offer_dialog_live) {
        this.bonus_offer_dialog_live = bonus_offer_dialog_live;
    }

    public final void setBonus_offer_image(String bonus_offer_image) {
        this.bonus_offer_image = bonus_offer_image;
    }

    public final void setBonus_offer_link(String bonus_offer_link) {
        this.bonus_offer_link = bonus_offer_link;
    }

    public final void setBonus_offer_pnts(String bonus_offer_pnts) {
        this.bonus_offer_pnts = bonus_offer_pnts;
    }

    public final void setBonus_offer_title(String bonus_offer_title) {
        this.bonus_offer_title = bonus_offer_title;
    }

    public final void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public final void setGroup_level_limit(int group_level_limit) {
        this.group_level_limit = group_level_limit;
    }

    public final void setLgn_flag(boolean lgn_flag) {
        this.lgn_flag = lgn_flag;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrivacy_link(String privacy_link) {
        this.privacy_link = privacy_link;
    }

    public final void setRate_link(String rate_link) {
        this.rate_link = rate_link;
    }

    public final void setRef(String ref) {
        this.ref = ref;
    }

    public final void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public final void setTelegram_link(String telegram_link) {
        this.telegram_link = telegram_link;
    }

    public final void setUser_gen_id(String user_gen_id) {
        this.user_gen_id = user_gen_id;
    }

    public final void setUser_internet_mode(int user_internet_mode) {
        this.user_internet_mode = user_internet_mode;
    }

    public final void setWorkout_mode(int workout_mode) {
        this.workout_mode = workout_mode;
    }

    public final void setYoutube_link(String youtube_link) {
        this.youtube_link = youtube_link;
    }
}
