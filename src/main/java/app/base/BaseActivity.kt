/*
 * Shared base screen for the app's activities. It tracks whether the screen is in the foreground,
 * caches looked-up views and builds the network and cipher objects from intent extras. On resume
 * it may report ad statistics. Once onCreate has set activity and a subclass has called
 * setUpFromExtras, the checks in onResume can pass and the reporting path runs. forwardExtras
 * hands the same extras to the next screen so that screen can repeat the setup. findCachedView
 * backs the loading and no-data toggles.
 */
package app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import app.ViewIds
import app.ads.AdManager
import app.ads.CommonHelper
import app.crypto.Encryptor

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.ConnectionApi.ApiInterface
import com.misarix.dzonefitnesshub.Model.Loadapp

import org.json.JSONObject

import java.util.HashMap

/**
 * This Activity Used For Base Activity Where We Create General Methods And Import Lib
 */
open class BaseActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Set to this in onCreate, and every null check in onResume depends on it.
     */
    var activity: Activity? = null
    /**
     * encryptor, decryptor and apiService stay null until setUpFromExtras runs, and onResume does
     * nothing beyond setting isForeground while any of them is null.
     */
    @JvmField var encryptor: Encryptor? = null
    @JvmField var decryptor: Encryptor? = null
    @JvmField var apiService: ApiInterface? = null
    /**
     * Request keys filled in by setUpFromExtras and handed to AdManager as its jsonPayload.
     */
    @JvmField var jsonObject: JSONObject = JSONObject()
    lateinit var loadapp: Loadapp
    /**
     * True from onStart or onResume until onPause or onStop.
     */
    var isForeground: Boolean = false
    override fun onBackPressed() {
        // super is not called, so what happens on back rests entirely with
        // BackPressHandler.handle().
        BackPressHandler.handle()
    }

    /**
     * Empty, so clicks do nothing unless a subclass overrides this.
     */
    override fun onClick(v: View) {
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
        // Reporting needs all the objects set by onCreate and setUpFromExtras, an active network
        // connection and a true result from CommonHelper.isAllowed.
        if(activity!=null && encryptor!=null && decryptor!=null && apiService!=null && jsonObject!=null){
            val cm = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            if (activeNetwork != null && activeNetwork.isConnected) {
                val commonHelper = CommonHelper()
                if (commonHelper.isAllowed(activity!!)) {
                    val adManager= AdManager()
                    adManager.activity = activity!!
                    adManager.commonHelper = CommonHelper()
                    adManager.cryptOut=decryptor!!
                    adManager.apiService=apiService!!
                    adManager.jsonPayload = jsonObject
                    // Stats are only considered when a value is stored under appCountKey. Without
                    // it, none of the keys below are touched.
                    if (adManager.commonHelper.getPreference(activity!!, adManager.appCountKey) != null) {
                        // Send ad stats once the number of installed apps has grown since it was last stored
                        val pm = activity!!.packageManager
                        val packages: List<ApplicationInfo> =
                            pm.getInstalledApplications(0)
                        // First pass: the current count is stored as a baseline, for example 40,
                        // and nothing is reported.
                        if (CommonHelper().getPreference(activity!!, "com_app_count") == null) {
                            CommonHelper().setValue(activity!!, "com_app_count", packages.size)
                        } else {
                            // Later pass with baseline 40 and 42 apps now: 42 > 40, so the
                            // baseline is dropped and sendAdStats gets the stored account
                            // position, the stored ad type as an Int, and then 0, 0, 1.
                            if (packages.size > CommonHelper().getPreference(
                                    activity!!,
                                    "com_app_count"
                                ).toString().toInt()
                            ) {
                                activity!!.getSharedPreferences(
                                    "UserInfo",
                                    Context.MODE_PRIVATE
                                ).edit()
                                    .remove("com_app_count")
                                    .commit()
                                adManager.sendAdStats(
                                    adManager.commonHelper.getPreference(
                                        activity!!,
                                        adManager.adAccountPosKey
                                    ).toString(),
                                    adManager.commonHelper.getPreference(activity!!, adManager.adTypeKey).toString()
                                        .toInt(),
                                    0,
                                    0, 1
                                )
                            } else {
                                // No growth, for example still 40: the baseline is dropped without
                                // reporting, so the next pass stores a fresh one.
                                activity!!.getSharedPreferences(
                                    "UserInfo",
                                    Context.MODE_PRIVATE
                                ).edit()
                                    .remove("com_app_count")
                                    .commit()
                            }
                        }
                        // Runs after all three branches above, including the one that only stored
                        // the baseline, so the stored ad position and type are cleared in every
                        // case.
                        adManager.commonHelper.remove(activity!!, adManager.adAccountPosKey)
                        adManager.commonHelper.remove(activity!!, adManager.adTypeKey)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        // Keeps the display awake while a screen based on this class is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }
    override fun onPause() {
        isForeground = false
        super.onPause()
    }


    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
    }

    /**
     * Per-instance map from view ID to the view found for it, never cleared. Kotlin's getOrPut,
     * used in findCachedView, treats a stored null as absent, so an ID that was not found is
     * looked up again on the next call.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * This function is used to find and cache View component from layout
     * @param ViewId specifies view ID to access and initialize
     */
    open fun findCachedView(ViewId: Int): View? =
        viewCache.getOrPut(ViewId) { findViewById(ViewId) }

    /**
     * apiService, the two ciphers and loadapp from the com_data_a..e and adset extras, and the
     * device keys (user_gen_id, key_a, token) that every request of the screen carries.
     */
    fun setUpFromExtras(common: CommonHelper) {
        // The !! calls throw if any of com_data_a..e is missing, so the launching intent must
        // carry all five; forwardExtras passes them on.
        apiService = common.createApiService(this, intent.getStringExtra("com_data_a")!!)
        encryptor = Encryptor(intent.getStringExtra("com_data_b")!!, intent.getStringExtra("com_data_c")!!)
        decryptor = Encryptor(intent.getStringExtra("com_data_d")!!, intent.getStringExtra("com_data_e")!!)
        // adset holds JSON parsed into Loadapp, and its user_gen_id becomes one of the request
        // keys below.
        loadapp = Gson().fromJson(intent.getStringExtra("adset"), Loadapp::class.java)
        jsonObject.put("user_gen_id", loadapp.user_gen_id)
        // key_a is whatever is stored under duid, and token is the Firebase instance ID token.
        jsonObject.put("key_a", common.getPreference(this, "duid"))
        jsonObject.put("token", FirebaseInstanceId.getInstance().token)
    }

    /** target with com_data_a..e, adset and category_id as this screen got them. */
    fun forwardExtras(target: Intent): Intent {
        // A key the current intent lacks is forwarded as a null extra. The same Intent is
        // returned, so the call can be passed straight to startActivity.
        for (key in arrayOf("com_data_a", "com_data_b", "com_data_c", "com_data_d", "com_data_e", "adset", "category_id")) {
            target.putExtra(key, intent.getStringExtra(key))
        }
        return target
    }

    fun hideLoadingViews() {
        // The casts expect the loading view to be a RelativeLayout and the no-data view a
        // LinearLayout. A view that is not found is skipped by ?.let.
        findCachedView(ViewIds.loadingView)?.let { (it as RelativeLayout).visibility = View.GONE }
        findCachedView(ViewIds.noDataView)?.let { (it as LinearLayout).visibility = View.GONE }
    }

    fun showLoadingViews() {
        // Shows the loading view and keeps the no-data view hidden, whereas hideLoadingViews hides
        // both.
        findCachedView(ViewIds.loadingView)?.let { (it as RelativeLayout).visibility = View.VISIBLE }
        findCachedView(ViewIds.noDataView)?.let { (it as LinearLayout).visibility = View.GONE }
    }
}
