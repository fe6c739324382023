/*
 * Binds a list of exercises from exerciseResponse.data to RecyclerView rows. Each row holds the
 * exercise name, an optional image, and per-set reps, rest and weight. onBindViewHolder walks the
 * exercise's set_details once, joining the values into dash-separated strings and counting all
 * sets and completed ones. It then compares the two counts to choose the pending or complete
 * status. Only pending rows get a tap handler, and complete rows have any earlier handler removed,
 * because holders are recycled across positions.
 */
package app.workout.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.misarix.dzonefitnesshub.Model.ExerciseResponse
import com.misarix.dzonefitnesshub.R
import com.google.gson.Gson

class SetsAdapter(@JvmField val exerciseResponse: ExerciseResponse, @JvmField val activity: Activity) : RecyclerView.Adapter<SetsAdapter.ExerciseViewHolder>() {
    @JvmField var gson = Gson()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {
        // Inflated with the parent but with attachToRoot false, because RecyclerView attaches the
        // row itself.
        val view = LayoutInflater.from(activity.applicationContext).inflate(R.layout.lv_sets, parent, false)
        return ExerciseViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {

        // With a null content_image, no load starts and the image view keeps whatever it last
        // showed.
        if(exerciseResponse.data[position].content_image != null) {
            Glide.with(activity).load(exerciseResponse.data!![position].content_image).into(holder.exerciseImage)
        }

        var sets = 0
        var completedSet = 0
        // With no sets, the reps, rest, weight and set-count views are cleared, and 0 of 0 sets
        // counts as complete below.
        if (exerciseResponse.data!![position].set_details.size > 0) {
            var reps = ""
            var rests = ""
            var weights = ""
            // For sets with reps 12, 10, 8, rest 30, 30, 60 and weight 0, 20, 25, the loop builds
            // 12 - 10 - 8, 30 - 30 - 60 and 20 - 25, since zero weights are skipped.
            for (set in exerciseResponse.data!![position].set_details) {
                if (reps == "") {
                    reps = set.reps.toString()
                    rests = set.rest.toString()
                } else {
                    reps = StringBuilder().append(reps).append(" - ")
                            .append(set.reps.toString()).toString()
                    rests = StringBuilder().append(rests).append(" - ")
                            .append(set.rest.toString()).toString()
                }

                // Weights keep their own empty-string check because skipped zero weights mean the
                // first shown weight may come from a later set.
                if (weights == "") {
                    if (set.weight != 0) {
                        weights = set.weight.toString()
                    }
                } else {
                    if (set.weight != 0) {
                        weights = StringBuilder().append(weights).append(" - ")
                                .append(set.weight.toString()).toString()
                    }
                }

                // A status of true marks a finished set. With statuses true, true, false, sets
                // ends at 3 and completedSet at 2, so the row is pending.
                if (set.status)
                    completedSet++

                sets++
            }
            holder.repsText.setText(reps)
            holder.restText.setText(rests)
            // The weight row appears only if at least one set has a nonzero weight.
            if (weights != "") {
                holder.weightText.setText(weights)
                holder.weightLayout.visibility = View.VISIBLE
            } else {
                holder.weightLayout.visibility = View.GONE
            }
            holder.setCount.setText(sets.toString())
        } else {
            holder.repsText.setText("")
            holder.restText.setText("")
            holder.weightLayout.visibility = View.GONE
            // sets is still 0 here, so the count shows 0.
            holder.setCount.setText(sets.toString())
        }
        // Any unfinished set marks the exercise pending, and only then is a tap handler attached
        // that opens WorkoutActivity at this position (WorkoutLaunchListener); a complete one has none.
        if (sets != completedSet) {
            holder.statusText.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.colorPending))
            holder.statusIcon.setImageResource(R.drawable.ic_pending)
            holder.workoutLayout.setOnClickListener(WorkoutLaunchListener(this, position))
        } else {
            holder.statusText.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.colorComplete))
            holder.statusIcon.setImageResource(R.drawable.ic_complete)
            // Clears any listener a recycled holder may still carry from a pending row it showed
            // before.
            holder.workoutLayout.setOnClickListener(null)
        }

        holder.exerciseName.setText(exerciseResponse.data[position].content_title)
    }

    override fun getItemCount(): Int {
            return exerciseResponse.data.size
    }


    inner class ExerciseViewHolder : RecyclerView.ViewHolder {
        internal var exerciseName: TextView
        internal var setCount: TextView
        internal var repsText: TextView
        internal var restText: TextView
        internal var statusText: TextView
        internal var statusIcon: ImageView
        internal var weightText: TextView
        internal var weightLayout: LinearLayout
        internal var workoutLayout: LinearLayout
        /**
         * The holder looks up these views once, when it is created, so each bind only assigns
         * values; workoutLayout is the view that receives the tap handler.
         */
        internal var exerciseImage: ImageView

        constructor(itemView: View) : super(itemView) {
            exerciseName = itemView.findViewById(R.id.tv_exercise_name) as TextView
            setCount = itemView.findViewById(R.id.tv_sets) as TextView
            repsText = itemView.findViewById(R.id.tv_reps) as TextView
            restText = itemView.findViewById(R.id.tv_rest) as TextView
            statusText = itemView.findViewById(R.id.tv_status) as TextView
            statusIcon = itemView.findViewById(R.id.iv_status) as ImageView
            weightText = itemView.findViewById(R.id.tv_weight) as TextView
            weightLayout = itemView.findViewById(R.id.lv_weight) as LinearLayout
            workoutLayout = itemView.findViewById(R.id.ll_workout) as LinearLayout
            exerciseImage = itemView.findViewById<View>(R.id.iv_exercise) as ImageView
        }
    }

}
