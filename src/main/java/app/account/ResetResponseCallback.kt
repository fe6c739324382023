/*
 * Handles the server's reply to a reset-password request. Both outcomes first hide the host's
 * loading views, and return silently if the fragment is no longer attached to a JoinActivity. A
 * reply body is decrypted with the activity's decryptor and parsed into a message and a flag. A
 * true flag shows a green snackbar and switches the activity to fragment 0, while a false flag
 * shows yellow. A null body, parse error, missing field or network failure shows the yellow
 * generic failure snackbar.
 */
package app.account

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import app.ViewIds
import com.google.android.material.snackbar.Snackbar
import com.misarix.dzonefitnesshub.Activity.JoinActivity
import com.misarix.dzonefitnesshub.Model.ComResponse
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ResetResponseCallback(private val fragment: ResetPasswordFragment) : Callback<CommonResponse> {

    override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
        (fragment.activity as? JoinActivity ?: return).hideLoadingViews()
        try {
            // This starts empty, so a failed decryption leaves nothing to parse, and Gson returns
            // null for empty input. The enR access below then throws into the outer catch.
            var dec: String? = ""
            if (response.body() != null) {
                val rpData = response.body()!!.data
                // The payload arrives encrypted; a failed decryption leaves it empty
                try {
                    dec = String((fragment.activity as JoinActivity).decryptor!!.decrypt(rpData), Charsets.UTF_8)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val enR = fragment.gson!!.fromJson(dec, ComResponse::class.java)
                val message = enR.msg
                // The !! operators turn a missing flag or message into an exception that the outer
                // catch handles.
                val flag = enR.flag!!
                val snackbar = Snackbar.make(fragment.requireView().findViewById<LinearLayout>(ViewIds.ll_reset),
                        message!!, Snackbar.LENGTH_LONG)
                val sbView = snackbar.view
                val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
                if (flag) {
                    textView.setTextColor(Color.GREEN)
                    snackbar.show()
                    (fragment.activity as JoinActivity).showFragment(0)
                } else {
                    textView.setTextColor(Color.YELLOW)
                    snackbar.show()
                }
            } else {
                // A null body is thrown so that it reaches the same generic failure snackbar as a
                // parse error.
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val snackbar = Snackbar.make(fragment.requireView().findViewById<LinearLayout>(ViewIds.ll_reset),
                    fragment.getString(R.string.failure_error), Snackbar.LENGTH_LONG)
            val sbView = snackbar.view
            val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.YELLOW)
            snackbar.show()
        }
    }

    /**
     * Transport failures such as no connection or a timeout get the same yellow message as a bad
     * reply.
     */
    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
        (fragment.activity as? JoinActivity ?: return).hideLoadingViews()
        t.printStackTrace()
        val snackbar = Snackbar.make(fragment.requireView().findViewById<LinearLayout>(ViewIds.ll_reset),
                fragment.getString(R.string.failure_error), Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.YELLOW)
        snackbar.show()
    }


}
