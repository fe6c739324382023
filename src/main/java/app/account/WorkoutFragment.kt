/*
 * Shows a list of workouts fetched from the server through the hosting ManageActivity, which
 * supplies the shared request JSON, the encryptor, the decryptor, the API service and the loadapp
 * value. onViewCreated adds an encoded stored number to that JSON and calls loadWorkouts.
 * loadWorkouts checks connectivity, encrypts and hex-encodes the request, then enqueues it. The
 * reply is decrypted twice: the body's data yields a wrapper with a flag, a message and inner
 * data, and the inner data yields the WorkoutResponse fed to WorkoutAdapter. hideLoading and
 * showNoData switch the three status views, and each failure path ends with showNoData, a hidden
 * list and a snackbar.
 */
package app.account

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ViewIds
import app.ads.CommonHelper
import app.crypto.Encryptor
import app.workout.adapter.WorkoutAdapter
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Activity.ManageActivity
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.WorkoutEncResponse
import com.misarix.dzonefitnesshub.Model.WorkoutResponse
import com.misarix.dzonefitnesshub.R
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Must be hosted by ManageActivity, because each cast of activity to it throws ClassCastException
 * otherwise.
 */
class WorkoutFragment : Fragment() {

    /**
     * Assigned in onViewCreated; reading it through getCommon before then throws, since it is an
     * unassigned lateinit.
     */
    private lateinit var common: CommonHelper
    private lateinit var gson: Gson
    /**
     * Holds whatever the activity's jsonObject returns, so the key_c put below is made on that
     * same object.
     */
    private lateinit var jsonObjectWorkout: JSONObject
    /**
     * Set only when the inner payload decrypts; the parse below reads it right after.
     */
    lateinit var decWorkout: String
    private lateinit var workoutResponse: WorkoutResponse

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_workout, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        common = CommonHelper()
        gson = Gson()
        jsonObjectWorkout = (activity as ManageActivity).jsonObject
        // JSONObject.put replaces an existing key_c, so a recreated view overwrites the value
        // instead of adding a second one.
        jsonObjectWorkout.put(
                "key_c",
                common.encode(common.getPreference(activity!!, "number").toString())
        )
        (activity as ManageActivity).title = getString(R.string.text_workout_p)
        // Clears all status views first; loadWorkouts turns the loaders back on only when a
        // request is actually sent.
        hideLoading()
        loadWorkouts()
    }

    fun getCommon(): CommonHelper? {
        return common
    }

    fun getWorkoutResponse(): WorkoutResponse? {
        return workoutResponse
    }

    fun loadWorkouts() {
        // Two separate checks with different fallbacks: failing isOnline gives an indefinite
        // snackbar with RETRY, while failing isConnected gives a plain failure snackbar.
        if (getCommon()!!.isOnline(activity!!.applicationContext)) {
            if(getCommon()!!.isConnected(activity!!.applicationContext)) {
                requireView().findViewById<RelativeLayout>(ViewIds.loadingView).visibility = View.VISIBLE
                requireView().findViewById<View>(ViewIds.incld_loader).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.noDataView).visibility = View.GONE

                // Stays at its initial value if encryption throws, and the request below is still
                // sent with it.
                var encPayload = ""
                try {
                    val encrypted = (activity as ManageActivity).decryptor!!.encrypt(jsonObjectWorkout.toString())!!
                    // hex-encode the encrypted request payload
                    val hexChars = CharArray(encrypted.size * 2)
                    for (i in encrypted.indices) {
                        // The mask keeps bits 4 to 7 even for negative bytes, whose toInt is
                        // sign-extended, so each index stays in 0..15; byte 0xA7 gives index 10
                        // here and 7 on the next line, and 16 encrypted bytes give 32 characters.
                        hexChars[i * 2] = Encryptor.HEX_CHARS[(encrypted[i].toInt() and 0xf0) ushr 4]
                        hexChars[i * 2 + 1] = Encryptor.HEX_CHARS[encrypted[i].toInt() and 0x0f]
                    }
                    encPayload = String(hexChars)
                } catch (e: Exception) {
                    e.printStackTrace()
                    hideLoading()
                }
                val apiService = (activity as ManageActivity).apiService!!
                val call = apiService.getWorkoutList(encPayload)
                // Retrofit on Android runs these callbacks on the main thread, so they can touch
                // the views directly.
                call.enqueue(object : Callback<CommonResponse?> {
                    override fun onResponse(call: Call<CommonResponse?>, response: Response<CommonResponse?>) {
                        // A reply after the view is gone (the user left the screen) is dropped.
                        if (view == null) return
                        hideLoading()
                        try {
                            // A null body throws here and lands in the outer catch, which shows
                            // the generic failure message.
                            val chain = response.body()!!.data
                            var decResponse = ""
                            try {
                                // Uses the activity's encryptor for decryption, while the request
                                // was encrypted with its decryptor.
                                decResponse =
                                    String((activity as ManageActivity).encryptor!!.decrypt(chain))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            val chainResponse = gson.fromJson(
                                decResponse,
                                WorkoutEncResponse::class.java
                            )
                            // A null flag also throws into the outer catch; a false flag or
                            // missing data takes the else branch and shows the server's msg.
                            if (chainResponse.flag!! && chainResponse.data != null) {
                                val chainPayload = chainResponse.data
                                try {
                                    decWorkout =
                                        String((activity as ManageActivity).encryptor!!.decrypt(
                                            chainPayload
                                        ))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Stored in the field so getWorkoutResponse can return it after
                                // this callback finishes.
                                workoutResponse =
                                    gson.fromJson(decWorkout, WorkoutResponse::class.java)

                                val adapter = WorkoutAdapter(
                                    getWorkoutResponse()!!,
                                        activity!!,
                                        (activity as ManageActivity).loadapp
                                )

                                // The list is made visible again here because each failure path
                                // sets it to INVISIBLE.
                                requireView().findViewById<ListView>(ViewIds.lv_workout_list).visibility =
                                    View.VISIBLE
                                requireView().findViewById<ListView>(ViewIds.lv_workout_list).adapter = adapter
                                // The listener receives this fragment, not the adapter, so it gets
                                // the current state through the fragment's public getters.
                                requireView().findViewById<ListView>(ViewIds.lv_workout_list).onItemClickListener =
                                        WorkoutItemClickListener(this@WorkoutFragment)
                            } else {
                                showNoData()
                                requireView().findViewById<ListView>(ViewIds.lv_workout_list).visibility =
                                    View.INVISIBLE
                                getCommon()!!.showSnackBar(
                                    requireView().findViewById<LinearLayout>(ViewIds.ll_workout),
                                    chainResponse.msg!!,
                                        1
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showNoData()
                            requireView().findViewById<ListView>(ViewIds.lv_workout_list).visibility =
                                View.INVISIBLE
                            getCommon()!!.showSnackBar(
                                requireView().findViewById<LinearLayout>(ViewIds.ll_workout),
                                    getString(R.string.failure_error),
                                    1
                            )
                        }
                    }

                    override fun onFailure(call: Call<CommonResponse?>, t: Throwable) {
                        t.printStackTrace()
                        // The failure is printed even when the view is gone, but the UI is touched
                        // only while the view exists.
                        if (view == null) return
                        showNoData()
                        requireView().findViewById<ListView>(ViewIds.lv_workout_list).visibility = View.INVISIBLE
                        val snackbar = Snackbar.make(
                            requireView().findViewById<LinearLayout>(ViewIds.ll_workout),
                                getString(R.string.failure_error),
                                Snackbar.LENGTH_LONG
                        )
                        // RETRY reruns the whole flow, including the connectivity checks and a
                        // fresh encryption of the request.
                        snackbar.setAction("RETRY") { loadWorkouts() }
                        val snackBarView = snackbar.view
                        // Looks up the Material snackbar's text view by its library id in order to
                        // recolour the message.
                        val textView = snackBarView.findViewById<View>(R.id.snackbar_text) as TextView
                        textView.setTextColor(Color.YELLOW)
                        snackbar.show()
                    }
                })
            } else {
                showNoData()
                requireView().findViewById<ListView>(ViewIds.lv_workout_list).visibility = View.INVISIBLE
                getCommon()!!.showSnackBar(
                    requireView().findViewById<LinearLayout>(ViewIds.ll_workout),
                        getString(R.string.failure_error),
                        1
                )
            }
        } else {
            // LENGTH_INDEFINITE keeps the offline message up until the user taps RETRY or it is
            // replaced.
            showNoData()
            requireView().findViewById<ListView>(ViewIds.lv_workout_list).visibility = View.INVISIBLE
            val snackbar = Snackbar.make(
                requireView().findViewById<LinearLayout>(ViewIds.ll_workout),
                    getString(R.string.internet_error),
                    Snackbar.LENGTH_INDEFINITE
            )
            snackbar.setAction("RETRY") { loadWorkouts() }
            snackbar.setActionTextColor(Color.RED)
            val snackBarView = snackbar.view
            val textView = snackBarView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.setTextColor(Color.YELLOW)
            snackbar.show()
        }
    }

    /**
     * Hides the loader, the loader include and the no-data view together; uses requireView, so it
     * is only valid between onViewCreated and onDestroyView.
     */
    fun hideLoading() {
        requireView().findViewById<RelativeLayout>(ViewIds.loadingView).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.incld_loader).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.noDataView).visibility = View.GONE
    }

    /**
     * Unlike hideLoading, keeps the loader include visible next to the no-data view while the
     * loading view is hidden.
     */
    fun showNoData() {
        requireView().findViewById<RelativeLayout>(ViewIds.loadingView).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.incld_loader).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.noDataView).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
