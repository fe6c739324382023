/*
 * Validates the reset form when its button is clicked and, if the number, password and
 * confirmation pass, sends an encrypted reset request. The fields are copied onto the fragment,
 * and the number is encoded by CommonHelper. Both values are put into JoinActivity's shared JSON
 * object, which is encrypted, hex-encoded and passed to the API's reset call, with
 * ResetResponseCallback handling the reply. Each failed check sets an error on the field concerned
 * and sends nothing.
 */
package app.account

import android.view.View
import android.widget.EditText
import app.ViewIds
import app.crypto.Encryptor
import com.misarix.dzonefitnesshub.Activity.JoinActivity
import java.util.regex.Pattern

class ResetPasswordClickListener(private val fragment: ResetPasswordFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.number = fragment.requireView().findViewById<EditText>(ViewIds.et_number).text.toString()
        fragment.pwd = fragment.requireView().findViewById<EditText>(ViewIds.et_pwd).text.toString()
        fragment.confirmPwd = fragment.requireView().findViewById<EditText>(ViewIds.et_con_pwd).text.toString()
        if (fragment.number!!.isNotEmpty() && fragment.pwd!!.isNotEmpty() && fragment.confirmPwd!!.isNotEmpty()) {
            // The number must be exactly 10 digits: 9876543210 passes, while 98765 or +919876543
            // gets the number error.
            if (Pattern.compile("^[0-9]*$").matcher(fragment.number!!).matches() && !fragment.number!!.contains(
                    "."
                ) && fragment.number!!.length == 10
            ) {
                // Password checks come after the number check, and a mismatch is reported before
                // the length, so abc with abd gets the match error rather than the 6-character
                // one.
                if (fragment.pwd.equals(fragment.confirmPwd)) {
                    if (fragment.pwd!!.length >= 6) {
                        fragment.encodedNumber = fragment.common.encode(fragment.number!!)
                        // The JSON object belongs to the activity, so each put overwrites the
                        // number and pwd keys left by an earlier click.
                        val jsonObject = (fragment.activity as JoinActivity).jsonObject
                        var encHexString = ""
                        try {
                            jsonObject.put("number", fragment.encodedNumber)
                            jsonObject.put("pwd", fragment.pwd)
                            val encData =
                                (fragment.activity as JoinActivity).encryptor!!.encrypt(
                                    jsonObject.toString()
                                )!!
                            // Hex-encode the encrypted payload, high nibble first
                            val hexChars = CharArray(encData.size * 2)
                            for (i in encData.indices) {
                                // Masking after toInt drops the sign extension of negative bytes:
                                // byte 0xA7 (-89) gives (160 ushr 4) = 10 and then 7 as table
                                // indices.
                                hexChars[i * 2] = Encryptor.HEX_CHARS[(encData[i].toInt() and 0xF0) ushr 4]
                                hexChars[i * 2 + 1] = Encryptor.HEX_CHARS[encData[i].toInt() and 0x0F]
                            }
                            encHexString = String(hexChars)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val call = (fragment.activity as JoinActivity).apiService!!
                            .reset(encHexString)
                        (fragment.activity as JoinActivity).showLoadingViews()
                        call.enqueue(ResetResponseCallback(fragment))
                    } else {
                        fragment.requireView().findViewById<EditText>(ViewIds.et_pwd)
                            .error = "Enter atleast 6-digits password"
                    }
                } else {
                    fragment.requireView().findViewById<EditText>(ViewIds.et_con_pwd)
                        .error = "Password doesn't match"
                }
            } else {
                fragment.requireView().findViewById<EditText>(ViewIds.et_number)
                    .error = "Enter valid Number"
            }
        } else if (fragment.number!!.isNotEmpty()) {
            if (fragment.pwd!!.isNotEmpty()) {
                if (fragment.confirmPwd!!.isNotEmpty()) {
                    return
                }
                fragment.requireView().findViewById<EditText>(ViewIds.et_con_pwd)
                    .error = "Enter confirm password"
            } else {
                fragment.requireView().findViewById<EditText>(ViewIds.et_pwd)
                    .error = "Enter password"
            }
        } else {
            fragment.requireView().findViewById<EditText>(ViewIds.et_number).error = "Enter number"
        }
    }
}
