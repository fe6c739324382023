package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the advertising ID as "duid". It must run off the main thread, because
 * getAdvertisingIdInfo blocks.
 */
public final class AdvertisingIdTask implements Runnable {
    
    public final CommonHelper prefs;
    public final Activity activity;
    
    @Override public final void run() {
        String str;
        
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
            
            Intrinsics.checkExpressionValueIsNotNull(adInfo, "AdvertisingIdClient . ge…ivity.applicationContext)");
            
            str = adInfo.getId();
            Intrinsics.checkExpressionValueIsNotNull(str, "adInfo.getId()");
            
            if (str.equals(null)) return;
            
            prefs.setValue(activity, "duid", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public AdvertisingIdTask(CommonHelper prefs, Activity activity) {
        this.prefs = prefs;
        this.activity = activity;
    }
}
