/*
 * Shows each entry of the exercise response's data list as a RecyclerView row inflated from
 * lv_exercise, with the entry's image loaded by Glide and its title as text. onCreateViewHolder
 * inflates a row, the holder looks up its views once, and onBindViewHolder fills them for a
 * position. The data list must be non-null whenever the RecyclerView asks for the count or binds a
 * row.
 */
package app.workout.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.misarix.dzonefitnesshub.Model.ExerciseResponse
import com.misarix.dzonefitnesshub.R

/**
 * exerciseResponse and activity are public so that ExerciseClickListener can read the tapped entry
 * and start the next screen from the adapter.
 */
class ExerciseAdapter(val exerciseResponse: ExerciseResponse, val activity: Activity) : RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder>() {

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {

        holder.imageView?.let {
            Glide.with(activity)
                    .load(exerciseResponse.data!![position].content_image)
                    .into(holder.imageView!!)
        }
        holder.titleView.text = exerciseResponse.data!![position].content_title
        // A new listener carrying this position is set on every bind, so a recycled row opens the
        // entry it currently shows.
        holder.categoryLayout.setOnClickListener(ExerciseClickListener(this, position))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
        val view: View = LayoutInflater.from(activity.applicationContext).inflate(R.layout.lv_exercise, parent, false)
        return ExerciseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return exerciseResponse.data!!.size
    }

    inner class ExerciseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.tv_content_title) as TextView
        var imageView: ImageView? = itemView.findViewById(R.id.iv_content) as ImageView
        var categoryLayout: LinearLayout = itemView.findViewById(R.id.ll_category) as LinearLayout

    }

}
