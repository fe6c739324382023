/*
 * Fills a ListView with point-history rows from response.data, one row per entry, and reuses
 * recycled row views when the ListView offers them. Each row shows the entry's time, then either a
 * day header or a divider, chosen by comparing its day with the previous entry's day. The entry's
 * type picks the label, icon, points color and sign of the amount. Type 0 rows also show a pending
 * or success status, and the other types hide it. The adapter only reads the response and never
 * changes it.
 */
package app.workout.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.misarix.dzonefitnesshub.Model.PReqListResponse
import com.misarix.dzonefitnesshub.R
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat

class PReqListAdapter(private val response: PReqListResponse, private val activity: Activity) : BaseAdapter() {
    internal var inflater: LayoutInflater?

    init {
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        // Throws if response.data is null; an empty list gives zero rows.
        return response.data!!.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var cView: View? = convertView

        val tv_points: TextView
        val tv_from: TextView
        val tv_status: TextView
        val tv_date_of_preq: TextView
        val tv_time_of_preq: TextView
        val v_divider: View
        val civ_preq_type: CircleImageView

        val parser: SimpleDateFormat
        val formatterTime: SimpleDateFormat
        val formatterDate: SimpleDateFormat

        // A recycled row arrives with the previous entry's texts, colors and visibilities, and the
        // steps below overwrite them.
        if (cView == null) cView = inflater!!.inflate(R.layout.lv_preq, null)

        tv_points = cView!!.findViewById<View>(R.id.tv_points) as TextView
        tv_from = cView.findViewById(R.id.tv_from) as TextView
        tv_status = cView.findViewById(R.id.tv_status) as TextView
        tv_date_of_preq = cView.findViewById(R.id.tv_date_of_req) as TextView
        v_divider = cView.findViewById(R.id.v_divider) as View
        tv_time_of_preq = cView.findViewById(R.id.tv_time_of_req) as TextView
        civ_preq_type = cView.findViewById(R.id.civ_preq_type) as CircleImageView

        // Timestamps must be in the yyyy-MM-dd HH:mm:ss form. In an English locale, a time of
        // 14:05:00 is shown as 02:05 PM.
        parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        formatterTime = SimpleDateFormat("hh:mm aa")
        formatterDate = SimpleDateFormat("dd MMM yyyy")

        try {
            val date = parser.parse(response.data!![position].timestamp)

            val time = formatterTime.format(date)
            val shortDate = formatterDate.format(date)

            // The date header is only shown for the first entry of each day
            if (position != 0) {
                // The previous entry is parsed and formatted the same way, so the comparison is by
                // calendar day only. If either timestamp fails to parse, the exception is printed
                // and the date and time views are left as they were.
                val previousDate = parser.parse(response.data!![position - 1].timestamp)
                val previousShortDate = formatterDate.format(previousDate)
                if (shortDate == previousShortDate) {
                    tv_date_of_preq.visibility = View.GONE
                    // Within a run of same-day entries, the divider takes the header's place.
                    v_divider.visibility = View.VISIBLE
                } else {
                    tv_date_of_preq.visibility = View.VISIBLE
                    v_divider.visibility = View.GONE
                }
            } else {
                tv_date_of_preq.visibility = View.VISIBLE
                v_divider.visibility = View.GONE
            }
            tv_date_of_preq.text = shortDate
            tv_time_of_preq.text = time
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Hidden first so that types 1 and 2, and any other type, never show a status left over
        // from a recycled type 0 row.
        tv_status.visibility = View.GONE

        if (response.data!![position].type == 0) {
            tv_from.text = "Send to paytm"
            tv_points.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.greyDark))
            civ_preq_type.setImageResource(R.drawable.ic_pnts_pytm)
            tv_status.visibility = View.VISIBLE
            // Status 0 is pending; every other status value is shown as success.
            if (response.data!![position].status == 0) {
                tv_status.text = "PENDING"
                tv_status.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.greyLight))
            } else {
                tv_status.text = "SUCCESS"
                tv_status.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.colorComplete))
            }

        } else if (response.data!![position].type == 1) {
            tv_from.text = "Received from workout"
            tv_points.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.colorComplete))
            civ_preq_type.setImageResource(R.drawable.ic_pnts_work)
        } else if (response.data!![position].type == 2) {
            tv_from.text = "Received Bonus Points"
            tv_points.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.colorComplete))
            civ_preq_type.setImageResource(R.drawable.ic_pnts_bonus)
        }
        // Only type 0 gets a minus sign. Every other type gets a plus, including values outside 0
        // to 2, which also keep the label, icon and points color the row already had.
        var signs = "+ "
        if (response.data!![position].type == 0)
            signs = "- "

        // The amount is pnts as a float times 50000, rounded to no decimals. For example, pnts
        // 0.0002 gives 10, shown as + 10 or - 10 depending on the type.
        tv_points.text = StringBuilder().append(signs).append(String.format("%.0f", response.data!![position].pnts!!.toFloat() * 50000)).toString()

        return cView
    }

}
