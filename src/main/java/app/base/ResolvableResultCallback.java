package app.base;

import android.content.IntentSender;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.misarix.dzonefitnesshub.Activity.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the location settings check result for the splash activity.
 */
public final class ResolvableResultCallback<R extends Result> implements ResultCallback {
    
    public final SplashActivity activity;
    
    @Override public void onResult(Result result) {
        LocationSettingsResult settingsResult = (LocationSettingsResult) result;
        
        if (settingsResult == null) {
            Intrinsics.checkNotNullParameter(result, "result");
            throw null;
        }
        
        Status status = settingsResult.getStatus();
        Intrinsics.checkExpressionValueIsNotNull(status, "status");
        // The codes are the location settings status codes: 0 SUCCESS, 6 RESOLUTION_REQUIRED, 8502
        // SETTINGS_CHANGE_UNAVAILABLE.
        int i = status.getStatusCode();
        
        if (i == 0) {
            SplashActivity.requestLocation(activity);
            return;
        }
        
        if (i == 6) {
            try {
                // Let the user resolve the location settings, if a resolution is offered
                if (status.hasResolution()) {
                    // The user's choice returns to the activity under locationRequestCode.
                    activity.startIntentSenderForResult(status.getResolution().getIntentSender(), SplashActivity.locationRequestCode, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e2) {
                e2.printStackTrace();
            }
            return;
        }
        // When the settings cannot be changed, the flow goes on to submitAds without location. Any
        // other code stops here.
        if (i != 8502) return;
        activity.submitAds();
    }
    
    public ResolvableResultCallback(SplashActivity activity) {
        this.activity = activity;
    }
}
