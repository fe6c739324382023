/*
 * Hosts the account screens in the fl_join container and switches between JoinFragment,
 * CreateFragment and ResetPasswordFragment through showFragment. onCreate rebuilds the API
 * service, the Encryptor pair, the Loadapp settings and jsonObject from intent extras, as
 * ExerciseDetailsActivity does, then shows position 0. currentFragment records which screen is
 * showing and drives onBackPressed. Back from any other screen returns to JoinFragment, while back
 * from JoinFragment starts MainActivity with the extras forwarded and finishes. showFragment needs
 * fragmentManager, which onCreate sets before the first call.
 */
package com.misarix.dzonefitnesshub.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.misarix.dzonefitnesshub.Model.Loadapp;
import com.misarix.dzonefitnesshub.R;

import app.ads.CommonHelper;
import app.account.CreateFragment;
import app.account.JoinFragment;
import app.account.ResetPasswordFragment;
import app.base.BaseActivity;
import app.crypto.Encryptor;

import java.util.HashMap;

import org.json.JSONException;

public final class JoinActivity extends BaseActivity {
    public HashMap<Integer, View> viewCache;
    /**
     * Set by showFragment to the fragment now shown; onBackPressed checks its class, so it must be
     * non-null once onCreate has finished.
     */
    public Fragment currentFragment;
    public FragmentManager fragmentManager;

    public CommonHelper common;
    public Gson gson;

    /**
     * Read from the category_id extra in onCreate, which throws if the extra is missing, and
     * forwarded to MainActivity on back.
     */
    public String categoryId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);



            common = new CommonHelper();
            gson = new Gson();
            // Must be set before showFragment(0) below, which throws NullPointerException on a
            // null manager.
            this.fragmentManager = this.getSupportFragmentManager();

            //api
            this.apiService =
                    this.common.createApiService(this, this.getIntent().getStringExtra("com_data_a"));
            //encryptor
            this.encryptor = new Encryptor(this.getIntent().getStringExtra("com_data_b"), this.getIntent().getStringExtra("com_data_c"));
            this.decryptor = new Encryptor(this.getIntent().getStringExtra("com_data_d"), this.getIntent().getStringExtra("com_data_e"));
            this.loadapp = this.gson.fromJson(this.getIntent().getStringExtra("adset"), Loadapp.class);

            jsonObject.put("user_gen_id", getLoadapp().getUser_gen_id());
            jsonObject.put("key_a", common.getPreference(this, "duid"));
            jsonObject.put("token", FirebaseInstanceId.getInstance().getToken());
            //Recieved Data
            this.categoryId = this.getIntent().getStringExtra("category_id").toString();


            setContentView(R.layout.activity_join);

            this.hideLoadingViews();
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar == null) {
                throw new NullPointerException();
            } else {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // On this first call currentFragment is still null, so showFragment takes the
                // fade-in branch, which also adds to the back stack.
                this.showFragment(0);
            }
        } catch (JSONException e) {
            // Rethrows the JSONException from jsonObject.put as unchecked.
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = this.currentFragment;
        // currentFragment is set in onCreate by showFragment(0), so this only throws if back
        // arrives before that call has run.
        if (fragment == null) {
            throw new NullPointerException();
        } else {
            // Example: back from CreateFragment or ResetPasswordFragment returns to JoinFragment,
            // and a second back, now on JoinFragment, leaves for MainActivity.
            if (!fragment.getClass().equals(JoinFragment.class)) {
                this.showFragment(0);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                Intent currentIntent = this.getIntent();
                intent.putExtra("com_data_a", currentIntent.getStringExtra("com_data_a"));
                intent.putExtra("com_data_b", currentIntent.getStringExtra("com_data_b"));
                intent.putExtra("com_data_c", currentIntent.getStringExtra("com_data_c"));
                intent.putExtra("com_data_d", currentIntent.getStringExtra("com_data_d"));
                intent.putExtra("com_data_e", currentIntent.getStringExtra("com_data_e"));
                intent.putExtra("adset", currentIntent.getStringExtra("adset"));
                intent.putExtra("category_id",this.categoryId);
                startActivity(intent);
                finish();

            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Repeats the hideLoadingViews call from onCreate on every pause.
        this.hideLoadingViews();
    }

    /**
     * Position 0 shows JoinFragment, 1 shows CreateFragment and 2 shows ResetPasswordFragment; any
     * other value returns without changing anything.
     */
    public final void showFragment(int position) {
        FragmentTransaction transaction;
        switch (position) {
            case 0:
                Fragment previousFragment = this.currentFragment;
                // A previous fragment means this is a return from another screen. The fragment
                // slides in from the left, is committed at once and the method returns, with no
                // back stack entry.
                if (previousFragment != null) {
                    this.currentFragment = new JoinFragment();
                    FragmentManager manager = this.fragmentManager;
                    if (manager == null) {
                        throw new NullPointerException();
                    }

                    FragmentTransaction backTransaction = manager.beginTransaction();
                    backTransaction.setCustomAnimations(R.anim.left_enter, R.anim.right_out);
                    backTransaction.replace(R.id.fl_join, new JoinFragment());
                    backTransaction.commit();
                    return;

                } else {
                    // On the first call the fragment fades in and is added to the back stack; its
                    // commit happens after the switch.
                    this.currentFragment = new JoinFragment();
                    FragmentManager manager = this.fragmentManager;

                    if (manager == null) {
                        throw new NullPointerException();
                    }

                    transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                    Fragment fragment = this.currentFragment;
                    if (fragment == null) {
                        throw new NullPointerException();
                    }
                    transaction.replace(R.id.fl_join,fragment);
                    transaction.addToBackStack(null);

                }
                break;
            // Cases 1 and 2 slide forward with right_enter and left_out and replace without a back
            // stack entry, so leaving them depends on onBackPressed calling showFragment(0).
            case 1:
                this.currentFragment = new CreateFragment();
                if (this.fragmentManager == null) {
                    throw new NullPointerException();
                }
                transaction = this.fragmentManager.beginTransaction();

                transaction.setCustomAnimations(R.anim.right_enter, R.anim.left_out);
                if (this.currentFragment == null) {
                    throw new NullPointerException();
                }
                transaction.replace(R.id.fl_join,this.currentFragment);

                break;
            case 2:
                this.currentFragment = new ResetPasswordFragment();
                if (this.fragmentManager == null) {
                    throw new NullPointerException();
                }
                transaction = this.fragmentManager.beginTransaction();

                transaction.setCustomAnimations(R.anim.right_enter, R.anim.left_out);
                if (this.currentFragment == null) {
                    throw new NullPointerException();
                }
                transaction.replace(R.id.fl_join, this.currentFragment);
                break;
            default:
                return;
        }

        // Only cases 1 and 2 and the first-call branch of case 0 reach this commit; the other
        // branch of case 0 commits and returns earlier.
        transaction.commit();
    }

    @Override
    public View findCachedView(int id) {
        // The same per-id cache as in ExerciseDetailsActivity; an id with no view is searched
        // again on each call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
