package com.misarix.dzonefitnesshub.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ads.AdManager
import app.ads.CommonHelper
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Model.ExerciseResponse
import com.misarix.dzonefitnesshub.Model.SetResponse
import com.misarix.dzonefitnesshub.Model.WorkoutResponse
import com.misarix.dzonefitnesshub.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One exercise of the sets screen ("data" + "position"), done set by set with a RestActivity rest
 * after each set but the last; or, with from_work = 1, one ad workout of the manage screen
 * ("work_data" + "position"), whose steps RestActivity runs as ad tasks.
 */
class WorkoutActivity : BaseActivity() {
    private lateinit var common: CommonHelper
    private lateinit var gson: Gson
    private var position = 0
    private var fromWork = false
    private lateinit var exerciseResponse: ExerciseResponse
    private lateinit var workoutResponse: WorkoutResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        common = CommonHelper()
        gson = Gson()
        setUpFromExtras(common)
        position = intent.getIntExtra("position", 0)
        fromWork = intent.getIntExtra("from_work", 0) == 1

        setContentView(R.layout.activity_workout)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<Button>(R.id.btn_set_done).setOnClickListener { if (fromWork) startAdStep() else finishSet() }
        findViewById<Button>(R.id.btn_help).setOnClickListener { openHelp() }

        if (fromWork) {
            workoutResponse = gson.fromJson(intent.getStringExtra("work_data"), WorkoutResponse::class.java)
            showWork()
        } else {
            exerciseResponse = gson.fromJson(intent.getStringExtra("data"), ExerciseResponse::class.java)
            val exercise = exerciseResponse.data[position]
            // A different exercise than the one in Session starts from its first set, and that is
            // where the workout interstitial shows.
            if (Session.contentId != exercise.content_id) {
                Session.contentId = exercise.content_id
                Session.setsDone = 0
                AdManager().setupInterstitial(this, null, loadapp, encryptor!!, decryptor!!, apiService!!, jsonObject)
            }
            for (i in 0 until minOf(Session.setsDone, exercise.set_details.size)) exercise.set_details[i].status = true
            findViewById<Button>(R.id.btn_info).setOnClickListener { openDetails() }
            showSet()
        }
    }

    /** Title, image, "Set x of y", reps and weight of the first set not done yet. */
    private fun showSet() {
        val exercise = exerciseResponse.data[position]
        title = exercise.content_title
        findViewById<TextView>(R.id.tv_work_title).text = exercise.content_title
        val image = exercise.exercise_gif ?: exercise.content_image
        if (image != null) Glide.with(this).load(image).into(findViewById<ImageView>(R.id.iv_work_image))
        val index = exercise.set_details.indexOfFirst { !it.status }
        if (index < 0) return
        val set = exercise.set_details[index]
        findViewById<TextView>(R.id.tv_work_set).text = "Set ${index + 1} of ${exercise.set_details.size}"
        findViewById<TextView>(R.id.tv_work_reps).text = "Reps ${set.reps}"
        val weightView = findViewById<TextView>(R.id.tv_work_weight)
        weightView.text = "Weight ${set.weight}"
        weightView.visibility = if (set.weight != 0) View.VISIBLE else View.GONE
    }

    /** The work's sets done of total_sets, and the clicks or installs still to do. */
    private fun showWork() {
        val work = workoutResponse.data!![position]
        title = getString(R.string.text_workout_p)
        findViewById<TextView>(R.id.tv_work_title).text = "WORKOUT ${position + 1}"
        findViewById<ImageView>(R.id.iv_work_image).setImageResource(if (work.work_type == 0) R.drawable.ic_img_s else R.drawable.ic_img_b)
        findViewById<TextView>(R.id.tv_work_set).text = "Sets ${work.sets} / ${work.total_sets}"
        val repsView = findViewById<TextView>(R.id.tv_work_reps)
        repsView.visibility = View.VISIBLE
        when {
            work.total_c_work > 0 -> repsView.text = "Clicks to do: ${maxOf(work.total_c_work - work.c_work, 0)}"
            work.total_i_work > 0 -> repsView.text = "Installs to do: ${maxOf(work.total_i_work - work.i_work, 0)}"
            else -> repsView.visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_work_weight).visibility = View.GONE
        findViewById<Button>(R.id.btn_info).visibility = View.GONE
        findViewById<Button>(R.id.btn_set_done).setText(R.string.text_start)
    }

    /**
     * Marks the shown set done. The last set keeps the exercise complete in the sets screen's day
     * cache and returns there with from_workout = 1; any other set opens its rest.
     */
    private fun finishSet() {
        val exercise = exerciseResponse.data[position]
        val index = exercise.set_details.indexOfFirst { !it.status }
        if (index >= 0) {
            exercise.set_details[index].status = true
            Session.setsDone = index + 1
        }
        if (exercise.set_details.any { !it.status }) {
            startActivity(forwardExtras(Intent(this, RestActivity::class.java))
                    .putExtra("data", gson.toJson(exerciseResponse)).putExtra("position", position))
            finish()
            return
        }
        // Same key as SetsActivity's day cache: ddMMyyyy, then level, then category_id.
        val prefName = SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(Date()) +
                common.getPreference(this, "level") + intent.getStringExtra("category_id")
        val cached = common.getPreference(this, prefName)
        val sets = if (cached != null) gson.fromJson(cached, SetResponse::class.java)
                   else SetResponse().apply { flag = true; exerciseResponse.data.forEach { data.addAll(it.set_details) } }
        for (set in sets.data) if (set.exercise_id == exercise.content_id) set.status = true
        common.setValue(this, prefName, gson.toJson(sets))
        Session.clear()
        startActivity(forwardExtras(Intent(this, SetsActivity::class.java))
                .putExtra("data", gson.toJson(exerciseResponse)).putExtra("from_workout", 1))
        finish()
    }

    /** One step of the ad workout: RestActivity runs it as an ad task. */
    private fun startAdStep() {
        startActivity(forwardExtras(Intent(this, RestActivity::class.java)).putExtra("from_work", 1)
                .putExtra("work_data", intent.getStringExtra("work_data")).putExtra("position", position))
        finish()
    }

    private fun openHelp() {
        val intent = forwardExtras(Intent(this, HelpActivity::class.java)).putExtra("position", position)
        if (fromWork) {
            intent.putExtra("from_work", 1).putExtra("work_data", this.intent.getStringExtra("work_data"))
            if (this.intent.getIntExtra("tawc", 0) == 1) intent.putExtra("tawc", 1)
        } else {
            intent.putExtra("data", gson.toJson(exerciseResponse))
        }
        startActivity(intent)
        finish()
    }

    private fun openDetails() {
        val exercise = exerciseResponse.data[position]
        startActivity(forwardExtras(Intent(this, ExerciseDetailsActivity::class.java))
                .putExtra("co_title", exercise.content_title).putExtra("co_des", exercise.content_description)
                .putExtra("co_img", exercise.content_image)
                .putExtra("data", gson.toJson(exerciseResponse)).putExtra("position", position))
        finish()
    }

    /**
     * Back goes to the manage screen from an ad workout, else to the sets screen; the sets go
     * without their set details, which SetsActivity merges again from its day cache.
     */
    override fun onBackPressed() {
        if (fromWork) {
            startActivity(forwardExtras(Intent(this, ManageActivity::class.java)))
        } else {
            exerciseResponse.data.forEach { it.set_details.clear() }
            startActivity(forwardExtras(Intent(this, SetsActivity::class.java)).putExtra("data", gson.toJson(exerciseResponse)))
        }
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
