/*
 * Shows the password-reset screen. Once its view exists, it creates the shared helper and JSON
 * parser, hides the host's loading views and sends reset-button clicks to a listener that receives
 * this fragment, so later code reads these fields through it.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.ViewIds
import app.ads.CommonHelper
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Activity.JoinActivity
import com.misarix.dzonefitnesshub.R

class ResetPasswordFragment : Fragment() {
    /**
     * Unset until onViewCreated runs, so reading it any earlier throws.
     */
    lateinit var common: CommonHelper
    var gson: Gson? = null
    var number: String? = null
    var pwd: String? = null
    var confirmPwd: String? = null
    var encodedNumber: String? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reset, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        common = CommonHelper()
        gson = Gson()
        (activity as JoinActivity).hideLoadingViews()

        val se = view.findViewById<Button>(ViewIds.btn_reset_pwd)
        se.setOnClickListener(ResetPasswordClickListener(this))
    }
}
