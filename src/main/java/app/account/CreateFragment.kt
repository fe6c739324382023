/*
 * Hosts the create-account form inside JoinActivity and wires its button to CreateClickListener.
 * The nullable fields hold the last submitted input, which CreateClickListener fills and
 * CreateCallback reads. common and gson are lateinit and set in onViewCreated, so neither helper
 * class may run before the view exists.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.ads.CommonHelper
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Activity.JoinActivity
import com.misarix.dzonefitnesshub.R

class CreateFragment : Fragment() {
    lateinit var common: CommonHelper
    var name: String? = null
    var number: String? = null
    var password: String? = null
    var refCode: String? = null
    lateinit var gson: Gson

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_create, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both are set before the click listener is attached, so any click finds them initialized.
        common = CommonHelper()
        gson = Gson()
        (activity as JoinActivity).hideLoadingViews()
        val btnCreate = requireView().findViewById<Button>(R.id.btn_create)
        btnCreate.setOnClickListener(CreateClickListener(this))
    }
}
