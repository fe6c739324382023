/*
 * Shows a help conversation read from preferences and sends new help messages to a server as
 * encrypted, hex-encoded JSON. onCreate builds the API client, the two Encryptor instances and the
 * shared jsonObject from the launching intent's extras. sendHelpMessage later adds subject and
 * message to that same jsonObject, so onCreate must have run before any send. Replies go to
 * HelpResponseCallback. Back and up navigation both build an intent that returns the incoming
 * extras to the screen chosen by those extras.
 */
package com.misarix.dzonefitnesshub.Activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ads.CommonHelper
import app.base.BaseActivity
import app.base.HelpResponseCallback
import app.base.HelpRetryClickListener
import app.base.HelpSendClickListener
import app.crypto.Encryptor
import app.workout.adapter.HelpAdapter
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Model.HelpResponse
import com.misarix.dzonefitnesshub.Model.Loadapp
import com.misarix.dzonefitnesshub.R
import kotlinx.android.synthetic.main.activity_help.*

class HelpActivity : BaseActivity() {

    // Read from the "category_id" extra in onCreate and passed back on every return path from
    // onBackPressed.
    var categoryId: String = ""
    // Sent as the "message" field by sendHelpMessage; @JvmField exposes it as a plain field to
    // Java callers.
    @JvmField var message: String = ""
    lateinit var helpListAdapter: HelpAdapter
    lateinit var common: CommonHelper
    lateinit var gson: Gson
    lateinit var helpResponse: HelpResponse

    // Picks the target from the incoming extras: a non-null "data" extra wins, then "from_work"
    // equal to 1, otherwise MainActivity.
    override fun onBackPressed() {
        val intent: Intent
        if (this.intent.getStringExtra("data") != null) {
            intent = Intent(this, WorkoutActivity::class.java)
            intent.putExtra("com_data_a", this.intent.getStringExtra("com_data_a"))
            intent.putExtra("com_data_b", this.intent.getStringExtra("com_data_b"))
            intent.putExtra("com_data_c", this.intent.getStringExtra("com_data_c"))
            intent.putExtra("com_data_d", this.intent.getStringExtra("com_data_d"))
            intent.putExtra("com_data_e", this.intent.getStringExtra("com_data_e"))
            intent.putExtra("adset", this.intent.getStringExtra("adset"))
            intent.putExtra("data", this.intent.getStringExtra("data"))
            intent.putExtra("position", this.intent.getIntExtra("position", 0))
        } else if (this.intent.getIntExtra("from_work",0) == 1){
            intent = Intent(this, WorkoutActivity::class.java)
            intent.putExtra("com_data_a", this.intent.getStringExtra("com_data_a"))
            intent.putExtra("com_data_b", this.intent.getStringExtra("com_data_b"))
            intent.putExtra("com_data_c", this.intent.getStringExtra("com_data_c"))
            intent.putExtra("com_data_d", this.intent.getStringExtra("com_data_d"))
            intent.putExtra("com_data_e", this.intent.getStringExtra("com_data_e"))
            intent.putExtra("adset", this.intent.getStringExtra("adset"))
            intent.putExtra("from_work",1)
            intent.putExtra("work_data",this.intent.getStringExtra("work_data"))
            intent.putExtra("position", this.intent.getIntExtra("position", 0))
            if(this.intent.getIntExtra("tawc", 0) == 1){
                intent.putExtra("tawc", 1)
            }
        } else {
            intent = Intent(this, MainActivity::class.java)
        }

        // These extras are applied after the branch, so every target gets them, including
        // MainActivity, and the values match those set inside the branches.
        intent.putExtra("com_data_a", this.intent.getStringExtra("com_data_a"))
        intent.putExtra("com_data_b", this.intent.getStringExtra("com_data_b"))
        intent.putExtra("com_data_c", this.intent.getStringExtra("com_data_c"))
        intent.putExtra("com_data_d", this.intent.getStringExtra("com_data_d"))
        intent.putExtra("com_data_e", this.intent.getStringExtra("com_data_e"))
        intent.putExtra("adset", this.intent.getStringExtra("adset"))
        intent.putExtra("category_id", categoryId)
        startActivity(intent)
        // Finishing removes this screen, so going back from the target does not return here.
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Hides the loading views so they are not left showing when the user comes back.
        hideLoadingViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        common = CommonHelper()
        gson = Gson()
        // common has to exist before this line, and sendHelpMessage depends on it being
        // initialized.
        apiService = common.createApiService(this@HelpActivity, intent.getStringExtra("com_data_a"))
        encryptor = Encryptor(intent.getStringExtra("com_data_b"), intent.getStringExtra("com_data_c"))
        decryptor = Encryptor(intent.getStringExtra("com_data_d"), intent.getStringExtra("com_data_e"))

        loadapp = gson.fromJson(
            intent.getStringExtra("adset"),
            Loadapp::class.java
        )

        // These identifiers stay in jsonObject for the life of the activity and go out with each
        // message.
        jsonObject.put("user_gen_id", loadapp.getUser_gen_id())
        jsonObject.put("key_a", common.getPreference(this, "duid"))
        jsonObject.put("token", FirebaseInstanceId.getInstance().token)
        categoryId = intent.getStringExtra("category_id")
        setContentView(R.layout.activity_help)
        hideLoadingViews()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        btn_send_msg.setOnClickListener(HelpSendClickListener(this))

        // The stored "new_help" JSON decides between the list and the empty-state image; if the
        // key is missing, only the image is shown.
        if(common.getPreference(this,"new_help") != null){
            var responseData: String? = common.getPreference(this,"new_help")
            responseData = responseData.toString()

            helpResponse = gson.fromJson(responseData, HelpResponse::class.java)

            // getData() must not be null here, or the !! throws. A non-empty list is also saved
            // under "old_help".
            if(helpResponse.getData()!!.size != 0) {
                helpListAdapter = HelpAdapter(helpResponse, this)
                common.setValue(this@HelpActivity,"old_help",responseData)
                lv_help_list.adapter = helpListAdapter
                // Scrolls to the newest entry; with 5 items this selects index 4.
                lv_help_list.setSelection(helpListAdapter.count - 1)
                iv_no_result.visibility = View.GONE
                lv_help_list.visibility = View.VISIBLE
            } else {
                iv_no_result.visibility = View.VISIBLE
                lv_help_list.visibility = View.GONE
            }
        } else {
            iv_no_result.visibility = View.VISIBLE
            lv_help_list.visibility = View.GONE
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        /**
         * Works only while the activity is online. Otherwise it shows a retry Snackbar and sends
         * nothing.
         */
        @JvmStatic fun sendHelpMessage(activity: HelpActivity){
            if (activity.common.isOnline(activity.applicationContext)) {
                var encData: String? = ""
                try {
                    activity.jsonObject.put("subject", "problem")
                    activity.jsonObject.put("message", activity.message)
                    val jsonInString = activity.jsonObject.toString()
                    // Encrypts with the instance stored in decryptor, which was built from the
                    // "com_data_d" and "com_data_e" extras.
                    val data = activity.decryptor!!.encrypt(jsonInString)!!
                    // hex-encode the encrypted payload
                    val hexChars = CharArray(data.size * 2)
                    // Each byte becomes two characters: high nibble first, then low nibble. A byte
                    // of -1 masks to v=255, so both characters come from HEX_CHARS index 15, and 3
                    // bytes give 6 characters.
                    for (j in data.indices) {
                        val v: Int = data[j].toInt() and 0xFF
                        hexChars[j * 2] = Encryptor.HEX_CHARS[v ushr 4]
                        hexChars[j * 2 + 1] = Encryptor.HEX_CHARS[v and 0x0F]
                    }
                    encData=  String(hexChars)
                } catch (e: Exception) {
                    // If the JSON step or encryption fails, the request below is still sent, with
                    // an empty string.
                    encData = ""
                    e.printStackTrace()
                }

                activity.apiService!!.sendMsg(encData).enqueue(HelpResponseCallback(activity))
            } else {
                // LENGTH_INDEFINITE keeps the bar visible until the user acts on it or it is
                // replaced.
                val snackbar = Snackbar.make(
                    activity.rl_help,
                    activity.getString(R.string.internet_error),
                    Snackbar.LENGTH_INDEFINITE
                )
                // The RETRY action is handled by HelpRetryClickListener, built around this
                // activity.
                snackbar.setAction("RETRY", HelpRetryClickListener(activity))
                snackbar.setActionTextColor(Color.RED)
                snackbar.view.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.YELLOW)
                snackbar.show()
            }
        }
    }
}
