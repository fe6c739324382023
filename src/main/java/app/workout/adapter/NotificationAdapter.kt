package app.workout.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.misarix.dzonefitnesshub.Model.NotificationResponse
import com.misarix.dzonefitnesshub.R
import java.text.SimpleDateFormat

class NotificationAdapter(private val notificationResponse: NotificationResponse, private val activity: Activity) : BaseAdapter() {

    /**
     * Fetched once from the activity's system service and used for every row this adapter
     * inflates.
     */
    var inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return notificationResponse.data!!.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = convertView ?: inflater.inflate(R.layout.lv_notification, null)
        val tv_title = view.findViewById(R.id.tv_noti_title) as TextView
        val tv_message = view.findViewById(R.id.tv_noti_message) as TextView
        val iv_image = view.findViewById(R.id.iv_noti_image) as ImageView
        val cv_image = view.findViewById(R.id.cv_img_noti) as CardView
        val tv_date_modified = view.findViewById(R.id.tv_noti_time) as TextView

        tv_title.text = notificationResponse.data!![position].title
        tv_message.text = notificationResponse.data!![position].message

        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Drops the time and shows a two-digit day, the short month name and the four-digit year
        // of the 24-hour input stamp.
        val outputFormat = SimpleDateFormat("dd MMM yyyy")
        // If the stamp fails to parse, the exception is printed and the time view keeps its
        // existing text.
        try {
            tv_date_modified.text = outputFormat.format(inputFormat.parse(notificationResponse.data!![position].date_modified)!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null or empty URL hides the whole card. The else branch sets it visible again, which a
        // reused row needs after an entry without an image hid it.
        if (notificationResponse.data!![position].image_url.isNullOrEmpty()){
            cv_image.visibility = View.GONE
        }
        else{
            // Glide ties the request to the activity and shows img_placeholder until the image has
            // loaded.
            Glide.with(activity)
                    .load(notificationResponse.data!![position].image_url)
                    .placeholder(R.drawable.img_placeholder)
                    .into(iv_image)
            cv_image.visibility = View.VISIBLE
        }
        return view
    }

}
