/*
 * Loads banner and interstitial ads from a server-supplied list of ad accounts, picking one live
 * account at random per slot and rendering it with the Google Mobile Ads SDK when account_type is
 * "1" or the Facebook Audience Network SDK when it is "2". setupBanners and setupInterstitial each
 * store the activity, encryptor, API service and JSON payload that sendAdStats later uses, so one
 * of them must run before any stats are reported. Per-day click counts live in preferences under
 * keys ending in the date string that setupBanners formats. Listener callbacks raise these counts
 * and report impressions and clicks through sendStatsIfAllowed, which encrypts the payload,
 * hex-encodes it and posts it from a background thread via SaveAdTask.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.crypto.Encryptor
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.misarix.dzonefitnesshub.ConnectionApi.ApiInterface
import com.misarix.dzonefitnesshub.Model.AdAccountDetails
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.Loadapp
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import org.json.JSONObject
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

/**
 * One instance holds the state for both banner slots and one interstitial, and it is passed as
 * this@AdManager to the banner listener classes, so every slot shares these counters, flags and
 * references.
 */
class AdManager {

    lateinit var activity: Activity
    var cryptOut: Encryptor? = null
    lateinit var commonHelper: CommonHelper
    var apiService: ApiInterface? = null
    /**
     * Replaced by the JSONObject handed to either setup method; sendAdStats puts its five fields
     * into this same object on every call, so each report overwrites the previous values under the
     * same keys.
     */
    var jsonPayload = JSONObject()
    /**
     * Preference keys written by both interstitial click handlers; the values stored under them
     * are the installed-app count, the clicked account id and the type "1".
     */
    @JvmField val appCountKey = "com_app_count"
    @JvmField val adAccountPosKey = "ad_account_pos"
    @JvmField val adTypeKey = "ad_type"

    // Banner
    private var topBannerLayout: RelativeLayout? = null
    private var bottomBannerLayout: RelativeLayout? = null
    @JvmField var topCloseButton: Button? = null
    @JvmField var bottomCloseButton: Button? = null
    @JvmField var topBannerHolder: LinearLayout? = null
    @JvmField var bottomBannerHolder: LinearLayout? = null

    /**
     * Reading this before setupBanners has chosen a top account (no candidates, or setup not yet
     * run) throws, because the backing property is lateinit.
     */
    val topAccount: AdAccountDetails
        get() = selectedTopAccount

    val bottomAccount: AdAccountDetails
        get() = selectedBottomAccount

    // Limitar contadores
    @JvmField var admobTopClicks = 0
    @JvmField var admobBottomClicks = 0
    @JvmField var fbTopClicks = 0
    @JvmField var fbBottomClicks = 0
    /**
     * Assigned only when at least one top candidate exists, so every read elsewhere is guarded by
     * topAdCount > 0.
     */
    private lateinit var selectedTopAccount: AdAccountDetails
    private lateinit var selectedBottomAccount: AdAccountDetails
    /**
     * Number of live candidate accounts found for the slot in the last setupBanners call; 0 means
     * no account was picked.
     */
    @JvmField var topAdCount = 0
    @JvmField var bottomAdCount = 0
    /**
     * Formatted as "yyyy/MM/dd" and appended to every click-count key, so a new day reads fresh
     * keys and the counts restart from their stored or default value.
     */
    @JvmField var date: String? = null

    /**
     * sendStatsIfAllowed reports a top-banner event only while this is true and clears it after
     * the report, so one true value lets at most one report through.
     */
    @JvmField var topPending = false
    @JvmField var bottomPending = false


    /**
     * Reports one ad event only when a network is connected and CommonHelper allows it; otherwise
     * the call does nothing.
     */
    fun sendAdStats(adAccountId: String?, adType: Int, impression: Int, click: Int, install: Int) {
        // activeNetworkInfo is null when no network exists, which the null check below treats as
        // offline.
        val activeNetworkInfo = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected && CommonHelper().isAllowed(activity)) {
            val encrypted = try {
                jsonPayload.apply {
                    put("ad_account_id", adAccountId)
                    put("ad_type", adType.toString())
                    put("impression", impression.toString())
                    put("click", click.toString())
                    put("install", install.toString())
                }
                // Any exception while filling, encrypting or hex-encoding is printed and the body
                // becomes an empty string; the request below is still sent.
                cryptOut!!.encrypt(jsonPayload.toString())!!.toHex()
            } catch (e: Exception) { e.printStackTrace(); "" }
            val call = apiService!!.saveAdLoad(encrypted)
            // Retrofit's execute() blocks, so the call runs on a new thread rather than on the
            // caller's thread.
            Thread(SaveAdTask(call)).start()
        }
    }

    /**
     * Each byte becomes two characters from Encryptor.HEX_CHARS, high nibble first. For example,
     * 0x3C maps to HEX_CHARS[3] then HEX_CHARS[12].
     */
    private fun ByteArray.toHex(): String {
        val hexChars = CharArray(this.size * 2)
        for (j in this.indices) {
            // Masking turns a negative byte into 0..255; for example -1 becomes 255, which yields
            // HEX_CHARS[15] twice.
            val v = this[j].toInt() and 0xFF
            hexChars[j * 2] = Encryptor.HEX_CHARS[v ushr 4]
            hexChars[j * 2 + 1] = Encryptor.HEX_CHARS[v and 0x0F]
        }
        return String(hexChars)
    }

    /**
     * Returns the MD5 of the device's ANDROID_ID as 32 uppercase hex characters; if MD5 is
     * unavailable the result is the empty string.
     */
    fun hashDeviceId(activity: Activity): String {
        val androidId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
        return try {
            val md = MessageDigest.getInstance("MD5")
            md.update(androidId.toByteArray())
            // Two digits per byte, so 0x0A gives "0a" and the result is always 32 characters.
            md.digest().joinToString("") { String.format("%02x", it.toInt() and 0xFF) }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }.uppercase()
    }

    // Configurar banners
    fun setupBanners(
        activity: Activity, rlTopLayout: RelativeLayout?, rlBottomLayout: RelativeLayout?,
        topClose: Button?, bottomClose: Button?,
        topHolder: LinearLayout?, bottomHolder: LinearLayout?,
        loadapp: Loadapp, mcryptIn: Encryptor, mcryptOut: Encryptor,
        apiService: ApiInterface, jsonObject: JSONObject
    ) {
        // setupInterstitial assigns the same fields, so whichever setup ran last decides the
        // activity, encryptor and payload that sendAdStats uses.
        this.activity = activity
        commonHelper = CommonHelper()

        val today = Date()
        // setupInterstitial builds its keys from this value too, so its counts follow the day most
        // recently set here.
        date = SimpleDateFormat("yyyy/MM/dd").format(today)

        cryptOut = mcryptOut
        this.apiService = apiService
        jsonPayload = jsonObject
        topBannerLayout = rlTopLayout
        bottomBannerLayout = rlBottomLayout
        topCloseButton = topClose
        bottomCloseButton = bottomClose
        topBannerHolder = topHolder
        bottomBannerHolder = bottomHolder

        // When offline or not allowed, the references are kept but no counts are read and no ads
        // are loaded; the holders stay as they were.
        if (!commonHelper.isOnline(activity) || !commonHelper.isAllowed(activity)) return

        // Admob and FB clicks of the day
        admobTopClicks = commonHelper.getPreference(activity, "admob_ad_1$date")?.toString()?.toInt()
            ?: commonHelper.let { it.setValue(activity, "admob_ad_1$date", admobTopClicks); admobTopClicks }
        // Each count works the same way: a stored value is parsed to Int; when none is stored, the
        // current field value (0 on first use) is written under the key and kept.
        admobBottomClicks = commonHelper.getPreference(activity, "admob_ad_2$date")?.toString()?.toInt()
            ?: commonHelper.let { it.setValue(activity, "admob_ad_2$date", admobBottomClicks); admobBottomClicks }
        fbTopClicks = commonHelper.getPreference(activity, "fb_ad_1$date")?.toString()?.toInt()
            ?: commonHelper.let { it.setValue(activity, "fb_ad_1$date", fbTopClicks); fbTopClicks }
        fbBottomClicks = commonHelper.getPreference(activity, "fb_ad_2$date")?.toString()?.toInt()
            ?: commonHelper.let { it.setValue(activity, "fb_ad_2$date", fbBottomClicks); fbBottomClicks }

        // With no account list, or an empty one, the holders are hidden and nothing is loaded.
        if (loadapp.ads_account_data.isNullOrEmpty()) { topBannerHolder?.visibility = View.GONE; bottomBannerHolder?.visibility = View.GONE }
        // Returning here after the GONE step above leaves both holders hidden.
        val accounts = loadapp.ads_account_data ?: return
        if (accounts.isEmpty()) return

        // Top banners
        if (topBannerLayout != null) {
            // A candidate needs status 1 and the top-slot live flag set to 1; with three
            // candidates, nextInt(3) picks index 0, 1 or 2 with equal chance.
            val topCandidates = mutableListOf<AdAccountDetails>().apply { clear(); accounts.filter { it.status == 1 && it.other_bnr_live_top == 1 }.forEach { add(it) } }
            topAdCount = topCandidates.size
            if (topAdCount > 0) selectedTopAccount = topCandidates[Random().nextInt(topAdCount)]
            // The close button starts hidden and is shown below only once the day's clicks pass
            // the account's cap.
            topCloseButton!!.visibility = View.GONE
        }

        // Bottom banners
        if (bottomBannerLayout != null) {
            val bottomCandidates = mutableListOf<AdAccountDetails>().apply { clear(); accounts.filter { it.status == 1 && it.other_bnr_live_bottom == 1 }.forEach { add(it) } }
            bottomAdCount = bottomCandidates.size
            if (bottomAdCount > 0) selectedBottomAccount = bottomCandidates[Random().nextInt(bottomAdCount)]
            bottomCloseButton!!.visibility = View.GONE
        }

        // FB Init
        if (topAdCount > 0) {
            if (selectedTopAccount.account_type.equals("2", ignoreCase = false)) {
                AudienceNetworkAds.initialize(activity)
                // If initialize() has not finished, a second start is made through the
                // init-settings builder with FbInitListener attached.
                if (!AudienceNetworkAds.isInitialized(activity)) {
                    AudienceNetworkAds.buildInitSettings(activity).withInitListener(FbInitListener()).initialize()
                }
                // Registers this device's hashed id with AdSettings as a test device.
                AdSettings.addTestDevice(hashDeviceId(activity))
            }
        } else if (bottomAdCount > 0) {
            if (selectedBottomAccount.account_type.equals("2", ignoreCase = false)) {
                AudienceNetworkAds.initialize(activity)
                if (!AudienceNetworkAds.isInitialized(activity)) {
                    AudienceNetworkAds.buildInitSettings(activity).withInitListener(FbInitListener()).initialize()
                }
                AdSettings.addTestDevice(hashDeviceId(activity))
            }
        }

        // Top banner load
        if (topBannerLayout != null && topCloseButton != null && topBannerHolder != null && topAdCount > 0) {
            // Only the exact strings "1" and "2" are handled; an account with any other type adds
            // no view, and its holder keeps its current visibility.
            if (selectedTopAccount.account_type.equals("1", ignoreCase = false)) {
                val account = selectedTopAccount
                val adRequest = AdRequest.Builder().build()
                com.google.android.gms.ads.AdView(activity).apply {
                    setAdSize(com.google.android.gms.ads.AdSize.BANNER)
                    setAdUnitId(account.other_bnr_link_top)
                    // The view is attached before loading, and the listener is set right after
                    // loadAd is called.
                    topBannerLayout!!.addView(this)
                    loadAd(adRequest)
                    setAdListener(AdmobAdFirstListener(this@AdManager, account))
                }
                // The cap is exclusive: with bnr_max_click 3, the button appears once 4 clicks are
                // stored for the day.
                if (admobTopClicks > account.bnr_max_click) topCloseButton!!.visibility = View.VISIBLE
            } else if (selectedTopAccount.account_type.equals("2", ignoreCase = false)) {
                val account = selectedTopAccount
                val adView = AdView(activity, account.other_bnr_link_top, AdSize.BANNER_HEIGHT_50).apply {
                    topBannerLayout!!.addView(this)
                    setAdListener(FbAdFirstListener(this@AdManager, account))
                    loadAd()
                }
                topFbBanner = adView
                // Compares the Facebook top-slot click count with the same bnr_max_click field
                // used for the Google banner.
                if (fbTopClicks > account.bnr_max_click) topCloseButton!!.visibility = View.VISIBLE
            }
        } else {
            // Reached when the slot's layout, button or holder is missing or no candidate exists,
            // so the empty slot takes no space.
            topBannerHolder?.visibility = View.GONE
        }

        // Bottom banner load
        if (bottomBannerLayout != null && bottomCloseButton != null && bottomBannerHolder != null && bottomAdCount > 0) {
            // Mirrors the top slot, using the bottom link, the bottom click count and
            // AdmobAdSecondListener or FbAdSecondListener.
            if (selectedBottomAccount.account_type.equals("1", ignoreCase = false)) {
                val account = selectedBottomAccount
                val adRequest = AdRequest.Builder().build()
                com.google.android.gms.ads.AdView(activity).apply {
                    setAdSize(com.google.android.gms.ads.AdSize.BANNER)
                    setAdUnitId(account.other_bnr_link_bottom)
                    bottomBannerLayout!!.addView(this)
                    loadAd(adRequest)
                    setAdListener(AdmobAdSecondListener(this@AdManager, account))
                }
                if (admobBottomClicks > account.bnr_max_click) bottomCloseButton!!.visibility = View.VISIBLE
            } else if (selectedBottomAccount.account_type.equals("2", ignoreCase = false)) {
                val account = selectedBottomAccount
                val adView = AdView(activity, account.other_bnr_link_bottom, AdSize.BANNER_HEIGHT_50).apply {
                    bottomBannerLayout!!.addView(this)
                    setAdListener(FbAdSecondListener(this@AdManager, account))
                    loadAd()
                }
                bottomFbBanner = adView
                if (fbBottomClicks > account.bnr_max_click) bottomCloseButton!!.visibility = View.VISIBLE
            }
        } else {
            bottomBannerHolder?.visibility = View.GONE
        }
    }

    private var topFbBanner: AdView? = null
    private var bottomFbBanner: AdView? = null
    private var fbInterstitial: InterstitialAd? = null
    /**
     * Assigned in setupInterstitial just before loadAdmobInterstitial runs; calling
     * loadAdmobInterstitial earlier throws because the property is lateinit.
     */
    private lateinit var admobInterstitial: com.google.android.gms.ads.InterstitialAd
    private var admobInterClicks = 0
    /**
     * Passing newAccount forces that account; passing null picks a random live interstitial
     * account and updates interAdCount.
     */
    fun setupInterstitial(
        activity: Activity,
        newAccount: AdAccountDetails?,
        loadapp: Loadapp,
        mcryptIn: Encryptor,
        mcryptOut: Encryptor,
        apiService: ApiInterface,
        jsonObject: JSONObject
    ) {
        this.activity = activity
        commonHelper = CommonHelper()

        cryptOut = mcryptOut
        this.apiService = apiService
        jsonPayload = jsonObject

        if (!commonHelper.isOnline(activity) || !commonHelper.isAllowed(activity)) return

        // Unlike the banner counts, a missing interstitial count is stored as the string "0" and
        // starts at 0.
        admobInterClicks = commonHelper.getPreference(activity, "admob_intrestrial$date")?.toString()?.toInt()
            ?: commonHelper.let { it.setValue(activity, "admob_intrestrial$date", "0"); 0 }
        fbInterClicks = commonHelper.getPreference(activity, "fb_intrestrial$date")?.toString()?.toInt()
            ?: commonHelper.let { it.setValue(activity, "fb_intrestrial$date", "0"); 0 }

        // Selección de cuenta
        val accounts = loadapp.ads_account_data ?: return
        // Candidates need status 1 and other_inter_live set to 1.
        val interCandidates = mutableListOf<AdAccountDetails>().apply {
            accounts.filter { it.status == 1 && it.other_inter_live == 1 }.forEach { add(it) }
        }

        if (newAccount == null) {
            interAdCount = interCandidates.size
            if (interAdCount > 0) selectedInterAccount = interCandidates[Random().nextInt(interAdCount)]
        } else selectedInterAccount = newAccount

        // Ends setup when no candidate was found and no account was forced, which also keeps the
        // lateinit selectedInterAccount from being read.
        if (interAdCount <= 0 && newAccount == null) return

        // FB Init
        if (selectedInterAccount.account_type.equals("2", ignoreCase = false)) {
            AudienceNetworkAds.initialize(activity)
            if (!AudienceNetworkAds.isInitialized(activity)) {
                AudienceNetworkAds.buildInitSettings(activity).withInitListener(FbInitListener()).initialize()
            }
            AdSettings.addTestDevice(hashDeviceId(activity))
        }

        // Crear y cargar anuncio
        if (selectedInterAccount.account_type.equals("1", ignoreCase = false)) {
            val account = selectedInterAccount
            // A forced account needs only other_inter_live; a random pick already passed that
            // filter, so it must also have workout_inter_live set to 1, otherwise nothing loads.
            if ((newAccount != null && selectedInterAccount.other_inter_live == 1) ||
                (newAccount == null && selectedInterAccount.workout_inter_live == 1)) {
                admobInterstitial = createAdmobInterstitial(account)
                loadAdmobInterstitial()
            }
        } else if (selectedInterAccount.account_type.equals("2", ignoreCase = false)) {
            val account = selectedInterAccount
            if ((newAccount != null && selectedInterAccount.other_inter_live == 1) ||
                (newAccount == null && selectedInterAccount.workout_inter_live == 1)) {
                loadFbInterstitial(account)
            }
        }
    }

    fun loadFbInterstitial(account: AdAccountDetails) {
        // The Facebook interstitial uses workout_inter_link as its placement id, whichever
        // liveness flag admitted the account.
        val adView = InterstitialAd(activity, account.workout_inter_link)
        fbInterstitial = adView

        adView.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {}
            override fun onInterstitialDismissed(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdLoaded(ad: Ad) {
                // The ad is shown as soon as it loads, and an impression is reported under list 4.
                fbInterstitial!!.show()
                sendStatsIfAllowed(4, account.ad_account_id!!, 1, 1, 0, 0)
            }

            override fun onAdClicked(ad: Ad) {
                // Every click raises the day's Facebook interstitial count and stores it under the
                // dated key.
                fbInterClicks++
                commonHelper.setValue(activity, "fb_intrestrial$date", fbInterClicks)
                sendStatsIfAllowed(4, account.ad_account_id!!, 1, 0, 1, 0)
                // The stored app count is removed first, then the null check below decides whether
                // the current installed-application count is written or the key is removed again
                // from the "UserInfo" preferences.
                commonHelper.remove(activity, appCountKey)
                // Store the installed app count, or clear it if one is stored
                val pm2: PackageManager = activity.packageManager
                val packages2 = pm2.getInstalledApplications(0)
                val listAppInfoTest = packages2.size
                if (CommonHelper().getPreference(activity, appCountKey) == null) {
                    CommonHelper().setValue(activity, appCountKey, listAppInfoTest)
                } else {
                    CommonHelper().getPreference(activity, appCountKey).toString().toInt()
                    val editor = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                    editor.remove(appCountKey).commit()
                }
                // Records which account was clicked and marks the type as "1" under the shared
                // keys.
                commonHelper.setValue(activity, adAccountPosKey, selectedInterAccount.ad_account_id!!)
                commonHelper.setValue(activity, adTypeKey, "1")
            }

            override fun onLoggingImpression(ad: Ad) {}
        })

        adView.loadAd()
    }

    /**
     * The listener refers to the admobInterstitial field rather than to the local object, so it
     * acts on whichever interstitial is stored in the field when the callback runs.
     */
    fun createAdmobInterstitial(account: AdAccountDetails): com.google.android.gms.ads.InterstitialAd {
        val interstitial = com.google.android.gms.ads.InterstitialAd(activity)
        interstitial.setAdUnitId(account.workout_inter_link)
        interstitial.setAdListener(
            object : AdListener() {
                override fun onAdLoaded() {
                    // When isLoaded() is true, an impression is reported under list 3 before show()
                    // is called. Otherwise a new object replaces admobInterstitial and is loaded
                    // again.
                    if (admobInterstitial.isLoaded()) {
                        sendStatsIfAllowed(3, account.ad_account_id!!, 1, 1, 0, 0)
                        admobInterstitial.show()
                    } else {
                        admobInterstitial = createAdmobInterstitial(account)
                        loadAdmobInterstitial()
                    }
                }

                override fun onAdOpened() {}
                override fun onAdFailedToLoad(code: Int) {}
                override fun onAdClosed() {}
                // Leaving the app counts as a click: the day's Google interstitial count is
                // raised, stored and reported under list 3.
                override fun onAdLeftApplication() {
                    admobInterClicks++
                    commonHelper.setValue(activity, "admob_intrestrial$date", admobInterClicks)
                    sendStatsIfAllowed(3, account.ad_account_id!!, 1, 0, 1, 0)
                    commonHelper.remove(activity, appCountKey)
                    // Store the installed app count, or clear it if one is stored
                    val pm2: PackageManager = activity.packageManager
                    val packages2 = pm2.getInstalledApplications(0)
                    val listAppInfoTest = packages2.size
                    if (CommonHelper().getPreference(activity, appCountKey) == null) {
                        CommonHelper().setValue(activity, appCountKey, listAppInfoTest)
                    } else {
                        CommonHelper().getPreference(activity, appCountKey).toString().toInt()
                        val editor = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                        editor.remove(appCountKey).commit()
                    }
                    // Uses the account captured when this listener was built, not the current
                    // selectedInterAccount.
                    commonHelper.setValue(activity, adAccountPosKey, account.ad_account_id!!)
                    commonHelper.setValue(activity, adTypeKey, "1")
                }
            }
        )
        return interstitial
    }

    // Admob Intersticial Carga
    fun loadAdmobInterstitial() {
        val builder = AdRequest.Builder()
        // The request agent is set to a fixed string before every build.
        builder.setRequestAgent("android_studio:ad_template")
        val build = builder.build()
        // Loads into the current admobInterstitial; the listener from createAdmobInterstitial then
        // shows it on success.
        admobInterstitial.loadAd(build)
    }

    /**
     * Day's Facebook interstitial click count, loaded in setupInterstitial and raised by each
     * click.
     */
    var fbInterClicks = 0
    private var interAdCount = 0
    private lateinit var selectedInterAccount: AdAccountDetails

    /**
     * Runs one prepared Retrofit call synchronously; the response is discarded, and any exception
     * is printed and dropped.
     */
    class SaveAdTask(private val call: retrofit2.Call<CommonResponse>) : Runnable {
        override fun run() {
            try {
                call.execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The adList codes used here are 0 for an Admob banner, 1 for an FB banner, 3 for the
     * Admob interstitial and 4 for the FB interstitial. Reading both selected accounts is only
     * reached when both counts are above 0; otherwise an unset lateinit account would throw.
     */
    fun sendStatsIfAllowed(adList: Int, ad_account_id: String, addType: Int, adImp: Int, adClick: Int, adInstall: Int) {
        // Interstitial codes 3 and 4 always go straight to sendAdStats; only banner codes can be
        // held back.
        if (adList == 0 || adList == 1) {
            // Banners of the same network report only while their slot is pending
            if (topAdCount > 0 && bottomAdCount > 0 && selectedTopAccount.account_type.equals(selectedBottomAccount.account_type, ignoreCase = false)) {
                // When both slots use the same network, each slot's pending flag lets one report
                // through; with topPending true, the first code-0 report is sent and later code-0
                // reports are skipped until the flag is true again.
                if (adList == 0 && topPending) { sendAdStats(ad_account_id, addType, adImp, adClick, adInstall); topPending = false }
                else if (adList == 1 && bottomPending) { bottomPending = false; sendAdStats(ad_account_id, addType, adImp, adClick, adInstall) }
            } else sendAdStats(ad_account_id, addType, adImp, adClick, adInstall)
        } else sendAdStats(ad_account_id, addType, adImp, adClick, adInstall)
    }

}
