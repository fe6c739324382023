/*
 * Shows one piece of exercise content from the launching intent: a title, an HTML description and
 * an optional image loaded with Glide, between top and bottom banners. onCreate first builds the
 * API service, the two Encryptor instances and the Loadapp settings from intent extras. It then
 * fills the inherited jsonObject with user_gen_id, key_a and token, inflates the layout and passes
 * all of these to AdManager.setupBanners. Views are fetched through findCachedView, which keeps
 * findViewById results in a map. Back and up navigation both build an intent with the same extras,
 * go to WorkoutActivity or MainActivity, and finish this activity.
 */
package com.misarix.dzonefitnesshub.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.misarix.dzonefitnesshub.ConnectionApi.ApiInterface;
import com.misarix.dzonefitnesshub.Model.Loadapp;
import com.misarix.dzonefitnesshub.R;

import androidx.appcompat.app.ActionBar;

import app.ads.AdManager;
import app.ads.CommonHelper;
import app.base.BaseActivity;
import app.crypto.Encryptor;

import java.util.HashMap;

import org.json.JSONException;

public final class ExerciseDetailsActivity extends BaseActivity {
    /**
     * Map from view id to view, created on first use and filled by findCachedView.
     */
    public HashMap<Integer, View> viewCache;
    public CommonHelper common;
    public Gson gson;

    /**
     * Overwritten in onCreate from the category_id extra and passed on in onBackPressed, so the
     * next screen keeps the category. The launching intent must carry category_id, because
     * onCreate calls toString on the extra and a missing value throws NullPointerException.
     */
    public String categoryId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The try block catches the JSONException that jsonObject.put may throw and rethrows it
        // unchecked through sneakyThrow.
        try {
            super.onCreate(savedInstanceState);



            common = new CommonHelper();
            gson = new Gson();

            //api
            this.apiService =
                    this.common.createApiService(this, this.getIntent().getStringExtra("com_data_a"));
            //encryptor
            this.encryptor = new Encryptor(this.getIntent().getStringExtra("com_data_b"), this.getIntent().getStringExtra("com_data_c"));
            this.decryptor = new Encryptor(this.getIntent().getStringExtra("com_data_d"), this.getIntent().getStringExtra("com_data_e"));
            // The adset extra holds the Loadapp settings as a JSON string, which Gson parses here.
            this.loadapp = this.gson.fromJson(this.getIntent().getStringExtra("adset"), Loadapp.class);

            // jsonObject is not declared in this class, so it comes from BaseActivity; it is
            // filled here before setupBanners receives it.
            jsonObject.put("user_gen_id", getLoadapp().getUser_gen_id());
            jsonObject.put("key_a", common.getPreference(this, "duid"));
            jsonObject.put("token", FirebaseInstanceId.getInstance().getToken());
            //Recieved Data
            this.categoryId = this.getIntent().getStringExtra("category_id").toString();

            // setContentView must run before any findCachedView call, because findViewById finds
            // nothing until the layout is inflated.
            this.setContentView(R.layout.activity_exercise_details);
            AdManager adManager = new AdManager();
            RelativeLayout topAdView = (RelativeLayout)this.findCachedView(R.id.adView_top);
            RelativeLayout bottomAdView = (RelativeLayout)this.findCachedView(R.id.adView_bottom);
            Button topAdButton = (Button)this.findCachedView(R.id.btn_ad_top);
            Button bottomAdButton = (Button)this.findCachedView(R.id.btn_ad_bottom);
            LinearLayout topAdLayout = (LinearLayout)this.findCachedView(R.id.fl_top_ad);
            LinearLayout bottomAdLayout = (LinearLayout)this.findCachedView(R.id.fl_bottom_ad);
            Loadapp appData = this.getLoadapp();
            Encryptor encryptor = this.encryptor;
            // These three checks throw NullPointerException before setupBanners is called if any
            // dependency is null.
            if (encryptor == null) {
                throw new NullPointerException();
            } else {
                Encryptor decryptor = this.decryptor;
                if (decryptor == null) {
                    throw new NullPointerException();
                } else {
                    ApiInterface apiService = this.apiService;
                    if (apiService == null) {
                        throw new NullPointerException();
                    } else {
                        adManager.setupBanners(this, topAdView, bottomAdView, topAdButton, bottomAdButton, topAdLayout, bottomAdLayout, appData, encryptor, decryptor, apiService, jsonObject);
                        // hideLoadingViews is inherited and is called again from onPause.
                        hideLoadingViews();

                        ActionBar actionBar = this.getSupportActionBar();
                        // The activity's theme must supply an action bar; without one onCreate
                        // throws here and no content is shown.
                        if (actionBar == null) {
                            throw new NullPointerException();
                        } else {
                            actionBar.setDisplayHomeAsUpEnabled(true);

                            //data
                            TextView titleView = (TextView)this.findCachedView(R.id.tv_content_title);
                            titleView.setText(this.getIntent().getStringExtra("co_title"));
                            TextView descriptionView = (TextView)this.findCachedView(R.id.tv_content_description);
                            // co_des is read as HTML, so its markup shows as styled text instead
                            // of literal tags.
                            descriptionView.setText(Html.fromHtml(this.getIntent().getStringExtra("co_des")));

                            //View image content
                            ImageView img_content = null;
                            int visibility = View.VISIBLE;
                            // With a co_img value, Glide loads it into iv_content and the view
                            // stays visible. Without one, iv_content is set to GONE, so no empty
                            // space is left for it.
                            if (this.getIntent().getStringExtra("co_img") != null) {
                                Glide.with(this).load(this.getIntent().getStringExtra("co_img")).into((ImageView)this.findCachedView(R.id.iv_content));
                                img_content = (ImageView)this.findCachedView(R.id.iv_content);
                                visibility = View.VISIBLE;
                            }
                            else{
                                img_content = (ImageView)this.findCachedView(R.id.iv_content);
                                visibility =  View.GONE;
                            }

                            img_content.setVisibility(visibility);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this
            // branch ends.
            throw sneakyThrow(e);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back logic, so both paths carry the same extras.
        this.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // MainActivity is the default target. A data extra switches it to WorkoutActivity with
        // data and position, and position is 0 when absent.
        Intent intent = new Intent(this, MainActivity.class);
        if(this.getIntent().getStringExtra("data") != null){
            intent = new Intent(this, WorkoutActivity.class);
            Intent currentIntent = this.getIntent();
            intent.putExtra("com_data_a", currentIntent.getStringExtra("com_data_a"));
            intent.putExtra("com_data_b", currentIntent.getStringExtra("com_data_b"));
            intent.putExtra("com_data_c", currentIntent.getStringExtra("com_data_c"));
            intent.putExtra("com_data_d", currentIntent.getStringExtra("com_data_d"));
            intent.putExtra("com_data_e", currentIntent.getStringExtra("com_data_e"));
            intent.putExtra("adset", currentIntent.getStringExtra("adset"));
            intent.putExtra("data", this.getIntent().getStringExtra("data"));
            intent.putExtra("position", this.getIntent().getIntExtra("position", 0));
        }
        // These extras are copied for whichever target was chosen, so both screens get com_data_a
        // to com_data_e, adset and category_id.
        Intent sourceIntent  = this.getIntent();
        intent.putExtra("com_data_a", sourceIntent.getStringExtra("com_data_a"));
        intent.putExtra("com_data_b", sourceIntent.getStringExtra("com_data_b"));
        intent.putExtra("com_data_c", sourceIntent.getStringExtra("com_data_c"));
        intent.putExtra("com_data_d", sourceIntent.getStringExtra("com_data_d"));
        intent.putExtra("com_data_e", sourceIntent.getStringExtra("com_data_e"));
        intent.putExtra("adset", sourceIntent.getStringExtra("adset"));
        intent.putExtra("category_id",this.categoryId);
        startActivity(intent);
        // finish removes this screen, so going back from the target does not return here.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoadingViews();
    }

    @Override
    public View findCachedView(int id) {
        // Example: the first call for R.id.iv_content creates the map, misses, calls findViewById
        // and stores the view, and later calls return the stored view. A null result is stored
        // too, but get returns null for it, so that id is searched again on every call.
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
        // The type parameter is inferred at the call site and the cast to it is erased, so the
        // original checked exception propagates without a throws clause.
        throw (T) thrown;
    }
}
