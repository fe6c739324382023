/*
 * Supplies ListView rows for the help response's data. Each row shows a message with the date it
 * was added and, when a reply exists, the reply with its modification date. getItem and getItemId
 * return only the position, so callers read entries from the data list themselves. getView reuses
 * convertView when one is given and otherwise inflates lv_help, then sets the fields for the
 * position.
 */
package app.workout.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.misarix.dzonefitnesshub.Model.HelpResponse
import com.misarix.dzonefitnesshub.R
import java.text.SimpleDateFormat

class HelpAdapter(private val helpResponse: HelpResponse, private val activity: Activity) : BaseAdapter() {

    /**
     * Fetched once from the activity's system service and used for every row this adapter
     * inflates.
     */
    var inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return helpResponse.data!!.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = convertView ?: inflater.inflate(R.layout.lv_help, null)
        val tv_message = view.findViewById(R.id.tv_message) as TextView
        val tv_reply = view.findViewById(R.id.tv_reply) as TextView
        val tv_date_added = view.findViewById(R.id.tv_date_added) as TextView
        val tv_date_modified = view.findViewById(R.id.tv_date_modified) as TextView
        val ll_message: LinearLayout = view.findViewById(R.id.ll_message) as LinearLayout
        val ll_reply: LinearLayout = view.findViewById(R.id.ll_reply) as LinearLayout

        // Stamps are parsed as year-month-day with 24-hour time and shown as 12-hour time with an
        // AM/PM marker, then the day and short month name.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val outputFormat = SimpleDateFormat("hh:mm aa  dd MMM")

        // If the stamp fails to parse, the exception is printed and the text view keeps whatever
        // text it already had.
        try {
            tv_date_added.text = outputFormat.format(inputFormat.parse(helpResponse.data!![position].date_added)!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The reply block and the modified date are switched together in both branches, so a
        // reused row that showed a reply is hidden again for an entry without one.
        if (!helpResponse.data!![position].reply.isNullOrEmpty()) {
            ll_reply.visibility = View.VISIBLE
            tv_date_modified.visibility = View.VISIBLE
            tv_reply.text = helpResponse.data!![position].reply
            try {
                tv_date_modified.text = outputFormat.format(inputFormat.parse(helpResponse.data!![position].date_modified)!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ll_reply.visibility = View.GONE
            tv_date_modified.visibility = View.GONE
        }

        tv_message.text = helpResponse.data!![position].message

        return view
    }

}
