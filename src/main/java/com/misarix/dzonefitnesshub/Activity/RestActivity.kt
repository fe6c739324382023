package com.misarix.dzonefitnesshub.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.ads.CommonHelper
import app.base.BaseActivity
import app.base.RestAdListener
import app.base.RestCountDownTimer
import app.base.RestInterstitialAdListener
import app.crypto.Encryptor
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Model.AdAccountDetails
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.ExerciseResponse
import com.misarix.dzonefitnesshub.Model.SaveWorkoutResponse
import com.misarix.dzonefitnesshub.Model.WorkoutResponse
import com.misarix.dzonefitnesshub.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.base.RestActivityClickListener
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The rest after a set: counts down the set's rest (+20 s on request) and then, or on the next-work
 * control, goes back to WorkoutActivity for the next set. With from_work = 1 it is an ad task: it
 * shows the interstitial of the work's ad account, waits for the ad, and saves the step's result
 * with saveWorkout before going back.
 */
class RestActivity : BaseActivity() {
    lateinit var commonHelper: CommonHelper
    private lateinit var gson: Gson
    lateinit var workoutResponse: WorkoutResponse
    @JvmField var workoutIndex = 0
    @JvmField var isAdTask = false
    @JvmField var adHandled = false
    @JvmField var timerStarted = false
    @JvmField var adTimer: RestCountDownTimer? = null
    @JvmField var interstitialAd: InterstitialAd? = null
    @JvmField var fbInterstitialAd: com.facebook.ads.InterstitialAd? = null
    /** Where the ad listeners keep the time of an ad-task click. */
    @JvmField val lastAdTimeKey = "last_ad_time"

    private var account: AdAccountDetails? = null
    private var adShownAt = 0L
    private var installBase = -1
    private var restTimer: CountDownTimer? = null
    private var restLeft = 0L
    private var leaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commonHelper = CommonHelper()
        gson = Gson()
        setUpFromExtras(commonHelper)
        workoutIndex = intent.getIntExtra("position", 0)
        isAdTask = intent.getIntExtra("from_work", 0) == 1

        setContentView(R.layout.activity_rest)
        setTitle(R.string.text_rest)
        findViewById<Button>(R.id.btn_add_time).setOnClickListener(RestActivityClickListener(2, this))
        findViewById<Button>(R.id.btn_next_work).setOnClickListener(RestActivityClickListener(3, this))

        if (isAdTask) {
            jsonObject.put("uid", commonHelper.getPreference(this, "uid"))
            jsonObject.put("key_c", commonHelper.encode(commonHelper.getPreference(this, "number").toString()))
            workoutResponse = gson.fromJson(intent.getStringExtra("work_data"), WorkoutResponse::class.java)
            val work = workoutResponse.data!![workoutIndex]
            restLeft = work.rest * 1000L
            commonHelper.remove(this, lastAdTimeKey)
            val account = loadapp.ads_account_data?.firstOrNull { it.ad_account_id == work.work_account_id.toString() }
            this.account = account
            if (account != null && account.account_type == "1") {
                val interstitial = InterstitialAd(this)
                interstitialAd = interstitial
                interstitial.setAdUnitId(account.workout_inter_link)
                interstitial.setAdListener(RestAdListener(this))
                interstitial.loadAd(AdRequest.Builder().build())
            } else if (account != null && account.account_type == "2") {
                AudienceNetworkAds.initialize(this)
                val interstitial = com.facebook.ads.InterstitialAd(this, account.workout_inter_link)
                fbInterstitialAd = interstitial
                interstitial.setAdListener(RestInterstitialAdListener(this))
                interstitial.loadAd()
            }
        } else {
            // Session.setsDone counts the set just done, whose rest this is.
            val exercise = gson.fromJson(intent.getStringExtra("data"), ExerciseResponse::class.java).data[workoutIndex]
            restLeft = exercise.set_details[maxOf(Session.setsDone - 1, 0)].rest * 1000L
        }
        showRest()
    }

    /** The countdown runs while the screen is in front; leaving the app (an ad click) pauses it. */
    override fun onResume() {
        super.onResume()
        if (!leaving) startRest(restLeft)
    }

    override fun onPause() {
        restTimer?.cancel()
        super.onPause()
    }

    override fun onDestroy() {
        restTimer?.cancel()
        adTimer?.cancel()
        super.onDestroy()
    }

    private fun startRest(millis: Long) {
        restTimer?.cancel()
        restLeft = millis
        restTimer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                restLeft = millisUntilFinished
                showRest()
            }

            override fun onFinish() {
                restLeft = 0
                showRest()
                startNextWork()
            }
        }.start()
    }

    private fun showRest() {
        val seconds = (restLeft + 999) / 1000
        findViewById<TextView>(R.id.tv_rest_time).text = String.format("%02d:%02d", seconds / 60, seconds % 60)
    }

    fun addRestTime(seconds: Int) {
        if (!leaving) startRest(restLeft + seconds * 1000L)
    }

    /**
     * Back into WorkoutActivity for the next set; an ad task first saves its step.
     */
    fun startNextWork() {
        if (leaving) return
        leaving = true
        restTimer?.cancel()
        adTimer?.cancel()
        if (isAdTask) saveStep() else backToWorkout()
    }

    override fun onBackPressed() {
        if (leaving) return
        leaving = true
        restTimer?.cancel()
        adTimer?.cancel()
        backToWorkout()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /** Today's date as AdManager keys the daily interstitial clicks. */
    fun getAdKeySuffix(): String = SimpleDateFormat("yyyy/MM/dd").format(Date())

    /** An install ad was clicked: the installed apps counted now tell later whether one was added. */
    fun recordInstalledAppCount(activity: Activity) {
        installBase = activity.packageManager.getInstalledApplications(0).size
    }

    private fun adWaitSeconds(): Int {
        val account = account ?: return 0
        return if (workoutResponse.data!![workoutIndex].total_i_work > 0) account.i_time else account.c_time
    }

    /**
     * The step's result: one set more when the interstitial was shown; a click recorded after the
     * wait counts as a click (or, for install work, as an install when an app was added since),
     * an earlier one or a missing install as failed. The server's update_status becomes the work's
     * status: 0 and 3 stay open and go back to the workout, others back to the work list.
     */
    private fun saveStep() {
        val work = workoutResponse.data!![workoutIndex]
        var sets = work.sets
        var cWork = work.c_work
        var iWork = work.i_work
        var failCWork = work.fail_c_work
        var failIWork = work.fail_i_work
        if (adTimer != null) sets++
        val clickedAt = commonHelper.getPreference(this, lastAdTimeKey)?.toLong()
        commonHelper.remove(this, lastAdTimeKey)
        if (clickedAt != null) {
            val afterWait = clickedAt - adShownAt >= adWaitSeconds() * 1000L
            if (work.total_i_work > iWork) {
                if (afterWait && installBase >= 0 && packageManager.getInstalledApplications(0).size > installBase) iWork++ else failIWork++
            } else if (work.total_c_work > cWork) {
                if (afterWait) cWork++ else failCWork++
            }
        }
        val status = if (sets >= work.total_sets && cWork >= work.total_c_work && iWork >= work.total_i_work) 1 else 3

        var hex = ""
        try {
            jsonObject.put("workout_history_id", work.workout_history_id)
            jsonObject.put("sets", sets)
            jsonObject.put("c_work", cWork)
            jsonObject.put("i_work", iWork)
            jsonObject.put("fail_c_work", failCWork)
            jsonObject.put("fail_i_work", failIWork)
            jsonObject.put("status", status)
            val encrypted = decryptor!!.encrypt(jsonObject.toString())!!
            val chars = CharArray(encrypted.size * 2)
            for (i in encrypted.indices) {
                chars[i * 2] = Encryptor.HEX_CHARS[(encrypted[i].toInt() and 0xf0) ushr 4]
                chars[i * 2 + 1] = Encryptor.HEX_CHARS[encrypted[i].toInt() and 0x0f]
            }
            hex = String(chars)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        apiService!!.saveWorkout(hex).enqueue(object : Callback<CommonResponse> {
            override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                try {
                    val reply = gson.fromJson(String(encryptor!!.decrypt(response.body()!!.data)), SaveWorkoutResponse::class.java)
                    if (reply.flag!!) {
                        work.sets = sets
                        work.c_work = cWork
                        work.i_work = iWork
                        work.fail_c_work = failCWork
                        work.fail_i_work = failIWork
                        work.status = reply.update_status
                    } else {
                        Toast.makeText(this@RestActivity, reply.msg, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this@RestActivity, getString(R.string.failure_error), Toast.LENGTH_LONG).show()
                }
                backToWorkout()
            }

            override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                t.printStackTrace()
                Toast.makeText(this@RestActivity, getString(R.string.failure_error), Toast.LENGTH_LONG).show()
                backToWorkout()
            }
        })
    }

    /**
     * To WorkoutActivity with the extras it was opened with (an ad task with its work as it now
     * stands), or to ManageActivity once the work is no longer open.
     */
    private fun backToWorkout() {
        val target = forwardExtras(if (isAdTask && workoutResponse.data!![workoutIndex].status.let { it != 0 && it != 3 })
            Intent(this, ManageActivity::class.java) else Intent(this, WorkoutActivity::class.java))
        target.putExtra("position", workoutIndex)
        if (isAdTask) target.putExtra("from_work", 1).putExtra("work_data", gson.toJson(workoutResponse))
        else target.putExtra("data", intent.getStringExtra("data"))
        startActivity(target)
        finish()
    }

    companion object {
        /** The ad task's interstitial is on screen: the wait before its tap starts. */
        @JvmStatic
        fun onAdShown(activity: RestActivity) {
            activity.adShownAt = Date().time
            activity.adTimer?.cancel()
            val timer = RestCountDownTimer(activity, activity.adWaitSeconds() * 1000L, 1000L)
            activity.adTimer = timer
            timer.start()
        }
    }
}
