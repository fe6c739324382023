package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.misarix.dzonefitnesshub.Model.AdAccountDetails;

import kotlin.jvm.internal.Intrinsics;

/**
 * Audience Network listener for the top banner. It counts clicks per date, reports load and click
 * stats for its account, and shows or hides topBannerHolder.
 */
public final class FbAdFirstListener extends AbstractAdListener {
    
    public final AdManager adHost;
    public final AdAccountDetails accountDetails;
    
    @Override public void onAdClicked(Ad ad) {
        super.onAdClicked(ad);
        
        adHost.fbTopClicks++;
        // The count is saved under "fb_ad_1" plus date, so each date value keeps its own count.
        adHost.getCommonHelper().setValue(adHost.getActivity(), "fb_ad_1" + adHost.date, adHost.fbTopClicks);
        
        if (accountDetails == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        
        // Once clicks exceed getBnr_max_click, the close button becomes visible. For example, a
        // max of 3 shows it on the fourth click.
        if (adHost.fbTopClicks > accountDetails.getBnr_max_click()) {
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
        
        // The first argument is 1 for this network, and the fifth argument 1 marks a click.
        adHost.sendStatsIfAllowed(1, accountId, 0, 0, 1, 0);
        
        Activity activity, activity2;
        
        adHost.getCommonHelper().remove(adHost.getActivity(), adHost.appCountKey);
        activity = adHost.getActivity();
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
        activity2 = adHost.getActivity();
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
    
    @Override public void onLoggingImpression(Ad ad) {
        super.onLoggingImpression(ad);
    }
    
    @Override public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
        
        String accountId = accountDetails.getAd_account_id();
        if (accountId == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        
        adHost.sendStatsIfAllowed(1, accountId, 0, 1, 0, 0);
        
        LinearLayout linearLayout = adHost.topBannerHolder;
        if (linearLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        
        linearLayout.setVisibility(View.VISIBLE);
        
        // When a bottom ad is active from the same account, bottomPending is set here as well.
        if (adHost.bottomAdCount > 0 && accountDetails.equals(adHost.getBottomAccount())) {
            adHost.bottomPending = true;
        }
    }
    
    @Override public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);
        
        LinearLayout linearLayout = adHost.topBannerHolder;
        if (linearLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        
        // The failed banner takes no space.
        linearLayout.setVisibility(View.GONE);
        
        // While bottomPending is set, a failure still reports the load stat for this account.
        if (adHost.bottomPending) {
            String accountId = accountDetails.getAd_account_id();
            if (accountId == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            
            adHost.sendStatsIfAllowed(1, accountId, 0, 1, 0, 0);
        }
        
        if (adHost.bottomAdCount > 0 && accountDetails.equals(adHost.getBottomAccount())) {
            if (!adHost.bottomPending) adHost.bottomPending = true;
        }
    }
    
    public FbAdFirstListener(AdManager adHost, AdAccountDetails accountDetails) {
        this.adHost = adHost;
        this.accountDetails = accountDetails;
    }
}
