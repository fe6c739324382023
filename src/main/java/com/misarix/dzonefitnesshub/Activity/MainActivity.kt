/*
 * Hosts the app's main screen. onCreate reads strings from the launching Intent to build the API
 * service, two Encryptor instances and a Loadapp model, and gathers identifiers into jsonObject.
 * It then inflates the layout, sets up bottom banners when allowed, may show a rate dialog, and
 * places HomeFragment in fl_main. Header views send clicks to MainActivityClickListener by index.
 * Other methods pulse badge counters, store a level choice from "1" to "3" through CommonHelper,
 * and require a second back press within two seconds before finishing.
 */
package com.misarix.dzonefitnesshub.Activity

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Model.Loadapp
import com.misarix.dzonefitnesshub.R

import app.crypto.Encryptor
import app.base.BaseActivity
import app.base.RateUsClickListener
import app.ads.AdManager
import app.ads.CommonHelper
import app.account.HomeFragment
import app.base.MainActivityClickListener

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    private lateinit var fragmentManager: FragmentManager
    private lateinit var currentFragment: Fragment
    // True for two seconds after a first back press; a second press while it is true finishes the
    // activity.
    private var backPressedOnce: Boolean = false
    // JvmField exposes this as a plain Java field; it starts as "0" and nothing in this class
    // changes it.
    @JvmField var selectedCategoryId = "0"
    lateinit var commonHelper: CommonHelper
    lateinit var gson: Gson

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // showLevelDialog also uses commonHelper, so onCreate must run before that method is
        // called.
        commonHelper = CommonHelper()
        gson = Gson()
        fragmentManager = supportFragmentManager
        apiService = commonHelper.createApiService(this, intent.getStringExtra("com_data_a"))
        encryptor = Encryptor(intent.getStringExtra("com_data_b"), intent.getStringExtra("com_data_c"))
        decryptor = Encryptor(intent.getStringExtra("com_data_d"), intent.getStringExtra("com_data_e"))
        loadapp = gson.fromJson(intent.getStringExtra("adset"), Loadapp::class.java)
        // loadapp must be parsed before this line reads user_gen_id; jsonObject is later passed to
        // setupBanners.
        jsonObject.put("user_gen_id", loadapp.user_gen_id)
        jsonObject.put("key_a", commonHelper.getPreference(this@MainActivity, "duid"))
        jsonObject.put("token", FirebaseInstanceId.getInstance().token)
        // Synthetic view properties such as adView_bottom are found in the layout set here, so
        // every view access follows this call.
        setContentView(R.layout.activity_main)
        hideLoadingViews()
        // Banners are set up only when both the online and the allowed checks pass; the !!
        // operators throw if encryptor, decryptor or apiService is null.
        if (commonHelper.isOnline(this)) {
            if (commonHelper.isAllowed(this)) {
                val adManager = AdManager()
                adManager.setupBanners(this, null,
                                       adView_bottom, null, btn_ad_bottom,
                                       null, fl_bottom_ad, loadapp, encryptor!!, decryptor!!,
                                       apiService!!, jsonObject)
            }
        }
        // The rate dialog appears only when from_workout is 1 and no "rate_us" preference is
        // stored; RateUsClickListener receives the dialog along with the click.
        if (intent.getIntExtra("from_workout", 0) == 1) {
            if (commonHelper.getPreference(this, "rate_us") == null) {
                val view = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null)
                val dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder.setView(view)
                val rateUsView = view.findViewById<LinearLayout>(R.id.ll_rate_us)
                val alertDialog = dialogBuilder.create()
                // A transparent window background lets the custom layout draw its own shape
                // instead of the default dialog frame.
                alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                alertDialog.setCancelable(true)
                alertDialog.show()
                rateUsView.setOnClickListener(RateUsClickListener(this, alertDialog))
            }
        }
        currentFragment = HomeFragment()
        // onBackPressed below never calls super, so the back key does not pop this back stack
        // entry.
        fragmentManager.beginTransaction().replace(R.id.fl_main, currentFragment).addToBackStack(null).commit()
        // Each header view gets its own listener, told apart by an index from 0 to 4.
        img_btn_share.setOnClickListener(MainActivityClickListener(0, this))
        iv_logo.setOnClickListener(MainActivityClickListener(1, this))
        rl_btn_noti.setOnClickListener(MainActivityClickListener(2, this))
        rl_btn_help.setOnClickListener(MainActivityClickListener(3, this))
        tv_app_name.setOnClickListener(MainActivityClickListener(4, this))
    }

    // Shrinks the badge to half size over 1000 ms; REVERSE mode grows it back, and INFINITE keeps
    // the cycle going. Each call starts a new animator on the same view.
    fun animateQueryCount() {
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f)
        tv_query_count.visibility = View.VISIBLE
        ObjectAnimator.ofPropertyValuesHolder(tv_query_count, scaleX, scaleY).apply {
            duration = 1000
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    fun animateNotiCount() {
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f)
        tv_noti_count.visibility = View.VISIBLE
        ObjectAnimator.ofPropertyValuesHolder(tv_noti_count, scaleX, scaleY).apply {
            duration = 1000
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    // The dialog starts non-cancellable, so a first-time user must pick a level. When a level is
    // already stored, it becomes cancellable and the matching button is pre-checked. Clicking a
    // button that is already checked fires no checked-change event, so DismissClickListener closes
    // the dialog in that case.
    fun showLevelDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_level, null)
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setView(view)
        val radioGroup = view.findViewById<RadioGroup>(R.id.rg_level)
        val btnOne = view.findViewById<RadioButton>(R.id.level_one)
        val btnTwo = view.findViewById<RadioButton>(R.id.level_two)
        val btnThree = view.findViewById<RadioButton>(R.id.level_three)
        val alertDialog = dialogBuilder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(false)
        alertDialog.show()
        if (commonHelper.getPreference(this, "level") != null) {
            alertDialog.setCancelable(true)
            if (commonHelper.getPreference(this, "level").toString() == "1") {
                btnOne.isChecked = true
                btnOne.setOnClickListener(DismissClickListener(0, alertDialog))
            } else
                if (commonHelper.getPreference(this, "level").toString() == "2") {
                    btnTwo.isChecked = true
                    btnTwo.setOnClickListener(DismissClickListener(1, alertDialog))
                } else if (commonHelper.getPreference(this, "level").toString() == "3") {
                    btnThree.isChecked = true
                    btnThree.setOnClickListener(DismissClickListener(2, alertDialog))
                }
        }
        // This listener is attached after the pre-check, so pre-checking neither saves nor
        // dismisses. Any later change saves the level and closes the dialog, and any id other than
        // level_one or level_two saves "3".
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            run {
                when (checkedId) {
                    R.id.level_one -> {
                        commonHelper.setValue(this, "level", "1")
                    }
                    R.id.level_two -> {
                        commonHelper.setValue(this, "level", "2")
                    }
                    else -> {
                        commonHelper.setValue(this, "level", "3")
                    }
                }
                alertDialog.dismiss()
            }
        }
    }

    // Example: a press at 0 s sets the flag and shows the toast. A press at 1.5 s finishes the
    // activity. A press at 2.5 s counts as a first press again, because the Runnable cleared the
    // flag at 2 s.
    override fun onBackPressed() {
        if (backPressedOnce) {
            finish()
        } else {
            backPressedOnce = true
            Toast.makeText(this, getString(R.string.exit_app), Toast.LENGTH_SHORT).show()
            // Handler() binds to the calling thread's Looper, which here is the main thread, so
            // the flag is reset on the UI thread.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    backPressedOnce = false
                }
            }, 2000)
        }
    }

    // Dismisses the dialog for positions 0, 1 and 2; any other position throws
    // NullPointerException.
    class DismissClickListener(private val position: Int, private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (position) {
                0 -> {
                    dialog.dismiss()
                }
                1 -> {
                    dialog.dismiss()
                }
                2 -> {
                    dialog.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
