/*
 * Drives the app's account, points and referral-tree screens end to end under Robolectric. It
 * presses real views and checks EditText errors, snackbar texts, list rows and stored preferences.
 * Users and setup requests go straight to the server through post, which encrypts each body with
 * the app's cipher_key and cipher_iv resources, so each test starts from known accounts and ref
 * codes. Screens are reached the way a user reaches them: startApp, the join screen, then
 * ManageActivity's bottom tabs. Server replies come asynchronously, so each step waits on waitFor
 * or waitForSnackbar instead of asserting at once.
 */
package com.misarix.dzonefitnesshub;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.misarix.dzonefitnesshub.Activity.JoinActivity;
import com.misarix.dzonefitnesshub.Activity.MainActivity;
import com.misarix.dzonefitnesshub.Activity.ManageActivity;

import app.account.PReqFragment;
import app.ads.CommonHelper;
import app.crypto.Encryptor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Account (join, create, reset password and their field checks), points (balance, redeem rules,
 * sendPReq, paged history) and the referral tree (members, drill down, level limit, back, paging).
 */
public class AccountTest extends AppTest {
    /**
     * Every account createUser makes gets this password, and joinAs types it, so any test user can
     * join.
     */
    private static final String PWD = "secret1";

    // ---------------------------------------------------------------- account (job 9)

    @Test
    public void createAccountOpensManageAsTheNewUser() {
        // The stored uid, ref code and name show that the app kept the user the server made, and
        // the server's state shows the number was sent.
        ManageActivity manage = createAccount(startApp());
        assertEquals("1", pref("uid"));
        assertEquals("ASH1001", pref("ref"));
        assertEquals("Asha", pref("name"));
        assertEquals("Workouts", String.valueOf(manage.getTitle()));
        assertTrue(server.state().contains("\"number\":\"9876543210\""));
    }

    @Test
    public void resetPasswordThenJoinWithItOpensManage() throws Exception {
        // Ravi starts with PWD; the reset below replaces it with newpass.
        createUser("Ravi", "9000000001", null);
        JoinActivity join = openJoin();
        click(join, R.id.tv_forgot_pwd);
        fill(join, R.id.et_number, "9000000001", R.id.et_pwd, "newpass", R.id.et_con_pwd, "newpass");
        click(join, R.id.btn_reset_pwd);
        waitForSnackbar(join, "Password changed, please join");
        // After a reset the screen returns to the join form, so btn_join must exist before the
        // fields are filled again.
        waitFor("the join screen", () -> join.findViewById(R.id.btn_join) != null);
        fill(join, R.id.et_number, "9000000001", R.id.et_pwd, PWD);
        // Joining with the old PWD must now fail, which proves the old password no longer works.
        click(join, R.id.btn_join);
        waitForSnackbar(join, "Invalid number or password");
        fill(join, R.id.et_pwd, "newpass");
        click(join, R.id.btn_join);
        follow(join, ManageActivity.class);
        assertEquals("RAV1001", pref("ref"));
        // The password used to join is what the app keeps under pwd.
        assertEquals("newpass", pref("pwd"));
    }

    /** The join, create and reset checks: each marks its field and sends nothing. */
    @Test
    public void fieldChecksMarkTheFieldAndSendNothing() {
        JoinActivity join = openJoin();
        check(join, R.id.btn_join, R.id.et_number, "Enter number", R.id.et_number, "", R.id.et_pwd, "");
        // Each check sets only the fields it lists, so the others keep their text from earlier
        // checks: et_pwd is still empty from the line above, hence Enter password.
        check(join, R.id.btn_join, R.id.et_pwd, "Enter password", R.id.et_number, "9876543210");
        // 987654321 has nine digits, one short of a valid number, while PWD passes the password
        // check.
        check(join, R.id.btn_join, R.id.et_number, "Enter valid Number", R.id.et_number, "987654321", R.id.et_pwd, PWD);
        // 12345 is five characters, under the six required.
        check(join, R.id.btn_join, R.id.et_pwd, "Enter atleast 6-digits password", R.id.et_number, "9876543210", R.id.et_pwd, "12345");

        click(join, R.id.tv_create_account);
        int create = R.id.btn_create;
        check(join, create, R.id.et_name, "Enter name");
        check(join, create, R.id.et_number, "Enter number", R.id.et_name, "Asha");
        check(join, create, R.id.et_pwd, "Enter password", R.id.et_number, "9876543210");
        // A digit in the name fails the alphabet check even though every field is filled.
        check(join, create, R.id.et_name, "Please enter alphabets only.", R.id.et_name, "Asha 2", R.id.et_pwd, PWD);
        // Asha Kumari is 11 characters, one over the limit of 10; Asha K on the next line has six
        // and passes, so a space is accepted.
        check(join, create, R.id.et_name, "Name is max 10 character.", R.id.et_name, "Asha Kumari");
        check(join, create, R.id.et_number, "Enter valid Number", R.id.et_name, "Asha K", R.id.et_number, "987654321");
        check(join, create, R.id.et_pwd, "Enter atleast 6-digits password", R.id.et_number, "9876543210", R.id.et_pwd, "12345");
        fill(join, R.id.et_pwd, PWD);
        click(join, create);
        // With every field valid, the unticked terms box is the last thing that stops the request.
        waitForSnackbar(join, "Please check terms and condition");

        // Back leaves the create form for the join form before reset is opened.
        join.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(join, R.id.tv_forgot_pwd);
        int reset = R.id.btn_reset_pwd;
        check(join, reset, R.id.et_number, "Enter number");
        check(join, reset, R.id.et_pwd, "Enter password", R.id.et_number, "9876543210");
        check(join, reset, R.id.et_con_pwd, "Enter confirm password", R.id.et_pwd, PWD);
        // 98765.3210 has ten characters but contains a dot, so length alone does not make a number
        // valid.
        check(join, reset, R.id.et_number, "Enter valid Number", R.id.et_number, "98765.3210", R.id.et_con_pwd, PWD);
        check(join, reset, R.id.et_con_pwd, "Password doesn't match", R.id.et_number, "9876543210", R.id.et_con_pwd, "secret2");
        // Matching passwords still fail when they are shorter than six.
        check(join, reset, R.id.et_pwd, "Enter atleast 6-digits password", R.id.et_pwd, "12345", R.id.et_con_pwd, "12345");
        // The empty user list and the absence of any started screen show that no failed check
        // reached the server or navigated.
        assertTrue(server.state().contains("\"users\":[]"));
        assertNull(shadowOf(join).peekNextStartedActivity());
    }

    /** A reply that arrives after the user left the screen is dropped: join, create, reset, workouts, points, tree. */
    @Test
    public void repliesAfterTheScreenIsLeftAreDropped() throws Exception {
        createUser("Ravi", "9000000001", null);
        JoinActivity join = openJoin();
        Intent joinIntent = join.getIntent();
        fill(join, R.id.et_number, "9000000001", R.id.et_pwd, PWD);
        leaveBeforeReply(join, R.id.btn_join);
        // A destroyed activity cannot be reused, so a fresh JoinActivity is built from the saved
        // intent for the next case.
        join = Robolectric.buildActivity(JoinActivity.class, joinIntent).setup().get();
        click(join, R.id.tv_create_account);
        fill(join, R.id.et_name, "Asha", R.id.et_number, "9876543210", R.id.et_pwd, PWD);
        // The terms box is ticked so the create request is really sent rather than stopped by the
        // local check.
        click(join, R.id.cb_terms_conditions);
        leaveBeforeReply(join, R.id.btn_create);
        join = Robolectric.buildActivity(JoinActivity.class, joinIntent).setup().get();
        click(join, R.id.tv_forgot_pwd);
        fill(join, R.id.et_number, "9000000001", R.id.et_pwd, "newpass", R.id.et_con_pwd, "newpass");
        leaveBeforeReply(join, R.id.btn_reset_pwd);

        ManageActivity manage = joinWithReferrals(1);
        // The workout list is asked for as the screen starts.
        ActivityController<ManageActivity> starting = Robolectric.buildActivity(ManageActivity.class, manage.getIntent()).create().start();
        leaveBeforeReply(starting.get(), 0);
        // Each case builds a new ManageActivity because leaveBeforeReply destroyed the one before.
        leaveBeforeReply(manage = Robolectric.buildActivity(ManageActivity.class, manage.getIntent()).setup().get(), R.id.action_point);
        manage = Robolectric.buildActivity(ManageActivity.class, manage.getIntent()).setup().get();
        // The points tab is left to load fully, so only the redeem request is pending when that
        // screen closes.
        openTab(manage, R.id.action_point, 2);
        leaveBeforeReply(manage, R.id.btn_preq);
        leaveBeforeReply(Robolectric.buildActivity(ManageActivity.class, manage.getIntent()).setup().get(), R.id.action_tree);
    }

    // ---------------------------------------------------------------- points (job 11)

    @Test
    public void pointsShowBalanceAmountsHistoryAndSendTheFirstRequest() throws Exception {
        ManageActivity manage = joinWithReferrals(3);
        View points = openTab(manage, R.id.action_point, 4);
        assertEquals("40000", text(points, R.id.tv_points));
        Spinner amounts = points.findViewById(R.id.sp_t_points);
        assertEquals("10000 Points = ₹0.2", amounts.getAdapter().getItem(0));
        assertEquals("50000 Points = ₹1", amounts.getAdapter().getItem(2));
        screenshot(manage, "points");
        // With no spinner selection, position 0 (10000 points) is requested, so the balance drops
        // from 40000 to 30000 and the history grows from 4 rows to 5.
        click(manage, R.id.btn_preq);
        waitForSnackbar(manage, "Redeem request submitted");
        waitFor("the new balance", () -> "30000".equals(text(points, R.id.tv_points)));
        waitFor("the request in the history", () -> rows(points.findViewById(R.id.ehlv_req_list)) == 5);

        // With the server gone, a failed request and a failed history page each hide the loader.
        server.stop();
        click(manage, R.id.btn_preq);
        waitForSnackbar(manage, context.getString(R.string.failure_error));
        assertEquals(View.GONE, points.findViewById(R.id.loadingView).getVisibility());
        ((PReqFragment) manage.getSupportFragmentManager().findFragmentById(R.id.fl_manage)).loadPReqPage(20, 20);
        // A failed page load hides the history list as well as the loader.
        waitFor("the history hidden", () -> points.findViewById(R.id.ehlv_req_list).getVisibility() == View.GONE);
        assertEquals(View.GONE, points.findViewById(R.id.loadingView).getVisibility());
    }

    /** The first request must be req_pnts and within the balance; later ones may be any listed amount. */
    @Test
    public void redeemRulesOfThePointsRequest() throws Exception {
        ManageActivity manage = joinWithReferrals(3);
        View points = openTab(manage, R.id.action_point, 4);
        // Position 2 is the 50000-point amount, above the 40000 balance.
        redeem(manage, points, 2, "You don't have enough points");
        // Position 1 is not the 0.2 that a first request must be.
        redeem(manage, points, 1, "Please request with 0.2 point");
        // A refused request leaves the button enabled for another try.
        assertTrue(points.findViewById(R.id.btn_preq).isEnabled());
        // Setup: a first request made earlier, from another device.
        post("preq/sbmt_req", new JSONObject().put("uid", pref("uid")).put("number", "9000000000").put("pnts", "0.2"));
        // Reopening the tab reloads the history, which now has five rows including the earlier
        // request.
        View again = openTab(manage, R.id.action_point, 5);
        // With a first request on record, position 1 is now accepted.
        redeem(manage, again, 1, "Redeem request submitted");
        waitFor("the new balance", () -> "5000".equals(text(again, R.id.tv_points)));
    }

    // ---------------------------------------------------------------- referral tree (job 12)

    @Test
    public void treeListsTheMembersOfTheRefCodeAndDrillsDown() throws Exception {
        // a and b are Amit's and Bina's ref codes: Bina and Chetan join under Amit, Dev under
        // Bina.
        String a = createUser("Amit", "9000000000", null), b = createUser("Bina", "9000000001", a);
        createUser("Chetan", "9000000002", a);
        createUser("Dev", "9000000003", b);
        ManageActivity manage = joinAs("9000000000");
        View tree = openTab(manage, R.id.action_tree, 2);
        assertEquals("AMI1001", text(tree, R.id.tv_ref));
        ListView list = tree.findViewById(R.id.lv_tree_list);
        assertEquals("Bina", rowText(list, 0, R.id.tv_name));
        // Bina's count is 1, for Dev; Chetan has no members, so his count is hidden.
        assertEquals("1", rowText(list, 0, R.id.tv_cnt));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_cnt).getVisibility());
        screenshot(manage, "tree");
        tap(list, 0);
        waitFor("Bina's members", () -> "Dev".equals(rowText(list, 0, R.id.tv_name)));
        // Drilling into Bina stores her ref code as level 1.
        assertEquals("BIN1002", pref("group_level_1"));
    }

    /** Drill-down stops at group_level_limit (3); back pops one level, then the top level. */
    @Test
    public void treeStopsAtTheLevelLimitAndBackPopsALevel() throws Exception {
        String ref = null;
        String[] names = {"Amit", "Bina", "Chetan", "Dev", "Ela"};
        // Each user is created with the previous user's code, which builds the chain Amit, Bina,
        // Chetan, Dev, Ela with one member per level.
        for (int i = 0; i < names.length; i++) ref = createUser(names[i], "900000000" + i, ref);
        ManageActivity manage = joinAs("9000000000");
        ListView list = openTab(manage, R.id.action_tree, 1).findViewById(R.id.lv_tree_list);
        tap(list, 0);
        waitFor("Bina's members", () -> "Chetan".equals(rowText(list, 0, R.id.tv_name)));
        tap(list, 0);
        waitFor("Chetan's members", () -> "Dev".equals(rowText(list, 0, R.id.tv_name)));
        // Dev has Ela under him, but at the level limit his count is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_cnt).getVisibility());
        tap(list, 0);
        waitForSnackbar(manage, context.getString(R.string.no_member));
        // Tapping Dev only shows the no-member message, and the count stays at the two levels
        // already drilled.
        assertEquals("2", pref("group_level_count"));

        // Each back lowers group_level_count by one; at the top level the key is removed, so pref
        // returns null.
        back(manage, "Chetan");
        assertEquals("1", pref("group_level_count"));
        back(manage, "Bina");
        assertNull(pref("group_level_count"));
        // One more back leaves the tree for the workout list.
        manage.onBackPressed();
        waitFor("the workout screen", () -> "Workouts".contentEquals(manage.getTitle()));
    }

    /** Both lists load 20, then the remainder (5 / 4) at the bottom, then nothing more; a no-member tap keeps the tree's rows. */
    @Test
    public void historyAndTreePageOnScrollUpToTheTotal() throws Exception {
        ManageActivity manage = joinWithReferrals(24);
        View points = openTab(manage, R.id.action_point, 20);
        ScrollView scroll = points.findViewById(R.id.sv_preq);
        ListView history = points.findViewById(R.id.ehlv_req_list);
        // The loop runs twice. The first scroll fetches the last 5 history rows, and the second
        // must fetch nothing, which the unchanged 5 from 20 request shows.
        for (int end = 0; end < 2; end++) {
            scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
            // The frame's draw pass, which Robolectric does not run, reports the scroll to the tree observer.
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
            // idleFor advances the main looper 600 ms so that posted or delayed scroll work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            waitFor("25 requests", () -> rows(history) == 25 && points.findViewById(R.id.lv_itemload).getVisibility() == View.GONE);
            // jsonObject holds the fields of the last request sent: 5 records from offset 20.
            assertEquals("5 from 20", manage.jsonObject.getString("no_of_rec") + " from " + manage.jsonObject.getString("start"));
        }

        View members = openTab(manage, R.id.action_tree, 20);
        ListView tree = members.findViewById(R.id.lv_tree_list);
        // The first member has no members of their own, so the tap only shows a snackbar and must
        // leave the 20 rows in place.
        tap(tree, 0);
        waitForSnackbar(manage, context.getString(R.string.no_member));
        for (int end = 0; end < 2; end++) {
            // Scrolling to the last row asks for the next page, and 24 members leave 4 after the
            // first 20.
            tree.smoothScrollToPosition(tree.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            waitFor("24 members", () -> rows(tree) == 24 && members.findViewById(R.id.lv_itemload).getVisibility() == View.GONE);
            assertEquals("4 from 20", manage.jsonObject.getString("no_of_rec") + " from " + manage.jsonObject.getString("start"));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Presses the button (0: none, the screen's own load is pending), closes the screen at once and lets the reply in. */
    private void leaveBeforeReply(Activity screen, int button) throws InterruptedException {
        // Button 0 presses nothing; it is used for a screen whose own start has already sent a
        // request.
        if (button != 0) screen.findViewById(button).performClick();
        // A tab's page is built now, without running the replies already queued.
        ((FragmentActivity) screen).getSupportFragmentManager().executePendingTransactions();
        // Robolectric's shadow keeps the controller that built the activity, which lets the test
        // pause, stop and destroy it in order.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(screen), "controller");
        controller.pause().stop().destroy();
        // 50 rounds of a real 20 ms sleep and 50 ms of looper time give the reply about a second
        // to arrive and run whatever it posts after the destroy.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // No started activity shows that the late reply changed nothing.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    private JoinActivity openJoin() {
        MainActivity main = startApp();
        // Clicking the app name on the main screen opens the join screen.
        click(main, R.id.tv_app_name);
        return follow(main, JoinActivity.class);
    }

    private ManageActivity joinAs(String number) {
        JoinActivity join = openJoin();
        fill(join, R.id.et_number, number, R.id.et_pwd, PWD);
        click(join, R.id.btn_join);
        ManageActivity manage = follow(join, ManageActivity.class);
        // The workout screen's reply must land before another tab replaces it, as a user waits for it.
        waitFor("the workout list", () -> ((ListView) manage.findViewById(R.id.lv_workout_list)).getAdapter() != null);
        return manage;
    }

    /** A user (number 9000000000) joined on the join screen, with n members created with the user's code. */
    private ManageActivity joinWithReferrals(int n) throws Exception {
        String ref = createUser("Amit", "9000000000", null);
        // Members get the numbers 9100000001 up to 9100000000 + n (9100000024 for n = 24), so they
        // never clash with the joined user's 9000000000.
        for (int i = 1; i <= n; i++) createUser("Member", String.valueOf(9100000000L + i), ref);
        return joinAs("9000000000");
    }

    /** Selects a bottom-navigation tab and waits until its list shows the given number of rows. */
    private View openTab(ManageActivity manage, int tab, int rows) {
        click(manage, tab);
        // The fragment is looked up after the click, so the new tab's view is the one returned.
        View root = manage.getSupportFragmentManager().findFragmentById(R.id.fl_manage).requireView();
        // Any tab other than the tree is taken to be points, whose list is the request history.
        int list = tab == R.id.action_tree ? R.id.lv_tree_list : R.id.ehlv_req_list;
        waitFor(rows + " rows", () -> rows(root.findViewById(list)) == rows);
        return root;
    }

    /** Presses back on the tree and waits until the level shown lists first at the top. */
    private void back(ManageActivity manage, String first) {
        manage.onBackPressed();
        // idle runs the work the back press posted before the list is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = manage.getSupportFragmentManager().findFragmentById(R.id.fl_manage).requireView().findViewById(R.id.lv_tree_list);
        // rows > 0 guards rowText, which would fail on a list that is empty or has no adapter.
        waitFor(first + " listed", () -> rows(list) > 0 && first.equals(rowText(list, 0, R.id.tv_name)));
    }

    private void redeem(ManageActivity manage, View points, int amount, String message) {
        ((Spinner) points.findViewById(R.id.sp_t_points)).setSelection(amount);
        // amount is a spinner position, not a points value.
        click(manage, R.id.btn_preq);
        waitForSnackbar(manage, message);
    }

    private void tap(ListView list, int position) {
        // The position is passed as the row id too, and the row view is built fresh through row.
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the given (id, text) pairs, presses the button and checks the error shown on errorField. */
    private void check(JoinActivity join, int button, int errorField, String error, Object... pairs) {
        fill(join, pairs);
        click(join, button);
        // String.valueOf turns an absent error into "null", so the assertion fails. The error is
        // cleared afterwards so that a later check on the same field cannot pass on a stale error.
        assertEquals(error, String.valueOf(((EditText) join.findViewById(errorField)).getError()));
        ((EditText) join.findViewById(errorField)).setError(null);
    }

    private static void fill(Activity activity, Object... pairs) {
        // pairs alternate an Integer view id and its String text; an odd count throws
        // ArrayIndexOutOfBoundsException at the last id.
        for (int i = 0; i < pairs.length; i += 2) ((EditText) activity.findViewById((Integer) pairs[i])).setText((String) pairs[i + 1]);
    }

    private void waitForSnackbar(Activity activity, String text) {
        // Searches every view in the window and passes as soon as any snackbar shows exactly this
        // text.
        waitFor("snackbar " + text, () -> snackbars(activity.getWindow().getDecorView()).contains(text));
    }

    private static List<String> snackbars(View view) {
        List<String> found = new ArrayList<>();
        // A depth-first walk collects the text of every snackbar_text view, so several snackbars
        // shown at once all count.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) found.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(snackbars(((ViewGroup) view).getChildAt(i)));
        return found;
    }

    private static int rows(ListView list) {
        // Returns -1 for a list with no adapter yet, so a wait for 0 rows cannot pass before the
        // data arrives.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so rows that are off screen or not
        // yet laid out can still be read.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private String pref(String key) {
        // Reads preferences through the same helper the app uses; the level test expects null for
        // a removed key.
        return new CommonHelper().getPreference(context, key);
    }

    /** Setup only: an account created at the stand-in server as the create screen does; returns its ref code. */
    private String createUser(String name, String number, String ref) throws Exception {
        // The returned ref_code is what later members pass as ref, and a null ref makes a user
        // with no referrer.
        return post("udes/crat", new JSONObject().put("name", name).put("number", number).put("pwd", PWD).put("ref", ref))
                .getString("ref_code");
    }

    private JSONObject post(String endpoint, JSONObject body) throws Exception {
        Encryptor cipher = new Encryptor(context.getString(R.string.cipher_key), context.getString(R.string.cipher_iv));
        StringBuilder hex = new StringBuilder();
        // Each encrypted byte becomes two lowercase hex digits; a byte of -1 prints as ff because
        // %02x formats a Byte as unsigned.
        for (byte b : cipher.encrypt(body.toString())) hex.append(String.format("%02x", b));
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "api/" + endpoint).openConnection();
        // setDoOutput makes HttpURLConnection send a POST, and the body is the single form field
        // data=<hex>.
        http.setDoOutput(true);
        http.getOutputStream().write(("data=" + hex).getBytes(UTF_8));
        // The reply is JSON whose data field holds the encrypted answer, which is decrypted and
        // parsed as the result.
        String reply = new JSONObject(new String(http.getInputStream().readAllBytes(), UTF_8)).getString("data");
        return new JSONObject(new String(cipher.decrypt(reply), UTF_8));
    }
}
