/*
 * Receives instance-ID token refresh callbacks from Firebase and ignores them, because
 * onTokenRefresh has an empty body.
 */
package com.misarix.dzonefitnesshub.Firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

public final class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

    }
}
