// Stand-in for Google Play services' ConnectionResult (play-services-base): the type the
// GoogleApiClient connection-failed listener receives. Connecting never fails here.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
