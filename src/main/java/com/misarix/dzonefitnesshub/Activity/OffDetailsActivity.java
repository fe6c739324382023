/*
 * Shows a bonus offer screen whose title, details and image come from the Loadapp parsed from the
 * "adset" extra, with a share button. onCreate first sets up the same shared request state as the
 * other activities: an API service, two Encryptor instances, and a jsonObject holding user_gen_id,
 * key_a and the Firebase token, without uid. Both the up arrow and the back button pass the launch
 * extras back to NotificationActivity with a from_off flag and close this screen.
 */
package com.misarix.dzonefitnesshub.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.misarix.dzonefitnesshub.Model.Loadapp;
import com.misarix.dzonefitnesshub.R;

import app.ViewIds;
import app.ads.CommonHelper;
import app.base.BaseActivity;
import app.base.ShareClickListener;
import app.crypto.Encryptor;

import java.util.HashMap;

import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

public final class OffDetailsActivity extends BaseActivity {
    /**
     * Created lazily by findCachedView and maps a view id to the view it found.
     */
    public HashMap<Integer, View> viewCache;
    public Gson gson;
    public CommonHelper common;

    @Override
    public boolean onSupportNavigateUp() {
        // Routing the up arrow through onBackPressed makes both exits build the same
        // NotificationActivity intent.
        this.onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.common = new CommonHelper();
            this.gson = new Gson();
            this.apiService = common.createApiService(this, this.getIntent().getStringExtra("com_data_a"));
            String dataB = this.getIntent().getStringExtra("com_data_b");
            String dataC = this.getIntent().getStringExtra("com_data_c");
            this.encryptor = new Encryptor(dataB, dataC);
            String dataD = this.getIntent().getStringExtra("com_data_d");
            String dataE = this.getIntent().getStringExtra("com_data_e");
            this.decryptor = new Encryptor(dataD, dataE);
            this.loadapp = gson.fromJson(this.getIntent().getStringExtra("adset"), Loadapp.class);
            this.jsonObject.put("user_gen_id", this.getLoadapp().getUser_gen_id());
            // Unlike ManageActivity, no "uid" entry is added here.
            this.jsonObject.put("key_a", this.common.getPreference(this, "duid"));

            this.jsonObject.put("token", FirebaseInstanceId.getInstance().getToken());

            // Replaces the field's empty default, possibly with null when the extra is absent.
            categoryId = this.getIntent().getStringExtra("category_id");
            this.setContentView(R.layout.activity_off);
            ActionBar actionBar = this.getSupportActionBar();
            // Turns on the up arrow, whose press arrives in onSupportNavigateUp.
            actionBar.setDisplayHomeAsUpEnabled(true);
            Button shareButton = (Button) this.findCachedView(ViewIds.btn_share);
            shareButton.setOnClickListener(new ShareClickListener(this));
            TextView textView = (TextView) this.findCachedView(ViewIds.tv_off_title);
            textView.setText(this.getLoadapp().getBonus_offer_title());
            textView = (TextView) this.findCachedView(ViewIds.tv_off_details);
            textView.setText(this.getLoadapp().getBonus_offer_details());
            GifImageView imageView = (GifImageView) this.findCachedView(ViewIds.iv_off_image);
            // Glide shows the logo_anim drawable while the offer image loads into the
            // GifImageView.
            Glide.with(this).load(this.getLoadapp().getBonus_offer_image()).placeholder(R.drawable.logo_anim).into(imageView);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.hideLoadingViews();
    }

    @Override
    public void onBackPressed() {
        // Copies the six extras received at launch, so NotificationActivity can rebuild its own
        // state from them.
        Intent intent = new Intent(this, NotificationActivity.class);
        Intent currentIntent = this.getIntent();
        String extra = currentIntent.getStringExtra("com_data_a");
        intent.putExtra("com_data_a", extra);
        extra = currentIntent.getStringExtra("com_data_b");
        intent.putExtra("com_data_b", extra);
        extra = currentIntent.getStringExtra("com_data_c");
        intent.putExtra("com_data_c", extra);
        extra = currentIntent.getStringExtra("com_data_d");
        intent.putExtra("com_data_d", extra);
        extra = currentIntent.getStringExtra("com_data_e");
        intent.putExtra("com_data_e", extra);
        extra = currentIntent.getStringExtra("adset");
        intent.putExtra("adset", extra);
        intent.putExtra("category_id", this.categoryId);
        // The from_off flag of 1 tells NotificationActivity which screen it came back from, and
        // finish() drops this one from the task.
        intent.putExtra("from_off", 1);
        this.startActivity(intent);
        this.finish();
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
        // Erasure turns the cast into a no-op, so the checked exception is rethrown as is.
        throw (T) thrown;
    }

    /**
     * Sent back to NotificationActivity in onBackPressed.
     */
    public String categoryId = "";
}
