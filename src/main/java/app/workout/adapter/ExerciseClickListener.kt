/*
 * Handles a tap on an exercise row. It opens ExerciseDetailsActivity with that entry's title,
 * description and image and the selected category id. It also forwards a fixed set of extras
 * copied from the intent that started the current screen, then finishes that screen. The adapter's
 * activity must be a MainActivity, and each entry field read here must be non-null.
 */
package app.workout.adapter

import android.content.Intent
import android.view.View
import com.misarix.dzonefitnesshub.Activity.ExerciseDetailsActivity
import com.misarix.dzonefitnesshub.Activity.MainActivity

class ExerciseClickListener(val adapter: ExerciseAdapter, val position:Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = adapter.activity as MainActivity
        val co_title: String = adapter.exerciseResponse.data!![position].content_title!!
        val co_des: String = adapter.exerciseResponse.data!![position].content_description!!
        val co_img: String = adapter.exerciseResponse.data!![position].content_image!!
        val co_gif: String = adapter.exerciseResponse.data!![position].exercise_gif!!
        val intent = Intent(activity, ExerciseDetailsActivity::class.java)
        // Each extra is copied by key from the launching intent, so a key that intent lacks is
        // forwarded as a null value.
        intent.putExtra("com_data_a", activity.intent.getStringExtra("com_data_a"))
        intent.putExtra("com_data_b", activity.intent.getStringExtra("com_data_b"))
        intent.putExtra("com_data_c", activity.intent.getStringExtra("com_data_c"))
        intent.putExtra("com_data_d", activity.intent.getStringExtra("com_data_d"))
        intent.putExtra("com_data_e", activity.intent.getStringExtra("com_data_e"))
        intent.putExtra("adset", activity.intent.getStringExtra("adset"))

        intent.putExtra("co_des", co_des)
        intent.putExtra("co_title", co_title)
        intent.putExtra("co_img", co_img)
        intent.putExtra("category_id", activity.selectedCategoryId)
        activity.startActivity(intent)
        // Finishing takes MainActivity off the back stack, so Back from the details screen does
        // not return to this list.
        activity.finish()
    }

}
