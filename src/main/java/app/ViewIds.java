package app;

import com.misarix.dzonefitnesshub.R;

/**
 * The view ids that code reads as ViewIds.x: each is the app's R.id value of the same name.
 */
public final class ViewIds {
    public static final int bnv_manage = R.id.bnv_manage;
    public static final int btn_join = R.id.btn_join;
    public static final int btn_next_work = R.id.btn_next_work;
    public static final int btn_preq = R.id.btn_preq;
    public static final int btn_reset_pwd = R.id.btn_reset_pwd;
    public static final int btn_share = R.id.btn_share;
    public static final int cb_show_pwd = R.id.cb_show_pwd;
    public static final int ehlv_req_list = R.id.ehlv_req_list;
    public static final int et_con_pwd = R.id.et_con_pwd;
    public static final int et_msg = R.id.et_msg;
    public static final int et_number = R.id.et_number;
    public static final int et_pwd = R.id.et_pwd;
    public static final int incld_loader = R.id.incld_loader;
    public static final int iv_no_result = R.id.iv_no_result;
    public static final int iv_off_image = R.id.iv_off_image;
    public static final int ll_join = R.id.ll_join;
    public static final int ll_reset = R.id.ll_reset;
    public static final int ll_tree = R.id.ll_tree;
    public static final int ll_workout = R.id.ll_workout;
    public static final int loadingView = R.id.loadingView;
    public static final int lv_help_list = R.id.lv_help_list;
    public static final int lv_itemload = R.id.lv_itemload;
    public static final int lv_workout_list = R.id.lv_workout_list;
    public static final int noDataView = R.id.noDataView;
    public static final int sp_t_points = R.id.sp_t_points;
    public static final int sv_preq = R.id.sv_preq;
    public static final int tv_create_account = R.id.tv_create_account;
    public static final int tv_forgot_pwd = R.id.tv_forgot_pwd;
    public static final int tv_off_details = R.id.tv_off_details;
    public static final int tv_off_title = R.id.tv_off_title;
}
