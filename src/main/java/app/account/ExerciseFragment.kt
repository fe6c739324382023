/*
 * Shows the exercises of one category as a single-column list. onViewCreated seeds the shared
 * requestJson with the host BaseActivity's user_gen_id and the stored "duid" preference, binds the
 * views, then calls loadExercises. loadExercises adds the category id from the arguments and a
 * Firebase token, encrypts the JSON, hex-encodes it and sends it through the activity's
 * apiService. The reply's data is decrypted and parsed with Gson into ExerciseResponse, which
 * either fills the list or shows the no-result image. When offline, a snackbar offers a retry that
 * calls loadExercises again.
 */
package app.account

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CommonHelper
import app.base.BaseActivity
import app.crypto.Encryptor
import app.workout.adapter.ExerciseAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.ExerciseResponse
import com.misarix.dzonefitnesshub.R
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExerciseFragment: Fragment() {
    lateinit var rvExerciseList: RecyclerView
    lateinit var ivNoResult: ImageView
    lateinit var fabStartWorkout: FloatingActionButton
    lateinit var rlExerciseList: RelativeLayout
    lateinit var llCategory: LinearLayout

    lateinit var common: CommonHelper
    lateinit var gson: Gson
    /**
     * Shared by onViewCreated and every loadExercises call. put replaces an existing key, so a
     * retry overwrites category_id and token instead of adding new entries.
     */
    var requestJson = JSONObject()
    lateinit var exerciseResponse: ExerciseResponse
    /**
     * If a later decrypt throws, the catch leaves this unchanged, so the parse below reads
     * whatever the last successful decryption stored.
     */
    var decryptedJson: String = ""

    /**
     * The layout is inflated without attaching it, because the fragment's container attaches the
     * returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_exercise, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        common = CommonHelper()
        gson = Gson()
        // The host must be a BaseActivity whose jsonObject has "user_gen_id". Otherwise the cast
        // or getString throws, and activity!! throws if the fragment is detached.
        requestJson.put("user_gen_id", (activity!! as BaseActivity).jsonObject.getString("user_gen_id"))
        requestJson.put("key_a", common.getPreference(activity!!, "duid"))

        // this.view is the view returned by onCreateView, the same one passed in as the parameter.
        rvExerciseList = this.view!!.findViewById<View>(R.id.rv_exercise_list) as RecyclerView
        ivNoResult  = this.view!!.findViewById<View>(R.id.iv_no_result) as ImageView
        fabStartWorkout = this.view!!.findViewById<View>(R.id.fab_start_workout) as FloatingActionButton
        rlExerciseList  = this.view!!.findViewById<View>(R.id.rl_exercise_list) as RelativeLayout
        llCategory = this.view!!.findViewById<View>(R.id.ll_category) as LinearLayout

        // A span count of 1 makes the grid a single vertical column.
        val layoutManager = GridLayoutManager(activity!!, 1, RecyclerView.VERTICAL, false)
        rvExerciseList.layoutManager = layoutManager

        loadExercises()

        fabStartWorkout.setOnClickListener(OpenSetsListener(this@ExerciseFragment))
    }

    fun loadExercises() {
        if (common.isOnline(activity!!)) {
            // When the second connection check fails, nothing is requested and the failure toast is shown.
            if (common.isConnected(activity!!))  {
                var requestString = ""
                try {
                    // The arguments must hold the category id, as newInstance sets it. A missing
                    // "data" key puts null under category_id.
                    requestJson.put("category_id", arguments!!.getString("data"))
                    val instanceID  = FirebaseInstanceId.getInstance()
                    requestJson.put("token", instanceID.getToken())
                    // The activity's decryptor encrypts the request here, and its encryptor
                    // decrypts the reply later.
                    val encrypted = (activity!! as BaseActivity).decryptor!!.encrypt(requestJson.toString())
                    val bytes = encrypted!!
                    // hex-encode the encrypted request, two characters per byte
                    val hexChars = CharArray(bytes.size * 2)
                    for (i in bytes.indices) {
                        // Masking before shifting keeps each index in 0..15 even for negative
                        // bytes. For example, byte -3 becomes int -3; -3 and 0xF0 is 240, and 240
                        // ushr 4 gives 15, while -3 and 0x0F gives 13. So the byte adds
                        // HEX_CHARS[15] and then HEX_CHARS[13].
                        hexChars[i * 2] = Encryptor.HEX_CHARS[(bytes[i].toInt() and 0xF0) ushr 4]
                        hexChars[i * 2 + 1] = Encryptor.HEX_CHARS[bytes[i].toInt() and 0x0F]
                    }
                    requestString = String(hexChars)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                (activity!! as BaseActivity).apiService!!.getContents(requestString).enqueue(object : Callback<CommonResponse> {
                    override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                        try {
                            // The reply can arrive after the fragment has been detached. The null
                            // check skips all view work then.
                            if(activity != null) {
                                val responseBody    = response.body()
                                // A null body throws here, and the outer catch turns that into the
                                // failure toast.
                                val responseString  = responseBody!!.data
                                try {
                                    decryptedJson = (activity!! as BaseActivity).encryptor!!.decrypt(responseString).toString(Charsets.UTF_8)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                // If decryption failed, or flag below is null, the exception falls
                                // through to the outer catch and the toast.
                                exerciseResponse = gson.fromJson(decryptedJson, ExerciseResponse::class.java)

                                if(exerciseResponse.flag!!) {
                                    ivNoResult.visibility = View.GONE
                                    rlExerciseList.visibility = View.VISIBLE
                                    // Each successful load builds a fresh adapter that replaces
                                    // the previous one.
                                    val adapter = ExerciseAdapter(exerciseResponse, activity!!)
                                    rvExerciseList.adapter  = adapter
                                } else {
                                    ivNoResult.visibility = View.VISIBLE
                                    rlExerciseList.visibility = View.GONE
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if(activity != null)
                                Toast.makeText(activity!!, getString(R.string.failure_error), Toast.LENGTH_LONG).show()
                        }
                    }

                    // Called when the call fails at the transport level, for example a network
                    // error. Replies that arrive but cannot be read are handled in onResponse
                    // instead.
                    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                        t.printStackTrace()
                        if(activity != null)
                            Toast.makeText(activity!!, getString(R.string.failure_error), Toast.LENGTH_LONG).show()
                    }
                })
            } else Toast.makeText(activity!!, getString(R.string.failure_error), Toast.LENGTH_LONG).show()
        } else {
            // The indefinite snackbar stays until its action is tapped. Only one snackbar shows at
            // a time, so the retry reloads every page of the pager, and each may show a new one.
            val snackbar = Snackbar.make(llCategory, getString(R.string.internet_error), Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction("RETRY", object : View.OnClickListener{
                override fun onClick(view: View) {
                    fragmentManager!!.fragments.filterIsInstance<ExerciseFragment>().forEach { it.loadExercises() }
                }
            })
            snackbar.setActionTextColor(Color.RED)
            val snackbarView = snackbar.view
            // snackbar_text is the Material id of the snackbar's message TextView, which is
            // recoloured here.
            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.setTextColor(Color.YELLOW)
            snackbar.show()

        }
    }

    companion object {
        /** The page of one category: its id goes into the arguments under "data". */
        fun newInstance(categoryId: String) =
            ExerciseFragment().apply { arguments = Bundle().apply { putString("data", categoryId) } }
    }
}
