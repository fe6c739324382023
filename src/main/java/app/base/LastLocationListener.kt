/*
 * Handles the last known location for the splash screen and takes one of three paths. With GPS
 * off, it ignores the location, connects a Google API client whose callbacks are the splash
 * activity, and runs a location settings check. With GPS on and a location present, it saves the
 * coordinates and starts an address lookup. With GPS on and no location, it goes straight to
 * submitting ads.
 */
package app.base

import android.content.Context
import android.location.Location
import android.location.LocationManager

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener
import com.misarix.dzonefitnesshub.Activity.SplashActivity

import java.util.ArrayList

/**
 * TResult is generic, but onSuccess reads the result as a Location.
 */
class LastLocationListener<TResult>(  val activity: SplashActivity) : OnSuccessListener <TResult>
{
    override fun onSuccess(location: TResult?) {
        //get location coordinates from location
        val location = location as Location?
        val manager = activity.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

            // GPS is off: connect a client and check the location settings so the user can turn it on
            val clientBuilder = GoogleApiClient.Builder(activity)
            clientBuilder.addApi(LocationServices.API)
            clientBuilder.addConnectionCallbacks(activity)
            clientBuilder.addOnConnectionFailedListener(activity)
            val googleApiClient = clientBuilder.build()
            // Stored on the activity so its connection callbacks and the settings check below use
            // the same client.
            activity.googleApiClient = googleApiClient
            googleApiClient.connect()

            // Asks for high accuracy, updates every 4000 ms and no update faster than every 1000
            // ms.
            val locationRequest = LocationRequest().apply {
                setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                setInterval(4000)
                val fastestInterval: Long = 1 * 1000
                setFastestInterval(fastestInterval)
            }
            val ba = ArrayList<LocationRequest>()
            ba.add(locationRequest)

            val client = activity.googleApiClient
            // setAlwaysShow(true) marks location as required for the app to continue.
            val settingsRequest = LocationSettingsRequest.Builder().addAllLocationRequests(ba).setAlwaysShow(true).build()

            // ResolvableResultCallback receives the result of the settings check together with the
            // splash activity.
            LocationServices.SettingsApi.checkLocationSettings(client, settingsRequest).setResultCallback(ResolvableResultCallback<LocationSettingsResult>(activity))

        } else if (location != null) {

         // The coordinates are saved under lat and lng before AddressTask runs.
         activity.common.setValue(activity, "lat",location.latitude)

        activity.common.setValue(activity, "lng",location.longitude)

            val address = LatLng(location.latitude, location.longitude)
            activity.AddressTask(activity, address ).execute()
        } else {
            // Without a location, ads are submitted at once with no address lookup.
            activity.submitAds()
        }
    }
}
