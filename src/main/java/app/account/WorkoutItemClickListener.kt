/*
 * Opens the workout screen when a listed workout is tapped, but only for entries whose status is 0
 * or 3. Any other status shows a "Workout is processed" snackbar. The launch forwards the host
 * intent's com_data_a to com_data_e and adset extras, along with the category, the decoded workout
 * data and the tapped position. It then finishes the host activity.
 */
package app.account

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import app.ViewIds
import com.misarix.dzonefitnesshub.Activity.ManageActivity
import com.misarix.dzonefitnesshub.Activity.WorkoutActivity

class WorkoutItemClickListener(private val fragment: WorkoutFragment) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fragment.getWorkoutResponse()!!.data!![position].status != 0 && fragment.getWorkoutResponse()!!.data!![position].status != 3) {
            fragment.getCommon()!!.showSnackBar(fragment.requireView().findViewById<LinearLayout>(ViewIds.ll_workout), "Workout is processed", 1)
        } else {
            // Any host extra that is missing is forwarded as null, because getStringExtra returns
            // null for an absent key.
            val intent = Intent(fragment.activity!!, WorkoutActivity::class.java).putExtra("com_data_a", fragment.activity!!.intent.getStringExtra("com_data_a")).putExtra("com_data_b", fragment.activity!!.intent.getStringExtra("com_data_b"))
                    .putExtra("com_data_c", fragment.activity!!.intent.getStringExtra("com_data_c")).putExtra("com_data_d", fragment.activity!!.intent.getStringExtra("com_data_d"))
                    .putExtra("com_data_e", fragment.activity!!.intent.getStringExtra("com_data_e")).putExtra("adset", fragment.activity!!.intent.getStringExtra("adset"))
                    .putExtra("category_id", (fragment.activity as ManageActivity).categoryId).putExtra("from_work", 1).putExtra("work_data", fragment.decWorkout).putExtra("position", position)
            fragment.activity!!.startActivity(intent)
            // Finishing removes the host from the back stack, so Back from WorkoutActivity does
            // not return to this list.
            fragment.activity!!.finish()
        }
    }

}
