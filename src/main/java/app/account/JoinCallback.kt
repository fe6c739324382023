/*
 * Handles the server reply to a join request. The body's data is decrypted with JoinActivity's
 * decryptor, read as UTF-8 JSON into a CreateResponse, and its flag picks the outcome. Success
 * saves the account values through the fragment's CommonHelper, shows the message and moves to
 * ManageActivity with the launch extras. A false flag shows the server message, and any exception
 * or network failure shows the generic failure text, each in a yellow snackbar.
 */
package app.account

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.ViewIds
import com.google.android.material.snackbar.Snackbar
import com.misarix.dzonefitnesshub.Activity.JoinActivity
import com.misarix.dzonefitnesshub.Activity.ManageActivity
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.CreateResponse
import com.misarix.dzonefitnesshub.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JoinCallback(private val fragment: JoinFragment) : Callback<CommonResponse> {

    override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
        (fragment.activity as? JoinActivity ?: return).hideLoadingViews()
        try {
            // A missing body throws here and lands in the outer catch, which shows the generic
            // failure snackbar.
            val data = response.body()!!.data
            var responseData = ""
            // A decryption failure is only printed, which leaves responseData at its empty
            // starting value for the parse below.
            try {
                responseData = String(
                    (fragment.activity as JoinActivity).decryptor!!.decrypt(data), Charsets.UTF_8
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val createResponse =
                fragment.gson.fromJson(responseData, CreateResponse::class.java)
            val msg = createResponse.msg
            if (createResponse.flag!!) {
                // Stores the user id, the referral code, and the number and password the fragment
                // kept from the form under fixed keys. A null number, password or code throws
                // before the toast or navigation.
                fragment.common.setValue(
                    fragment.activity!!, "uid", createResponse.user_id
                )
                fragment.common.setValue(
                    fragment.activity!!, "number", fragment.number!!
                )
                fragment.common
                    .setValue(
                        fragment.activity!!, "ref", createResponse.ref_code!!
                    )
                fragment.common.setValue(
                    fragment.activity!!, "pwd", fragment.pwd!!
                )
                Toast.makeText(fragment.activity, msg, Toast.LENGTH_LONG)
                    .show()
                // The five com_data extras and adset are copied unchanged from the intent that
                // started JoinActivity, along with its category id, so ManageActivity receives the
                // same launch data.
                val intent = Intent(fragment.activity, ManageActivity::class.java)
                intent.putExtra(
                    "com_data_a", (fragment.activity as JoinActivity).intent.getStringExtra("com_data_a")
                )
                intent.putExtra(
                    "com_data_b", (fragment.activity as JoinActivity).intent.getStringExtra("com_data_b")
                )
                intent.putExtra(
                    "com_data_c", (fragment.activity as JoinActivity).intent.getStringExtra("com_data_c")
                )
                intent.putExtra(
                    "com_data_d", (fragment.activity as JoinActivity).intent.getStringExtra("com_data_d")
                )
                intent.putExtra(
                    "com_data_e", (fragment.activity as JoinActivity).intent.getStringExtra("com_data_e")
                )
                intent.putExtra(
                    "adset", (fragment.activity as JoinActivity).intent.getStringExtra("adset")
                )
                intent.putExtra(
                    "category_id", (fragment.activity as JoinActivity).categoryId
                )
                val bundle = ActivityOptions
                    .makeCustomAnimation(
                        fragment.context, R.anim.fade_in, R.anim.fade_out
                    )
                    .toBundle()
                fragment.startActivity(intent, bundle)
                // Finishing after the start removes the join screen from the back stack, so Back
                // from ManageActivity does not return here.
                fragment.activity!!.finish()
            } else {
                // The server rejected the request; its msg is required here, and a null one falls
                // to the outer catch.
                val snackbar = Snackbar.make(
                    fragment.findCachedViewById(ViewIds.ll_join) as LinearLayout,
                    msg!!, Snackbar.LENGTH_LONG
                )
                // The snackbar's own text view is looked up to recolor it yellow; the same steps
                // repeat in the catch and in onFailure.
                val textView = snackbar.view
                    .findViewById<View>(R.id.snackbar_text) as TextView
                textView.setTextColor(Color.YELLOW)
                snackbar.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val snackbar = Snackbar.make(
                fragment.findCachedViewById(ViewIds.ll_join) as LinearLayout,
                fragment.getString(R.string.failure_error), Snackbar.LENGTH_LONG
            )
            val textView = snackbar.view
                .findViewById<View>(R.id.snackbar_text) as TextView
            textView.setTextColor(Color.YELLOW)
            snackbar.show()
        }
    }

    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
        (fragment.activity as? JoinActivity ?: return).hideLoadingViews()
        t.printStackTrace()
        val snackbar = Snackbar.make(
            fragment.findCachedViewById(ViewIds.ll_join) as LinearLayout,
            fragment.getString(R.string.failure_error), Snackbar.LENGTH_LONG
        )
        val textView = snackbar.view
            .findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.YELLOW)
        snackbar.show()
    }
}
