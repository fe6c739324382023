package com.misarix.dzonefitnesshub.Activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Geocoder
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.Loadapp
import com.misarix.dzonefitnesshub.Model.Ui_ads
import com.misarix.dzonefitnesshub.R

import app.ads.AdvertisingIdTask
import app.ads.CommonHelper
import app.base.BaseActivity
import app.base.LastLocationListener
import app.base.SplashConfigCallback
import app.base.SplashStartClickListener
import app.crypto.Encryptor

import kotlin.jvm.internal.Ref

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.Locale

/**
 * Launcher screen: the start button loads the config (getUiView), on a first run asks for the
 * location, then sends setAds and opens MainActivity with the API URL, cipher settings and ad set.
 */
class SplashActivity : BaseActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    // True between onResume and onPause; the callbacks act only while it is set.
    @JvmField var resumed = false
    // Pause before the config callback goes on to the location or setAds step, in ms.
    @JvmField val nextStepDelay: Long = 1000
    // Request for setAds; key_a, lat, lng and address are added as they become known.
    @JvmField val requestJson = org.json.JSONObject()
    val common = CommonHelper()
    lateinit var gson: Gson
    lateinit var uiAds: Ui_ads
    lateinit var googleApiClient: GoogleApiClient
    // One key/iv pair from the settings serves the config request, setAds and both pairs of extras.
    private val cipher by lazy { Encryptor(getString(R.string.cipher_key), getString(R.string.cipher_iv)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gson = Gson()
        setContentView(R.layout.activity_splash)
        // The advertising id lookup blocks, so it runs on its own thread and stores "duid".
        Thread(AdvertisingIdTask(common, this)).start()
        findViewById<View>(R.id.btn_start).setOnClickListener(SplashStartClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    // Without a connection shows the internet error with a retry; otherwise asks the config server.
    fun checkRequirements() {
        if (!common.isOnline(this)) {
            val snackbar = Snackbar.make(findViewById(R.id.rl_splash), getString(R.string.internet_error),
                                         Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction("RETRY") { checkRequirements() }
            snackbar.setActionTextColor(Color.RED)
            snackbar.view.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.YELLOW)
            snackbar.show()
            return
        }
        val cryptoHolder = Ref.ObjectRef<Encryptor>()
        cryptoHolder.element = cipher
        apiService = common.createApiService(this, getString(R.string.config_url))
        apiService!!.getUiView("uiv", "cnf", toHex(cipher.encrypt(requestJson.toString())!!))
            .enqueue(SplashConfigCallback(this, cryptoHolder))
    }

    // Sends setAds; a true flag opens MainActivity, a false one shows its message.
    fun submitAds() {
        var data = ""
        try {
            requestJson.put("token", FirebaseInstanceId.getInstance().token)
            // Coordinates stored on an earlier run are sent when this run did not look them up.
            if (!requestJson.has("lat") && common.getPreference(this, "lat") != null) {
                requestJson.put("lat", common.getPreference(this, "lat"))
                requestJson.put("lng", common.getPreference(this, "lng"))
            }
            data = toHex(cipher.encrypt(requestJson.toString())!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        apiService!!.setAds(data).enqueue(object : Callback<CommonResponse> {
            override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                if (!resumed) return
                try {
                    val adset = String(cipher.decrypt(response.body()!!.data), Charsets.UTF_8)
                    val loadapp = gson.fromJson(adset, Loadapp::class.java)
                    if (loadapp.flag == true) {
                        common.setValue(this@SplashActivity, "n_login", 1)
                        val intent = Intent(this@SplashActivity, MainActivity::class.java)
                        intent.putExtra("com_data_a", uiAds.data)
                        intent.putExtra("com_data_b", getString(R.string.cipher_key))
                        intent.putExtra("com_data_c", getString(R.string.cipher_iv))
                        intent.putExtra("com_data_d", getString(R.string.cipher_key))
                        intent.putExtra("com_data_e", getString(R.string.cipher_iv))
                        intent.putExtra("adset", adset)
                        startActivity(intent)
                        finish()
                    } else {
                        Toast.makeText(this@SplashActivity, loadapp.msg, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@SplashActivity, getString(R.string.failure_error), Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                t.printStackTrace()
                if (resumed) Toast.makeText(this@SplashActivity, getString(R.string.failure_error), Toast.LENGTH_LONG).show()
            }
        })
    }

    // Lowercase hex of the cipher bytes, the wire form of every request.
    private fun toHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            val v = bytes[i].toInt() and 0xFF
            hexChars[i * 2] = Encryptor.HEX_CHARS[v ushr 4]
            hexChars[i * 2 + 1] = Encryptor.HEX_CHARS[v and 0x0F]
        }
        return String(hexChars)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != locationRequestCode) return
        if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) requestLocation(this) else submitAds()
    }

    // The location settings resolution (see ResolvableResultCallback) comes back here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != locationRequestCode) return
        if (resultCode == Activity.RESULT_OK) requestLocation(this) else submitAds()
    }

    // The settings check's own result carries the flow on, so the client callbacks do nothing.
    override fun onConnected(bundle: Bundle?) {
    }

    override fun onConnectionSuspended(cause: Int) {
    }

    override fun onConnectionFailed(result: ConnectionResult) {
    }

    // Reverse-geocodes the location off the main thread, adds it to the request, then sends setAds.
    inner class AddressTask(val activity: SplashActivity, val latLng: LatLng) : AsyncTask<Void, Void, String?>() {
        override fun doInBackground(vararg params: Void?): String? {
            return try {
                Geocoder(activity, Locale.getDefault())
                    .getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull()?.getAddressLine(0)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(address: String?) {
            activity.requestJson.put("lat", latLng.latitude)
            activity.requestJson.put("lng", latLng.longitude)
            if (address != null) activity.requestJson.put("address", address)
            activity.submitAds()
        }
    }

    companion object {
        // Request code of both the location permission request and the settings resolution.
        const val locationRequestCode = 1000

        // Asks for the location permission when missing; with it, the last location goes to
        // LastLocationListener.
        @JvmStatic
        fun requestLocation(activity: SplashActivity) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION), locationRequestCode)
                return
            }
            LocationServices.getFusedLocationProviderClient(activity).lastLocation
                .addOnSuccessListener(LastLocationListener(activity))
        }
    }
}
