/*
 * Handles the server's reply to the account-creation request that CreateClickListener enqueues.
 * The reply body is decrypted with JoinActivity's decryptor and parsed by the fragment's Gson into
 * a CreateResponse. When its flag is true, the user's details are saved through the fragment's
 * CommonHelper and JoinActivity is replaced by ManageActivity. Otherwise the server message is
 * shown in a yellow-text Snackbar on ll_create, and any exception or network failure shows the
 * generic failure string the same way.
 */
package app.account

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.misarix.dzonefitnesshub.Activity.JoinActivity
import com.misarix.dzonefitnesshub.Activity.ManageActivity
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.CreateResponse
import com.misarix.dzonefitnesshub.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CreateCallback(private val fragment: CreateFragment) : Callback<CommonResponse> {
    /**
     * Both callbacks first return at once when the fragment's activity is no longer a JoinActivity
     * (null after detaching, for example), so nothing below touches a missing activity or view.
     */
    override fun onResponse(
        call: Call<CommonResponse>,
        response: Response<CommonResponse>
    ) {
        (fragment.activity as? JoinActivity ?: return).hideLoadingViews()
        try {
            // A null body, as for a non-2xx reply, makes !! throw into the outer catch, which
            // shows the generic failure message.
            val commonResponse = response.body()!!
            val encryptedData = commonResponse.data
            var data = ""
            // If decryption throws, data stays empty, and Gson yields null for empty input, so
            // reading msg below throws into the outer catch.
            try {
                data = String((fragment.activity as JoinActivity).decryptor!!.decrypt(encryptedData))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            val apiResponse = fragment.gson.fromJson(data, CreateResponse::class.java)
            val res = apiResponse.msg
            // A missing flag throws here and is reported through the outer catch rather than
            // treated as false.
            val success = apiResponse.flag!!
            if (success) {
                val refCode = apiResponse.ref_code
                val commonHelper =
                    fragment.common
                val mContext: Context = fragment.activity!!
                // Values are stored in this order, so if a later !! fails (a null ref_code, say),
                // the keys already written stay saved while the failure Snackbar is shown.
                commonHelper.setValue(
                    mContext,
                    "uid", apiResponse.user_id
                )
                commonHelper.setValue(mContext, "number", fragment.number!!)
                commonHelper.setValue(mContext, "ref", refCode!!)
                commonHelper.setValue(mContext, "name", fragment.name!!)
                commonHelper.setValue(mContext, "pwd", fragment.password!!)
                Toast.makeText(fragment.activity, res, Toast.LENGTH_LONG)
                    .show()
                val manageIntent = Intent(
                    fragment.activity,
                    ManageActivity::class.java
                )
                // The five com_data extras and adset are copied as-is from the intent that started
                // JoinActivity; an absent extra is passed on as null.
                manageIntent.putExtra(
                    "com_data_a",
                    (fragment.activity as JoinActivity).intent.getStringExtra("com_data_a")
                )
                manageIntent.putExtra(
                    "com_data_b",
                    (fragment.activity as JoinActivity).intent.getStringExtra("com_data_b")
                )
                manageIntent.putExtra(
                    "com_data_c",
                    (fragment.activity as JoinActivity).intent.getStringExtra("com_data_c")
                )
                manageIntent.putExtra(
                    "com_data_d",
                    (fragment.activity as JoinActivity).intent.getStringExtra("com_data_d")
                )
                manageIntent.putExtra(
                    "com_data_e",
                    (fragment.activity as JoinActivity).intent.getStringExtra("com_data_e")
                )
                manageIntent.putExtra(
                    "adset",
                    (fragment.activity as JoinActivity).intent.getStringExtra("adset")
                )
                manageIntent.putExtra("category_id", (fragment.activity as JoinActivity).categoryId)
                val options = ActivityOptions.makeCustomAnimation(
                    fragment.context,
                    R.anim.fade_in,
                    R.anim.fade_out
                )
                // After starting ManageActivity with the fade animations, finishing JoinActivity
                // drops it from the back stack so Back does not return to the join screen.
                fragment.startActivity(manageIntent, options.toBundle())
                fragment.activity!!.finish()
            } else {
                // res!! needs the server to send a message when flag is false; a null one falls
                // through to the generic failure Snackbar instead.
                val snackbar = Snackbar.make(
                    fragment.requireView().findViewById<LinearLayout>(R.id.ll_create),
                    res!!,
                    Snackbar.LENGTH_LONG
                )
                val snackbarView = snackbar.view
                // snackbar_text is the Snackbar's own message TextView, recoloured yellow here and
                // in both failure paths.
                val textView =
                    snackbarView.findViewById<TextView>(R.id.snackbar_text)
                textView.setTextColor(Color.YELLOW)
                snackbar.show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            val snackbar: Snackbar = Snackbar.make(
                fragment.requireView().findViewById<LinearLayout>(R.id.ll_create),
                fragment.getString(R.string.failure_error),
                Snackbar.LENGTH_LONG
            )
            val snackbarView = snackbar.view
            val textView =
                snackbarView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.YELLOW)
            snackbar.show()
        }
    }

    /**
     * Called for transport errors such as no connection; only the generic failure string is shown,
     * since there is no server message.
     */
    override fun onFailure(
        call: Call<CommonResponse>,
        t: Throwable
    ) {
        (fragment.activity as? JoinActivity ?: return).hideLoadingViews()
        t.printStackTrace()
        val snackbar: Snackbar = Snackbar.make(
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_create),
            fragment.getString(R.string.failure_error),
            Snackbar.LENGTH_LONG
        )
        val snackbarView = snackbar.view
        val textView =
            snackbarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.YELLOW)
        snackbar.show()
    }

}
