/*
 * Validates the create-account form on click and, if every check passes, sends the encrypted
 * details to the server. The entered text is first copied into the fragment's fields, which
 * CreateCallback later reads. Checks run in a fixed order and stop at the first failure, marking
 * only that field, or showing a Snackbar for the terms box. A passing form is put into
 * JoinActivity's JSON object, encrypted, hex-encoded and sent through its apiService, with the
 * loading views shown until CreateCallback hides them.
 */
package app.account

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import app.crypto.Encryptor
import com.google.android.material.snackbar.Snackbar
import com.misarix.dzonefitnesshub.Activity.JoinActivity
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.R
import retrofit2.Call
import java.util.regex.Pattern

class CreateClickListener(private val fragment: CreateFragment) : View.OnClickListener {
    override fun onClick(buttonView: View) {
        fragment.name = fragment.requireView().findViewById<EditText>(R.id.et_name).text.toString()
        fragment.number = fragment.requireView().findViewById<EditText>(R.id.et_number).text.toString()
        fragment.password = fragment.requireView().findViewById<EditText>(R.id.et_pwd).text.toString()
        fragment.refCode = fragment.requireView().findViewById<EditText>(R.id.et_ref).text.toString()
        // Empty fields are checked in the order name, number, password, so one click flags only
        // the first empty one; the reference code may stay empty.
        if (fragment.name!!.isEmpty()) {
            fragment.requireView().findViewById<EditText>(R.id.et_name).error = "Enter name"
        } else if (fragment.number!!.isEmpty()) {
            fragment.requireView().findViewById<EditText>(R.id.et_number).error = "Enter number"
        } else if (fragment.password!!.isEmpty()) {
            fragment.requireView().findViewById<EditText>(R.id.et_pwd).error = "Enter password"
        } else if (!fragment.name.isNullOrEmpty() && !fragment.number.isNullOrEmpty() && !fragment.password.isNullOrEmpty()) {
            // Whitespace is ignored only for the alphabet check; the stored name keeps it
            val removePattern = Pattern.compile("\\s")
            // Example: "Jo Ann" compacts to "JoAnn" and passes the letters-only check, but the
            // 10-character limit below counts the space, so it measures 6.
            val removeMatcher = removePattern.matcher(fragment.name)
            val compactName = removeMatcher.replaceAll("")
            val namePattern = "^[a-zA-Z]*$"
            val matchPattern = Pattern.compile(namePattern)
            val nameMatcher = matchPattern.matcher(compactName)
            if (!nameMatcher.matches()) {
                fragment.requireView().findViewById<EditText>(R.id.et_name).error = "Please enter alphabets only."
                return
            } else if (fragment.name!!.length > 10) {
                fragment.requireView().findViewById<EditText>(R.id.et_name).error = "Name is max 10 character."
                return
            }
            val numPattern = "^[0-9]*$"
            val numMatchPattern = Pattern.compile(numPattern)
            val numMatcher = numMatchPattern.matcher(fragment.number)
            // The number must be exactly 10 ASCII digits: "98765 43210" fails the digit pattern
            // and "987654321" fails the length.
            if (!numMatcher.matches() || fragment.number!!.contains(".") || fragment.number!!.length != 10) {
                fragment.requireView().findViewById<EditText>(R.id.et_number).error = "Enter valid Number"
                return
            } else if (fragment.password!!.length < 6) {
                fragment.requireView().findViewById<EditText>(R.id.et_pwd).error = "Enter atleast 6-digits password"
                return
            } else {
                val cbAgree = fragment.requireView().findViewById<CheckBox>(R.id.cb_terms_conditions)
                if (!cbAgree.isChecked) {
                    Snackbar.make(
                        fragment.requireView().findViewById<LinearLayout>(R.id.ll_create),
                        "Please check terms and condition",
                        Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
                // The activity's JSONObject is reused across clicks; put replaces earlier values
                // for the same keys, so a retry sends the latest input.
                val paramObject = (fragment.activity as JoinActivity).jsonObject
                var proRegReq = ""
                try {
                    paramObject.put("name", fragment.name)
                    paramObject.put("number", fragment.number)
                    paramObject.put("pwd", fragment.password)
                    paramObject.put("ref", fragment.refCode)
                    val messageByte: ByteArray =
                        (fragment.activity as JoinActivity).encryptor!!.encrypt(paramObject.toString())!!
                    // Hex-encode the encrypted request body
                    val hexString = StringBuilder()
                    for (i in messageByte.indices) {
                        // Each byte becomes two HEX_CHARS entries, high nibble first. For example,
                        // byte 0xA5 (Int 0xFFFFFFA5) masks to 0xA0 and shifts to index 10, and its
                        // low nibble gives index 5.
                        hexString.append(Encryptor.HEX_CHARS[messageByte[i].toInt() and 0xF0 ushr 4])
                            .append(Encryptor.HEX_CHARS[messageByte[i].toInt() and 0x0F])
                    }
                    proRegReq = hexString.toString()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // The loading views are shown after the call is built and before enqueue;
                // CreateCallback hides them on both success and failure.
                val call: Call<CommonResponse> = (fragment.activity as JoinActivity).apiService!!.create(proRegReq)
                (fragment.activity as JoinActivity).showLoadingViews()
                call.enqueue(CreateCallback(fragment))
            }
        }
    }
}
