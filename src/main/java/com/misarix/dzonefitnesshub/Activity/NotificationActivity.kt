/*
 * Shows the notification list saved in preferences, and on arrival may raise a Telegram dialog and
 * a bonus-offer dialog. onCreate reads the launch extras to build the API service, two Encryptor
 * instances and the Loadapp settings; com_data_a to com_data_e and category_id are read with !!,
 * so a missing one throws. Every way out (back, up, manage, offer) copies the same raw extras plus
 * categoryId onto a new Intent and finishes this activity, so the next screen can rebuild the same
 * state. Which dialogs and menu items appear depends on stored preferences, the from_manage and
 * from_off extras and flags in loadapp.
 */
package com.misarix.dzonefitnesshub.Activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.ads.CommonHelper
import app.base.BaseActivity
import app.base.OffDetailsOpenListener
import app.base.TelegramClickListener
import app.crypto.Encryptor
import app.workout.adapter.NotificationAdapter
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Model.Loadapp
import com.misarix.dzonefitnesshub.Model.NotificationResponse
import com.misarix.dzonefitnesshub.R
import pl.droidsonroids.gif.GifImageView

class NotificationActivity : BaseActivity() {
    lateinit var common: CommonHelper
    private lateinit var gson: Gson
    @JvmField var categoryId: String = ""
    /**
     * Both menu items stay null until onCreateOptionsMenu finds them, and offerMenuItem is only
     * set when bonus_offer_active is 1.
     */
    private var manageMenuItem: MenuItem? = null
    private var offerMenuItem: MenuItem? = null
    private var offerDialogBuilder: AlertDialog.Builder? = null
    /**
     * Stays null whenever the Telegram dialog is not shown.
     */
    var currentDialog: AlertDialog? = null
    var telDialogBuilder: AlertDialog.Builder? = null

    // Returns to MainActivity, passing the launch extras along
    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // Each extra is re-read from the launching intent rather than taken from the objects built
        // in onCreate, so MainActivity gets the same raw values this activity received.
        intent.putExtra("com_data_a", getIntent().getStringExtra("com_data_a"))
        intent.putExtra("com_data_b", getIntent().getStringExtra("com_data_b"))
        intent.putExtra("com_data_c", getIntent().getStringExtra("com_data_c"))
        intent.putExtra("com_data_d", getIntent().getStringExtra("com_data_d"))
        intent.putExtra("com_data_e", getIntent().getStringExtra("com_data_e"))
        intent.putExtra("adset", getIntent().getStringExtra("adset"))
        intent.putExtra("category_id", categoryId)
        startActivity(intent)
        // Finishing removes this screen, so back from MainActivity does not return here.
        finish()
    }

    /**
     * Back and up both go through navigateToMain, so leaving opens a new MainActivity instead of
     * popping the back stack.
     */
    override fun onBackPressed() {
        navigateToMain()
    }

    override fun onSupportNavigateUp(): Boolean {
        navigateToMain()
        // Returning true reports the up navigation as handled.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        common = CommonHelper()
        gson = Gson()
        // apiService, encryptor, decryptor, loadapp and jsonObject are not declared in this class,
        // so they belong to BaseActivity; they are filled before setContentView.
        apiService = common.createApiService(this, intent.getStringExtra("com_data_a")!!)
        encryptor = Encryptor(intent.getStringExtra("com_data_b")!!, intent.getStringExtra("com_data_c")!!)
        decryptor = Encryptor(intent.getStringExtra("com_data_d")!!, intent.getStringExtra("com_data_e")!!)
        loadapp = gson.fromJson(intent.getStringExtra("adset"), Loadapp::class.java)
        // jsonObject is seeded with user_gen_id from loadapp and key_a from the stored duid
        // preference.
        jsonObject.put("user_gen_id", loadapp.user_gen_id)
        jsonObject.put("key_a", common.getPreference(this, "duid"))
        categoryId = intent.getStringExtra("category_id")!!
        setContentView(R.layout.activity_notification)
        // onPause calls this again.
        hideLoadingViews()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Dialogs are considered only when from_manage is absent or 0; for example, from_manage =
        // 1 skips both dialogs and goes straight to the list.
        if (intent.getIntExtra("from_manage", 0) == 0) {
            val uid = common.getPreference(this, "uid")
            if (uid != null) {
                // The Telegram dialog needs a stored uid and an unset bo_tel preference; while
                // bo_tel stays unset, each visit shows it again.
                if (common.getPreference(this, "bo_tel") == null) {
                    // An empty or missing link skips the dialog.
                    if (loadapp.telegram_link != null && loadapp.telegram_link != "") {
                        if (!loadapp.telegram_link!!.equals(null)) {
                            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tel, null)
                            telDialogBuilder = AlertDialog.Builder(this)
                            telDialogBuilder!!.setView(dialogView)
                            val telButton = dialogView.findViewById<TextView>(R.id.btn_tel)

                            // currentDialog holds this Telegram dialog, which its button
                            // dismisses; the offer dialog below is kept apart.
                            currentDialog = telDialogBuilder!!.create()
                            currentDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            currentDialog!!.show()
                            telButton.setOnClickListener(TelegramClickListener(this))
                        }
                    }

                }
            }

            // The offer dialog sits outside the uid check, so it can appear for users with no
            // stored uid. It needs bonus_offer_active and bonus_offer_dialog_live both equal to 1
            // and from_off absent or 0. If the Telegram dialog is also shown, this one is shown
            // after it.
            if(loadapp.bonus_offer_active == 1) {
                if(loadapp.bonus_offer_dialog_live == 1) {
                    if(intent.getIntExtra("from_off", 0) == 0){
                        if(loadapp.bonus_offer_active == 1){
                            if(loadapp.bonus_offer_dialog_live == 1){
                                val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_off, null)
                                offerDialogBuilder = AlertDialog.Builder(this)
                                offerDialogBuilder!!.setView(dialogView)
                                val moreButton = dialogView.findViewById<TextView>(R.id.btn_more)
                                val tv_off_title = dialogView.findViewById<TextView>(R.id.tv_off_title)
                                val iv_off_image = dialogView.findViewById<GifImageView>(R.id.iv_off_image)
                                tv_off_title.text = loadapp.bonus_offer_title
                                // Glide shows logo_anim until bonus_offer_image loads into the GIF
                                // view.
                                Glide.with(this)
                                    .load(loadapp.bonus_offer_image)
                                    .placeholder(R.drawable.logo_anim)
                                    .into(iv_off_image)
                                // The offer dialog is kept only in this local, unlike
                                // currentDialog, so no field of this activity refers to it.
                                val offerDialog = offerDialogBuilder!!.create()
                                offerDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                offerDialog.show()
                                moreButton.setOnClickListener(OffDetailsOpenListener(this))

                            }

                        }
                    }
                }
            }
        }

        val noti_data: String?
        val adapter: NotificationAdapter

        // new_noti holds NotificationResponse JSON. It is parsed before being copied to old_noti,
        // so if parsing throws, old_noti keeps its previous value.
        if (common.getPreference(this, "new_noti") != null) {
            noti_data = common.getPreference(this, "new_noti").toString()
            adapter = NotificationAdapter(gson.fromJson(noti_data, NotificationResponse::class.java), this)
            common.setValue(this, "old_noti", noti_data)

            val lv = findViewById<ListView>(R.id.lv_noti_list)
            lv.adapter = adapter

            val noResultImageView = findViewById<ImageView>(R.id.iv_no_result)
            noResultImageView.visibility = View.GONE
            val lns = findViewById<ListView>(R.id.lv_noti_list)
            lns.visibility = View.VISIBLE
        }else{
            val noResultImageView = findViewById<ImageView>(R.id.iv_no_result)
            noResultImageView.visibility = View.VISIBLE
            val lns = findViewById<ListView>(R.id.lv_noti_list)
            lns.visibility = View.GONE
        }
    }

    /**
     * The menu is built only when a uid is stored and workout_mode is 1; returning false shows no
     * menu at all.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (common.getPreference(this, "uid") != null && loadapp.workout_mode == 1) {
            menuInflater.inflate(R.menu.menu_noti_option, menu)
            manageMenuItem = menu.findItem(R.id.action_manage)
            manageMenuItem!!.isVisible = true

            // When bonus_offer_active is not 1, the offer item keeps whatever visibility the menu
            // resource gives it.
            if (loadapp.bonus_offer_active == 1) {
                offerMenuItem = menu.findItem(R.id.action_offer)
                offerMenuItem!!.isVisible = true
            }

            return true
        }

        return false
    }

    /**
     * Manage and offer each forward the same extras as navigateToMain and finish this screen; any
     * other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_manage -> {
                val intent = Intent(this, ManageActivity::class.java)
                intent.putExtra("com_data_a", getIntent().getStringExtra("com_data_a"))
                intent.putExtra("com_data_b", getIntent().getStringExtra("com_data_b"))
                intent.putExtra("com_data_c", getIntent().getStringExtra("com_data_c"))
                intent.putExtra("com_data_d", getIntent().getStringExtra("com_data_d"))
                intent.putExtra("com_data_e", getIntent().getStringExtra("com_data_e"))
                intent.putExtra("adset", getIntent().getStringExtra("adset"))
                intent.putExtra("category_id", categoryId)
                startActivity(intent)
                finish()
                // This return leaves the method directly instead of giving a value to the when
                // expression.
                return true
            }

            R.id.action_offer -> {
                val intent = Intent(this, OffDetailsActivity::class.java)
                intent.putExtra("com_data_a", getIntent().getStringExtra("com_data_a"))
                intent.putExtra("com_data_b", getIntent().getStringExtra("com_data_b"))
                intent.putExtra("com_data_c", getIntent().getStringExtra("com_data_c"))
                intent.putExtra("com_data_d", getIntent().getStringExtra("com_data_d"))
                intent.putExtra("com_data_e", getIntent().getStringExtra("com_data_e"))
                intent.putExtra("adset", getIntent().getStringExtra("adset"))
                intent.putExtra("category_id", categoryId)
                startActivity(intent)
                finish()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The loading views are hidden again whenever the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        hideLoadingViews()
    }
}
