/*
 * Hosts three fragments behind a bottom navigation bar and decides where the back button leads
 * from each one. onCreate builds shared request state from intent extras: an API service, two
 * Encryptor instances, a Loadapp parsed from the "adset" JSON, and a jsonObject of user ids,
 * stored preferences and the Firebase token. It then selects the workout tab, which runs
 * navigationListener and through it showFragment(0). The listener clears the stored
 * "group_level_count" before each tab switch. onBackPressed reads that preference and the class of
 * currentFragment to reshow the tree, hand off to NotificationActivity, or fall back to the
 * workout tab.
 */
package com.misarix.dzonefitnesshub.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.misarix.dzonefitnesshub.Model.Loadapp;
import com.misarix.dzonefitnesshub.R;

import app.ViewIds;
import app.account.PReqFragment;
import app.account.TreeFragment;
import app.account.WorkoutFragment;
import app.ads.CommonHelper;
import app.base.BaseActivity;
import app.crypto.Encryptor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ManageActivity extends BaseActivity {
    /**
     * Set only by showFragment and still null until the first tab selection in onCreate;
     * onBackPressed reads its class.
     */
    public Fragment currentFragment;

    public FragmentManager fragmentManager;
    public CommonHelper common;
    public Gson gson;
    /**
     * Overwritten in onCreate by the "category_id" extra, which may be null, and passed on to
     * NotificationActivity on back.
     */
    public String categoryId = "";
    /**
     * Created lazily by findCachedView and maps a view id to the view it found.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            this.common = new CommonHelper();
            this.gson = new Gson();
            this.fragmentManager = getSupportFragmentManager();
            // Each of these objects is built from the launching intent's extras, so this activity
            // depends on its caller supplying all of them.
            this.apiService = common.createApiService(this, this.getIntent().getStringExtra("com_data_a"));
            String dataB = this.getIntent().getStringExtra("com_data_b");
            String dataC = this.getIntent().getStringExtra("com_data_c");
            this.encryptor = new Encryptor(dataB, dataC);
            String dataD = this.getIntent().getStringExtra("com_data_d");
            String dataE = this.getIntent().getStringExtra("com_data_e");
            this.decryptor = new Encryptor(dataD, dataE);
            // getLoadapp() reads this parsed object in onCreate and in the Telegram menu handler.
            this.loadapp = this.gson.fromJson(this.getIntent().getStringExtra("adset"), Loadapp.class);
            // JSONObject.put throws the checked JSONException caught below, which is the only
            // reason for the try block.
            this.jsonObject.put("user_gen_id", this.getLoadapp().getUser_gen_id());
            this.jsonObject.put("uid", this.common.getPreference(this, "uid"));
            this.jsonObject.put("key_a", this.common.getPreference(this, "duid"));
            this.jsonObject.put("token", FirebaseInstanceId.getInstance().getToken());
            categoryId = this.getIntent().getStringExtra("category_id");
            this.setContentView(R.layout.activity_manage);
            this.hideLoadingViews();
            // The three lookups return the same cached view; a null tint list keeps the icons' own
            // colours.
            BottomNavigationView navigationView = (BottomNavigationView) this.findCachedView(ViewIds.bnv_manage);
            navigationView.setItemIconTintList(null);
            navigationView = (BottomNavigationView) this.findCachedView(ViewIds.bnv_manage);
            // The listener must be set before setSelectedItemId, or selecting the workout item
            // would not call showFragment and currentFragment would stay null.
            navigationView.setOnNavigationItemSelectedListener(this.navigationListener);
            navigationView = (BottomNavigationView) this.findCachedView(ViewIds.bnv_manage);
            navigationView.setSelectedItemId(R.id.action_workout);
        } catch (JSONException e) {
            // The JSONException escapes unchecked, so onCreate keeps its overridden signature.
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_tel_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Telegram item is handled here; all other items go to the superclass.
        if (item.getItemId() != R.id.action_tel) {
            return super.onOptionsItemSelected(item);
        }

        // Opens the Telegram link only when one is set.
        if (this.getLoadapp().getTelegram_link() != null
                && !this.getLoadapp().getTelegram_link().equals("")
                && !this.getLoadapp().getTelegram_link().equals(null)) {
            Uri uri = Uri.parse(this.getLoadapp().getTelegram_link());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            this.startActivity(intent);
        }

        // Returns true even when no link is set, so the item still counts as handled.
        return true;
    }

    /**
     * Maps 0 to WorkoutFragment, 1 to PReqFragment and 2 to TreeFragment, creating a fresh
     * instance on every call.
     */
    public final void showFragment(int position) {
        // Any other position keeps the current fragment.
        switch (position) {
            case 0:
                this.currentFragment = new WorkoutFragment();
                break;
            case 1:
                this.currentFragment = new PReqFragment();
                break;
            case 2:
                this.currentFragment = new TreeFragment();
        }

        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        Fragment fragment = this.currentFragment;
        // Reached with null only if an unmapped position arrives before any fragment has been
        // shown.
        if (fragment == null) {
            throw new NullPointerException();
        }

        // Swaps the fragment into fl_manage with a fade and records the transaction on the back
        // stack.
        transaction.replace(R.id.fl_manage, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (this.currentFragment.getClass().equals(TreeFragment.class)) {
            // A stored group_level_count marks a nested tree level. A new TreeFragment, shown
            // without the listener that would clear it, pops one level off it.
            if (this.common.getPreference(this, "group_level_count") != null) {
                this.showFragment(2);
                return;
            }
        } else if (this.currentFragment.getClass().equals(WorkoutFragment.class)) {
            // The six extras received at launch, the category id and a from_manage flag of 1 go to
            // NotificationActivity, and finish() removes this screen.
            Intent intent = new Intent(this, NotificationActivity.class);
            Intent currentIntent = this.getIntent();
            intent.putExtra("com_data_a", currentIntent.getStringExtra("com_data_a"));
            intent.putExtra("com_data_b", currentIntent.getStringExtra("com_data_b"));
            intent.putExtra("com_data_c", currentIntent.getStringExtra("com_data_c"));
            intent.putExtra("com_data_d", currentIntent.getStringExtra("com_data_d"));
            intent.putExtra("com_data_e", currentIntent.getStringExtra("com_data_e"));
            intent.putExtra("adset", currentIntent.getStringExtra("adset"));
            intent.putExtra("category_id", this.categoryId);
            intent.putExtra("from_manage", 1);
            this.startActivity(intent);
            this.finish();
            return;
        }
        // Reached from the PReq tab or a top-level tree; selecting the workout item runs the
        // listener, which clears the level count and shows WorkoutFragment.
        BottomNavigationView navigationView = (BottomNavigationView) this.findCachedView(ViewIds.bnv_manage);
        navigationView.setSelectedItemId(R.id.action_workout);
    }

    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Clearing the count here means a tab tap always starts the tree at its top
                    // level, unlike the back path.
                    ManageActivity.this.common.remove(ManageActivity.this, "group_level_count");
                    switch (item.getItemId()) {
                        case R.id.action_point:
                            ManageActivity.this.showFragment(1);
                            return true;
                        case R.id.action_tree:
                            ManageActivity.this.showFragment(2);
                            return true;
                        case R.id.action_workout:
                            ManageActivity.this.showFragment(0);
                            return true;
                        default:
                            // Returning false for an unknown id leaves that item unselected.
                            return false;
                    }
                }
            };

    @Override
    public void onPause() {
        // Loading views are hidden on every pause so none stay visible on return.
        this.hideLoadingViews();
        super.onPause();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
