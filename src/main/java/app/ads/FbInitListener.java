package app.ads;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only logs the Audience Network init message. The result changes no state.
 */
public final class FbInitListener implements AudienceNetworkAds.InitListener {
    
    @Override public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        String str = "FBAudienceNetwork";
        String str2 = "initResult";
        
        if (initResult == null) {
            Intrinsics.checkNotNullParameter(initResult, str2);
            throw null;
        }
        
        Log.d(str, initResult.getMessage());
    }
}
