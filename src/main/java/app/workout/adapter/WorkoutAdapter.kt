/*
 * Fills each row of a list view from one WorkoutResponse entry, and uses Loadapp account data to
 * turn that entry's set and work counts into a points figure. getCount sizes the list from the
 * response data. getView reuses or inflates a row, then sets the sets counter, points, C/I label,
 * size icon and status in that order. Both the response data and ads_account_data must be non-null
 * before the list is drawn, because every access asserts non-null.
 */
package app.workout.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.misarix.dzonefitnesshub.Model.Loadapp
import com.misarix.dzonefitnesshub.Model.WorkoutResponse
import com.misarix.dzonefitnesshub.R

class WorkoutAdapter(val workoutResponse: WorkoutResponse, val activity: Activity, val loadapp: Loadapp) : BaseAdapter() {

    var inflater: LayoutInflater? = null
    init {
        // The inflater is fetched once from the activity and reused by every getView call;
        // getView's non-null assertion depends on this init having run.
        inflater= activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row keeps its old text and visibility, so each field below is reset or
        // overwritten for every position.
        val view = convertView ?: inflater!!.inflate(R.layout.lv_workout,null)
        val tvWorkoutTitle = view.findViewById(R.id.tv_workout_title) as TextView
        val tvWorkoutPoints = view.findViewById(R.id.tv_workout_for) as TextView
        val tvWorkoutSets = view.findViewById(R.id.tv_v) as TextView
        val tvWorkoutCIBs = view.findViewById(R.id.tv_cibs) as TextView
        val ivSize = view.findViewById(R.id.iv_size) as ImageView
        val tvStatus = view.findViewById(R.id.tv_status) as TextView
        val ivStatus = view.findViewById(R.id.iv_status) as ImageView


        // Shows progress as done over total, so sets 3 and total_sets 5 give "3 / 5".
        tvWorkoutSets.text = "${workoutResponse.data!![position].sets} / ${workoutResponse.data!![position].total_sets}"

        // Only the first account whose ad_account_id equals work_account_id as a string sets the
        // title, points and C/I label; with none, the row shows none of them.
        tvWorkoutTitle.text = ""
        tvWorkoutPoints.text = ""
        tvWorkoutCIBs.visibility = View.GONE
        for (adAccount in loadapp.ads_account_data!!){

            if(adAccount.ad_account_id!!.equals(workoutResponse.data!![position].work_account_id.toString())) {
                val workoutPoints: Float

                if (workoutResponse.data!![position].total_c_work > 0) {
                    tvWorkoutCIBs.visibility = View.VISIBLE
                    workoutPoints = (workoutResponse.data!![position].total_sets.toFloat() * adAccount.v_pnts!!.toFloat()) + (workoutResponse.data!![position].total_c_work.toFloat() * adAccount.c_pnts!!.toFloat())
                } else if (workoutResponse.data!![position].total_i_work > 0) {
                    tvWorkoutCIBs.visibility = View.VISIBLE
                    workoutPoints = (workoutResponse.data!![position].total_sets.toFloat() * adAccount.v_pnts!!.toFloat()) + (workoutResponse.data!![position].total_i_work.toFloat() * adAccount.i_pnts!!.toFloat())
                } else {
                    tvWorkoutCIBs.visibility = View.GONE
                    workoutPoints = workoutResponse.data!![position].total_sets.toFloat() * adAccount.v_pnts!!.toFloat()
                }

                tvWorkoutTitle.text = "WORKOUT ${position.plus(1)}" + " | POINTS "
                // "%.0f" rounds to a whole number with no decimals and follows the default
                // locale's number format.
                tvWorkoutPoints.text = String.format("%.0f",(workoutPoints*50000))
                break
            }
        }

        if(workoutResponse.data!![position].work_type==0) {
            ivSize.setImageResource(R.drawable.ic_img_s)
            if(workoutResponse.data!![position].total_c_work > 0){
                tvWorkoutCIBs.text = "C ON S"
            } else if(workoutResponse.data!![position].total_i_work > 0){
                tvWorkoutCIBs.text = "I ON S"
            }

        } else{
            ivSize.setImageResource(R.drawable.ic_img_b)
            if(workoutResponse.data!![position].total_c_work > 0){
                tvWorkoutCIBs.text = "C ON B"
            } else if(workoutResponse.data!![position].total_i_work > 0){
                tvWorkoutCIBs.text = "I ON B"
            }
        }

        //Status
        if(workoutResponse.data!![position].status==1) {
            tvStatus.text = "Workout Completed"
            tvStatus.setTextColor(ContextCompat.getColor(activity.applicationContext,R.color.colorComplete))
            ivStatus.setImageResource(R.drawable.ic_complete)
        } else if(workoutResponse.data!![position].status == 2 ){
            tvStatus.text = "Workout Failed"
            tvStatus.setTextColor(ContextCompat.getColor(activity.applicationContext,R.color.colorFail))
            ivStatus.setImageResource(R.drawable.ic_fail)
        }
        else{
            tvStatus.text = activity.getString(R.string.mark_as_completed)
            tvStatus.setTextColor(ContextCompat.getColor(activity.applicationContext,R.color.colorPending))
            ivStatus.setImageResource(R.drawable.ic_pending)
        }

        return view
    }

    /**
     * Returns the position itself, not the workout entry, so callers of getItem get an Int index.
     */
    override fun getItem(position: Int): Any {
        return position

    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        // Asserts the data is non-null, so a null list throws as soon as the adapter is asked for
        // its size.
        return workoutResponse.data!!.size
    }

}
