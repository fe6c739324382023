/*
 * Shows a list of exercises, each with its set details, using an exercise list passed in the
 * launching intent. Set details come from a preference entry keyed by today's date, the stored
 * level and the category, or, when that entry is missing or the user picks reset, from an
 * encrypted network request. onCreate builds the API service, the encryptor and decryptor, and the
 * shared jsonObject from intent extras, so it must run before loadExerciseSets. A successful
 * response is decrypted, parsed as a SetResponse, merged into contentList by exercise id, cached,
 * and handed to a new SetsAdapter. Back navigation restarts MainActivity and forwards the same
 * extras.
 */
package com.misarix.dzonefitnesshub.Activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.ExerciseResponse
import com.misarix.dzonefitnesshub.Model.Loadapp
import com.misarix.dzonefitnesshub.Model.SetResponse
import com.misarix.dzonefitnesshub.R

import app.workout.adapter.SetsAdapter
import app.base.BaseActivity
import app.ads.CommonHelper
import app.crypto.Encryptor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetsActivity : BaseActivity() {
    /**
     * Parsed from the "data" extra in onCreate; set details are attached into its items, and it is
     * the model given to every SetsAdapter created here.
     */
    private lateinit var contentList: ExerciseResponse
    private lateinit var workoutList: RecyclerView
    private lateinit var common: CommonHelper
    private lateinit var gson: Gson

    override fun onPause() {
        super.onPause()
    }

    /**
     * Offline shows an indefinite snackbar whose RETRY action calls this method again; each retry
     * repeats the check and can stack another snackbar. Online builds the request body, sends it
     * asynchronously, and does all merging and caching in the callback.
     */
    private fun loadExerciseSets() {
        if (!common.isOnline(applicationContext)) {
            val snackbar = Snackbar
                .make(findViewById<RelativeLayout>(R.id.rl_act_workout), R.string.internet_error, Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY"
                ) { loadExerciseSets() }
            snackbar.setActionTextColor(Color.RED)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.YELLOW)
            snackbar.show()
        } else {
            // If the second connection check fails, no request is made and the failure toast is shown.
            if (common.isConnected(this)) {
                // Stays empty if adding fields or encrypting throws, and the call below is still
                // made with that value.
                var hex = ""

                try {
                    // jsonObject already holds user_gen_id, key_a and token from onCreate; put
                    // replaces level and category_id, so repeated reloads do not add duplicate
                    // keys.
                    jsonObject.put("level", common.getPreference(this, "level").toString())
                    jsonObject.put("category_id", intent!!.getStringExtra("category_id"))

                    hex = try {
                        val encrypted = encryptor!!.encrypt(jsonObject.toString())!!
                        // two hex digits per byte, high nibble first
                        val chars = CharArray(encrypted.size * 2)
                        for (i in encrypted.indices) {
                            // Masking after toInt undoes sign extension, so both indices stay in
                            // 0..15; for byte 0xFF, toInt gives -1, and 0xF0 gives 0xF0, ushr 4
                            // gives 15, and the low nibble is also 15.
                            chars[i * 2] = Encryptor.HEX_CHARS[(encrypted[i].toInt() and 0xF0) ushr 4]
                            chars[i * 2 + 1] = Encryptor.HEX_CHARS[encrypted[i].toInt() and 0x0F]
                        }
                        String(chars)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val call = apiService!!.getExerciseSets(hex)
                call.enqueue(object : Callback<CommonResponse> {
                    override fun onResponse(
                        call: Call<CommonResponse>,
                        response: Response<CommonResponse>
                    ) {
                        try {
                            // Responses that arrive after the activity left the foreground are
                            // ignored, so no toast or adapter change happens.
                            if (!isForeground)
                                return
                            val data = response.body()!!.getData()
                            var body = ""

                            try {
                                // If decryption throws, body stays empty and Gson returns null for
                                // it; the getFlag call then throws, and the outer catch shows the
                                // failure toast.
                                val decrypted = decryptor!!.decrypt(data)
                                body = String(decrypted)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            val setResponse = gson.fromJson(body, SetResponse::class.java)
                            if (setResponse.getFlag()!!) {
                                // With no exercises there is nothing to attach sets to, so the
                                // cache is not written and only the not-found toast appears.
                                if (getContentList().getData().size != 0) {

                                    for ((i, contentData) in getContentList().getData().withIndex()) {
                                        for ((j, setData) in setResponse.getData().withIndex()) {

                                            // Each exercise's list is cleared on its first
                                            // comparison, so a reset replaces old details instead
                                            // of appending; if the response has no sets, the inner
                                            // loop never runs and old details stay.
                                            if (j == 0){
                                                getContentList().getData().get(i).getSet_details().clear()
                                            }

                                            // Every set is compared with every exercise, and a set
                                            // goes to each exercise whose content id equals its
                                            // exercise id.
                                            if (setData.getExercise_id()
                                                    .equals(contentData.getContent_id())
                                            ) {
                                                getContentList().getData()[i].getSet_details()
                                                    .add(setData)
                                            }
                                        }
                                    }

                                    val today = Date()
                                    val df =
                                        SimpleDateFormat("ddMMyyyy", Locale.getDefault())
                                    val date = df.format(today)


                                    // Same key format as in onCreate: the eight-digit ddMMyyyy
                                    // date, then level, then category, so level "2" and category
                                    // "7" give the date followed by "27". A new day gives a new
                                    // key.
                                    val prefName =
                                        date + common.getPreference(
                                            this@SetsActivity,
                                            "level"
                                        ) + intent!!.getStringExtra("category_id")
                                    // Stores the raw decrypted JSON, not the merged list; onCreate
                                    // parses it again and merges it on a later launch.
                                    common.setValue(this@SetsActivity, prefName, body)

                                    // A new adapter replaces any earlier one, so the list shows
                                    // the freshly merged details.
                                    workoutList.adapter = SetsAdapter(getContentList(), this@SetsActivity)

                                } else {
                                    Toast.makeText(
                                        this@SetsActivity,
                                        "Sorry !! Exercise sets not found",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            } else
                                Toast.makeText(this@SetsActivity, setResponse.getMsg(), Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (isForeground)
                                Toast.makeText(
                                    this@SetsActivity,
                                    getString(R.string.failure_error),
                                    Toast.LENGTH_LONG
                                ).show()
                        }

                    }

                    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                        t.printStackTrace()
                        if (isForeground)
                            Toast.makeText(this@SetsActivity, getString(R.string.failure_error), Toast.LENGTH_LONG).show()
                    }
                })
            } else Toast.makeText(this, getString(R.string.failure_error), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Calls Session.clear(), then starts MainActivity with the credential, ad and category extras
     * and finishes, so this screen is not left on the back stack.
     */
    override fun onBackPressed() {
        Session.clear()

        val mainIntent = Intent(this@SetsActivity, MainActivity::class.java)
        mainIntent.putExtra("com_data_a", intent.getStringExtra("com_data_a"))
        mainIntent.putExtra("com_data_b", intent.getStringExtra("com_data_b"))
        mainIntent.putExtra("com_data_c", intent.getStringExtra("com_data_c"))
        mainIntent.putExtra("com_data_d", intent.getStringExtra("com_data_d"))
        mainIntent.putExtra("com_data_e", intent.getStringExtra("com_data_e"))
        mainIntent.putExtra("adset", intent.getStringExtra("adset"))
        mainIntent.putExtra("category_id", intent!!.getStringExtra("category_id"))

        // from_workout is forwarded only when it is 1; any other value is dropped.
        if (getIntent().getIntExtra("from_workout", 0) == 1) {
            mainIntent.putExtra("from_workout", 1)
        }
        startActivity(mainIntent)
        finish()
    }

    /**
     * The toolbar up arrow follows the same path as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Order matters: the service, decryptor, encryptor, loadapp and jsonObject fields must be set
     * before loadExerciseSets, which may run at the end of this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        common = CommonHelper()
        gson = Gson()

        apiService = common.createApiService(
            this,
            intent.getStringExtra("com_data_a")
        )

        decryptor = Encryptor(
            intent.getStringExtra("com_data_b"),
            intent.getStringExtra("com_data_c")
        )

        encryptor = Encryptor(
            intent.getStringExtra("com_data_d"),
            intent.getStringExtra("com_data_e")
        )

        // The ad-settings extra is parsed to get the user id that is put into the shared request
        // JSON.
        loadapp = gson.fromJson(intent.getStringExtra("adset"), Loadapp::class.java)

        jsonObject.put("user_gen_id", loadapp.getUser_gen_id())
        jsonObject.put("key_a", common.getPreference(this, "duid"))
        jsonObject.put("token", FirebaseInstanceId.getInstance().token)

        contentList = gson.fromJson(intent.getStringExtra("data"), ExerciseResponse::class.java)

        // Runs before setContentView, so the layout below is set after it.
        hideLoadingViews()
        setContentView(R.layout.activity_sets)
        setTitle(getString(R.string.text_workout))

        workoutList = findViewById(R.id.rv_workout_list)
        // One span with vertical orientation, so the grid lays out as a single-column list.
        workoutList.setLayoutManager(GridLayoutManager(this, 1, RecyclerView.VERTICAL, false))

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val today = Date()
        val df = SimpleDateFormat("ddMMyyyy", Locale.getDefault())
        val date = df.format(today)

        // cached set data is keyed by date, level and category
        val prefName = date + common.getPreference(this, "level") + intent!!.getStringExtra("category_id")

        // A missing cache entry triggers a network load; the adapter is then set only in the
        // callback.
        if (common.getPreference(this, prefName) == null) {
            loadExerciseSets()
        } else {
            // When from_workout is not 0, the cached entry is not merged, and contentList is shown
            // exactly as it came in the intent.
            if (getIntent().getIntExtra("from_workout", 0) == 0) {
                val response = gson.fromJson(
                    common.getPreference(this, prefName).toString(),
                    SetResponse::class.java
                )

                // A false flag or an empty exercise list returns early, so no adapter is attached.
                if (!response.getFlag()!!) {
                    Toast.makeText(
                        this,
                        response.getMsg(), Toast.LENGTH_LONG
                    ).show()
                    return
                } else {
                    if (contentList.getData().size == 0) {
                        Toast.makeText(this, "Sorry !! Exercise sets not found", Toast.LENGTH_LONG).show()
                        return
                    } else {

                        for ((i, contentData) in contentList.getData().withIndex()) {
                            // No clearing is done here; sets are appended to whatever set_details
                            // the intent data already holds.
                            for (setData in response.getData()) {
                                if (setData.getExercise_id()
                                        .equals(contentData.getContent_id())
                                ) {
                                    contentList.getData()[i].getSet_details().add(setData)
                                }
                            }

                        }

                    }
                }
            }

            // Reached for both from_workout cases on a cache hit.
            workoutList.adapter = SetsAdapter(contentList, this@SetsActivity)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sets_reset, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Reset always reloads from the network, whatever is cached; a successful result
        // overwrites today's entry for this level and category.
        if (item.itemId == R.id.action_reset) {
            loadExerciseSets()
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Used by the network callback to reach the same contentList that onCreate parsed.
     */
    fun getContentList(): ExerciseResponse {
        return contentList
    }

}
