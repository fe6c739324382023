package app.base

import android.content.Context
import android.location.Location
import android.location.LocationManager

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.model.LatLng
import com.misarix.dzonefitnesshub.Activity.SplashActivity

import e.s.z

import f.c.b.a.d.s.e_2
import f.c.b.a.g.d.y
import f.c.b.a.h.b
import f.c.b.a.h.c
import f.c.b.a.k.d_2

import java.util.ArrayList

class LastLocationListener<TResult>(  val activity: SplashActivity) : d_2 <TResult>
{
    override fun a(location: TResult?) {
        //get location coordinates from location
        val location = location as Location?
        val manager = activity.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The GPS check comes first, so with GPS off any delivered location is ignored.
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

            // GPS is off: connect a client and check the location settings so the user can turn it on
            val clientBuilder = e_2.a(activity)
            clientBuilder.a(b.c)
            z.k(activity, "Listener must not be null")
            // The activity is registered on both listener lists of the client builder.
            clientBuilder.l.add(activity)
            z.k(activity, "Listener must not be null")
            clientBuilder.m.add(activity)
            val googleApiClient = clientBuilder.b()
            activity.googleApiClient = googleApiClient
            googleApiClient.d()

            val locationRequest = LocationRequest().apply {
                d(LocationRequest.PRIORITY_HIGH_ACCURACY)
                // Updates are requested every 4000 ms, but accepted as often as every 1000 ms.
                c(4000)
                val fastestInterval: Long = 1 * 1000
                LocationRequest.f(fastestInterval)
                e_3 = true
                d = fastestInterval
            }
            val ba = ArrayList<LocationRequest>()
            ba.add(locationRequest)

            val client = activity.googleApiClient
            val settingsRequest = c(ba, true, false, null)

            client.e(y(client, settingsRequest)).b(ResolvableResultCallback(activity))

        } else if (location != null) {

         // Coordinates are stored before the address lookup starts, so they persist even if that
         // lookup fails.
         activity.common.putValue(activity, "lat",location.latitude)

        activity.common.putValue(activity, "lng",location.longitude)

            val address = LatLng(location.latitude, location.longitude)
            activity.AddressTask(activity, address ).execute()
        } else {
            // With GPS on but no last known location, ads are submitted without coordinates.
            activity.submitAds()
        }
    }
}
