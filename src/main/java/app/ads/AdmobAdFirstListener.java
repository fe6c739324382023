package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.misarix.dzonefitnesshub.Model.AdAccountDetails;

import kotlin.jvm.internal.Intrinsics;

/**
 * AdMob listener for the top banner. It counts clicks per date, reports stats with first argument
 * 0, and shows or hides topBannerHolder.
 */
public final class AdmobAdFirstListener extends AdListener {
    
    public final AdManager adHost;
    public final AdAccountDetails accountDetails;
    
    @Override public void onAdFailedToLoad(int i) {
        LinearLayout linearLayout = adHost.topBannerHolder;
        if (linearLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        
        // The failed banner takes no space.
        linearLayout.setVisibility(View.GONE);
        
        // While topPending is set, a failure still reports the load stat for this account.
        if (adHost.topPending) {
            String accountId = accountDetails.getAd_account_id();
            if (accountId == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            
            adHost.sendStatsIfAllowed(0, accountId, 0, 1, 0, 0);
        }
        
        // When a bottom ad is active from the same account, topPending is set.
        if (adHost.bottomAdCount > 0 && accountDetails.equals(adHost.getBottomAccount())) {
            if (!adHost.topPending) adHost.topPending = true;
        }
    }
    
    @Override public void onAdLoaded() {
        LinearLayout linearLayout = adHost.topBannerHolder;
        if (linearLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        
        // The banner appears only after a successful load.
        linearLayout.setVisibility(View.VISIBLE);
        
        String accountId = accountDetails.getAd_account_id();
        if (accountId == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        
        adHost.sendStatsIfAllowed(0, accountId, 0, 1, 0, 0);
        
        if (adHost.bottomAdCount > 0 && accountDetails.equals(adHost.getBottomAccount())) adHost.topPending = true;
    }
    
    @Override public void onAdClicked() {
        adHost.admobTopClicks++;
        // The count is saved under "admob_ad_1" plus date, so each date value keeps its own count.
        adHost.getCommonHelper().setValue(adHost.getActivity(), "admob_ad_1" + adHost.date, adHost.admobTopClicks);
        if (accountDetails == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        
        // Once clicks exceed getBnr_max_click, the top close button becomes visible.
        if (adHost.admobTopClicks > accountDetails.getBnr_max_click()) {
            Button button = adHost.topCloseButton;
            if (button == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            
            button.setVisibility(View.VISIBLE);
        }
        
        String accountId = accountDetails.getAd_account_id();
        if (accountId == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        
        // The fifth argument 1 marks a click, unlike the fourth-argument load stat.
        adHost.sendStatsIfAllowed(0, accountId, 0, 0, 1, 0);
        
        adHost.getCommonHelper().remove(adHost.getActivity(), adHost.appCountKey);
        Activity activity = adHost.getActivity();
        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }
        
        // Store the installed app count on first click, drop it again on the next one
        int size = activity.getPackageManager().getInstalledApplications(0).size();
        if (new CommonHelper().getPreference(activity, "com_app_count") == null) {
            new CommonHelper().setValue(activity, "com_app_count", size);
        } else {
            // A stored value that is not an integer throws here before the key is removed.
            Integer.parseInt(String.valueOf(new CommonHelper().getPreference(activity, "com_app_count")));
            activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().remove("com_app_count").commit();
        }
        
        CommonHelper helper = adHost.getCommonHelper();
        Activity activity2 = adHost.getActivity();
        String key = adHost.adAccountPosKey;
        String clickedAccountId = accountDetails.getAd_account_id();
        if (clickedAccountId == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        
        // Records which account was clicked and sets adTypeKey to "0".
        helper.setValue(activity2, key, clickedAccountId);
        adHost.getCommonHelper().setValue(adHost.getActivity(), adHost.adTypeKey, "0");
    }
    
    public AdmobAdFirstListener(AdManager adHost, AdAccountDetails accountDetails) {
        this.adHost = adHost;
        this.accountDetails = accountDetails;
    }
}
