/*
 * Drills down a member tree. Tapping a row with a non-zero count moves one level deeper and
 * remembers that member's ref code for the level in preferences. It then reloads the tree from
 * offset 0 for that code. The current depth is held in the group_level_count preference. Reaching
 * group_level_limit, tapping an empty row or any exception shows a snackbar instead.
 */
package app.account

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import app.ViewIds
import com.misarix.dzonefitnesshub.Activity.ManageActivity
import com.misarix.dzonefitnesshub.R

internal class TreeItemClickListener(private val fragment: TreeFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            var ref: String? = ""
            var lev = 0
            if (!fragment.treeListResponse.data!![position].count.equals("") && fragment.treeListResponse.data!![position].count != 0) {
                // Descend one level into the tapped member's subtree
                if (fragment.common.getPreference(fragment.activity!!, "group_level_count") == null) {
                    lev = 1
                    ref = fragment.treeListResponse.data!![position].ref_code
                } else {
                    lev = fragment.common.getPreference(fragment.activity!!, "group_level_count").toString().toInt()
                    ref = fragment.treeListResponse.data!![position].ref_code
                    lev = lev + 1
                }
                // The limit is checked before anything is saved, so this path never stores a depth
                // equal to the limit. With a limit of 3 and a stored 2, the tap is refused.
                if (lev == (fragment.activity as ManageActivity).loadapp.group_level_limit) {
                    fragment.common.showSnackBar(fragment.requireView().findViewById<LinearLayout>(ViewIds.ll_tree), fragment.getString(R.string.no_member), 0)
                } else {
                    // The ref code is stored under group_level_<lev>, such as group_level_1,
                    // keeping one entry per depth.
                    fragment.common.setValue(fragment.activity!!, "group_level_count", lev)
                    fragment.common.setValue(fragment.activity!!, "group_level_" + lev, ref!!)
                    fragment.page = fragment.page + lev
                    fragment.refCode = fragment.treeListResponse.data!![position].ref_code!!
                    fragment.firstLoad = true
                    fragment.loadTree(fragment.pageSize, 0, fragment.refCode)
                }
            } else {
                fragment.common.showSnackBar(fragment.requireView().findViewById<LinearLayout>(ViewIds.ll_tree), fragment.getString(R.string.no_member), 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            fragment.common.showSnackBar(fragment.requireView().findViewById<LinearLayout>(ViewIds.ll_tree), fragment.getString(R.string.failure_error), 1)
        }
    }

}
