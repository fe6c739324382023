package app.base;

import android.view.View;

import com.misarix.dzonefitnesshub.Activity.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards every click to checkRequirements on the splash activity.
 */
public final class SplashStartClickListener implements View.OnClickListener {
    
    public final SplashActivity activity;
    
    @Override public void onClick(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        
        activity.checkRequirements();
    }
    
    public SplashStartClickListener(SplashActivity activity) {
        this.activity = activity;
    }
}
