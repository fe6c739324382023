/*
 * Shows one ListView row per entry of treeListResponse.data, with the entry's user_name and, when
 * showCount is set and the count is nonzero, its count. Rows are inflated from the lv_tree layout,
 * and recycled views are reused when offered.
 */
package app.workout.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.misarix.dzonefitnesshub.Model.TreeListResponse
import com.misarix.dzonefitnesshub.R

class TreeListAdapter(private val treeListResponse: TreeListResponse, private val activity: Activity, private val showCount: Boolean) : BaseAdapter() {
    private var inflater: LayoutInflater?

    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return treeListResponse.data.size
    }

    override fun getItem(position: Int): Any {
        // Returns the position, not the entry.
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var cView: View? = convertView

        val tv_name: TextView
        val tv_cnt: TextView

        if (cView == null) cView = inflater!!.inflate(R.layout.lv_tree, null)

        tv_name = cView!!.findViewById(R.id.tv_name) as TextView
        tv_cnt = cView.findViewById(R.id.tv_cnt) as TextView

        tv_name.text = treeListResponse.data[position].user_name

        // The count view is hidden in every other case, so a recycled row never keeps a count from
        // another entry. A count of 0 is always hidden.
        if (treeListResponse.data[position].count != 0 && showCount) {
            tv_cnt.visibility = View.VISIBLE
            tv_cnt.text = treeListResponse.data[position].count.toString()
        } else
            tv_cnt.visibility = View.GONE

        return cView
    }

}
