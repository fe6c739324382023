/*
 * Shows the join form and wires its controls. It keeps the entered number and password, plus the
 * Gson and CommonHelper instances that JoinCallback reads after the request returns. Views are
 * looked up through a per-fragment cache that is emptied when the view hierarchy is destroyed.
 */
package app.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ViewIds
import app.ads.CommonHelper
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Activity.JoinActivity
import com.misarix.dzonefitnesshub.R

class JoinFragment : Fragment() {

    /**
     * Filled from the form by other code; JoinCallback asserts both are non-null when saving a
     * successful join.
     */
    var number: String? = null
    var pwd: String? = null
    lateinit var gson: Gson
    lateinit var common: CommonHelper

    // Views already looked up by id; cleared when the view is destroyed
    var viewCache: HashMap<Int, View?>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_join, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing matters because a recreated view has new View objects, and stale cached ones
        // would otherwise be returned.
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // gson and common must be set here before any request is sent, since JoinCallback uses
        // both.
        common = CommonHelper()
        gson = Gson()
        (activity as JoinActivity).hideLoadingViews()
        (findCachedViewById(ViewIds.tv_create_account) as TextView)
            .setOnClickListener(IndexedClickListener( 0, this))
        (findCachedViewById(ViewIds.tv_forgot_pwd) as TextView).setOnClickListener(
            IndexedClickListener( 1, this)
        )
        (findCachedViewById(ViewIds.cb_show_pwd) as CheckBox?)!!
            .setOnCheckedChangeListener(PasswordToggleListener(this))
        (findCachedViewById(ViewIds.btn_join) as Button).setOnClickListener(
            IndexedClickListener( 2, this)
        )
    }

    /**
     * Creates the cache on first use and returns null while there is no view. A null lookup result
     * is stored, but it is retried on the next call because a null entry counts as a miss.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var foundView = viewCache!![id]
        if (foundView == null) {
            val root = view ?: return null
            foundView = root.findViewById<View>(id)
            viewCache!![id] = foundView
        }
        return foundView
    }
}
