package app.ads

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import app.auth.AuthConfig
import app.auth.AuthInterceptor
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.ConnectionApi.ApiInterface
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The helper every screen creates: the "UserInfo" preferences, the connectivity checks, whether ads
 * may load, the API service, the encoding of a number or signature for the server, and snackbars.
 */
class CommonHelper {

    private fun prefs(context: Context) = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)

    private fun connectivity(context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** The stored value (of whatever type it was stored with) as text, or null when the key is absent. */
    fun getPreference(context: Context, key: String): String? = prefs(context).all[key]?.toString()

    /** Stores value as its text, so getPreference gives back value.toString(). */
    fun setValue(context: Context, key: String, value: Any) {
        prefs(context).edit().putString(key, value.toString()).apply()
    }

    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }

    /** Adds one to the count stored under key; an absent count counts as 0. */
    fun incrementCount(context: Context, key: String) {
        setValue(context, key, (getPreference(context, key)?.toIntOrNull() ?: 0) + 1)
    }

    /** First-level check: an active network exists and is connected or connecting. */
    fun isOnline(context: Context): Boolean = connectivity(context).activeNetworkInfo?.isConnectedOrConnecting == true

    /** Second-level check, nested inside isOnline: the active network is fully connected. */
    fun isConnected(context: Context): Boolean = connectivity(context).activeNetworkInfo?.isConnected == true

    /** Ads may load (and their stats be sent) only while no network of the device runs through a VPN. */
    fun isAllowed(context: Context): Boolean {
        val cm = connectivity(context)
        return cm.allNetworks.none { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true }
    }

    /**
     * The API service on baseUrl: the Gson converter factory, the Authorization header
     * from AuthInterceptor, and callbacks delivered on the main thread.
     */
    fun createApiService(context: Context, baseUrl: String): ApiInterface {
        val authConfig = AuthConfig(context.applicationContext)
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(authConfig)).build()
        val mainHandler = Handler(Looper.getMainLooper())
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .callbackExecutor { mainHandler.post(it) }
            .build()
        authConfig.retrofit = retrofit
        return retrofit.create(ApiInterface::class.java)
    }

    /** Base64 (no line breaks, so it can go in a header) of the UTF-8 bytes of value. */
    fun encode(value: String): String = Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /** A long snackbar on view: green text for type 3 (success), yellow for any other type (failure). */
    fun showSnackBar(view: View, message: String, type: Int) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            .setTextColor(if (type == 3) Color.GREEN else Color.YELLOW)
        snackbar.show()
    }
}
