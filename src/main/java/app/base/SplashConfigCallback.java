package app.base;

import android.os.Handler;
import android.widget.Toast;

import app.crypto.Encryptor;

import com.google.gson.Gson;
import com.misarix.dzonefitnesshub.Activity.SplashActivity;
import com.misarix.dzonefitnesshub.Model.CommonResponse;
import com.misarix.dzonefitnesshub.Model.Ui_ads;
import com.misarix.dzonefitnesshub.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the splash config request. It decrypts the response data, parses it into
 * Ui_ads, and then either continues startup or shows the message the config returned.
 */
public final class SplashConfigCallback implements Callback<CommonResponse> {
    
    public final SplashActivity activity;
    public final Ref.ObjectRef<Encryptor> cryptoHolder;
    
    @Override public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        }
        
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        
        try {
            // Nothing runs while the activity is not resumed, so a response that arrives after the
            // user has left shows no toast and starts nothing.
            if (activity.resumed) {
                CommonResponse body = response.body();
                // A null body throws into the outer catch, which shows the generic failure toast.
                if (body == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                
                String data = body.getData();
                String str = "";
                
                // A decrypt failure is only logged, and parsing below then runs on the empty
                // starting value of str.
                try {
                    Encryptor decryptor = cryptoHolder.element;
                    if (decryptor == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    byte[] bytes = decryptor.decrypt(data);
                    str = new String(bytes, Charsets.UTF_8);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                
                // The stored "duid" value is copied into requestJson under "key_a" only when one
                // has been saved.
                if (activity.getCommon().getPreference(activity, "duid") != null) activity.requestJson.put("key_a", activity.getCommon().getPreference(activity, "duid"));
                
                SplashActivity splashActivity = activity;
                Gson gson = splashActivity.gson;
                if (gson == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gson");
                    throw null;
                }
                
                Object json = gson.fromJson(str, Ui_ads.class);
                Intrinsics.checkExpressionValueIsNotNull(json, "gson!!.fromJson(main_dec…pted, Ui_ads::class.java)");
                splashActivity.uiAds = (Ui_ads) json;
                
                Boolean flag = activity.getUiAds().getFlag();
                if (flag == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                
                // Only a true flag rebuilds apiService from the config's data and continues. A
                // false flag shows getMsg() as a long toast instead.
                if (flag.booleanValue()) {
                    SplashActivity splashActivity2 = activity;
                    splashActivity2.apiService = splashActivity2.getCommon().createApiService(splashActivity2, activity.getUiAds().getData());
                    // Waits nextStepDelay ms, then runs on the UI thread. With no saved "n_login" it
                    // requests location; otherwise it goes straight to submitAds.
                    new Handler().postDelayed(new Runnable() {
                        @Override public final void run() {
                            activity.runOnUiThread(new Runnable() {
                                @Override public final void run() {
                                    if (activity.getCommon().getPreference(activity, "n_login") == null) {
                                        SplashActivity.requestLocation(activity);
                                    } else {
                                        activity.submitAds();
                                    }
                                }
                            });
                        }
                    }, activity.nextStepDelay);
                    return;
                }
                
                Toast.makeText(activity, activity.getUiAds().getMsg(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            
            SplashActivity splashActivity = activity;
            if (splashActivity.resumed) Toast.makeText(splashActivity, splashActivity.getString(R.string.failure_error), Toast.LENGTH_LONG).show();
        }
    }
    
    @Override public void onFailure(Call<CommonResponse> call, Throwable t) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(call, "call");
            throw null;
        }
        
        if (t == null) {
            Intrinsics.checkNotNullParameter(t, "t");
            throw null;
        }
        
        t.printStackTrace();
        
        SplashActivity splashActivity = activity;
        if (splashActivity.resumed) Toast.makeText(splashActivity, splashActivity.getString(R.string.failure_error), Toast.LENGTH_LONG).show();
    }
    
    public SplashConfigCallback(SplashActivity activity, Ref.ObjectRef<Encryptor> cryptoHolder) {
        this.activity = activity;
        this.cryptoHolder = cryptoHolder;
    }
}
