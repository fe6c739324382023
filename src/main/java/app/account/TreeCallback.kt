/*
 * Handles the server's reply to a tree-list request sent by TreeFragment.loadTree and turns it
 * into screen state on that fragment. The reply carries an encrypted payload. It is decrypted with
 * the activity's decryptor and parsed by Gson into TreeListResponse. The fragment's firstLoad flag
 * then decides whether the rows build a new list adapter or are appended to the existing one.
 * Failures, empty results and rejected results switch the fragment to its no-data view with a
 * snackbar. The page size, offset and ref code given to the constructor are used only by the retry
 * action after a network failure.
 */
package app.account

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.misarix.dzonefitnesshub.Activity.ManageActivity
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.TreeListResponse
import com.misarix.dzonefitnesshub.R
import app.workout.adapter.TreeListAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TreeCallback(private val fragment: TreeFragment,private val noOfRecords : Int,private val start : Int,private val refCode: String): Callback<CommonResponse> {
    override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
        // A reply after the view is gone (the user left the screen) is dropped.
        if (fragment.view == null) return
        fragment.hideLoading()
        try {
            var outputString: String
            // If the body is missing, this throws and ends in the outer catch, which shows the
            // generic failure snackbar.
            val data = response.body()!!.data
            try {
                // A decryption failure is only logged, and parsing goes on with an empty string.
                val decrypted = (fragment.activity as ManageActivity).decryptor!!.decrypt(data)
                outputString = String(decrypted)
            } catch (e: Exception) {
                e.printStackTrace()
                outputString = ""
            }
            val userResponse: TreeListResponse = fragment.gson.fromJson(outputString, TreeListResponse::class.java)
            val msg = userResponse.msg
            // A missing flag throws here and also lands in the outer catch.
            val status = userResponse.flag!!

            if (status) {
                if (userResponse.data!= null) {
                    // This is stored on every successful page. The scroll listener compares the
                    // loaded row count against it to decide whether another page exists.
                    fragment.totalRecords = userResponse.tot_records

                    // Load more data
                    if (!fragment.firstLoad) {
                        fragment.appendTreeList(userResponse.data!!)
                    } else { // initialize data to show
                        fragment.treeListResponse = userResponse
                        // The adapter's third argument is false only when the stored group level
                        // count plus one equals the activity's group_level_limit. With count 2 and
                        // limit 3 it is false. With no count stored it is true.
                        fragment.treeListAdapter = if(fragment.common.getPreference(fragment.activity!!,"group_level_count") != null){
                            val new_level = fragment.common.getPreference(fragment.activity!!, "group_level_count").toString().toInt() + 1
                            if(new_level == (fragment.activity as ManageActivity).loadapp.group_level_limit){
                                TreeListAdapter(fragment.treeListResponse, fragment.activity!!, false)
                            }else{
                                TreeListAdapter(fragment.treeListResponse, fragment.activity!!, true)
                            }
                        }else{
                            TreeListAdapter(fragment.treeListResponse, fragment.activity!!, true)
                        }

                        fragment.requireView()!!.findViewById<ListView>(R.id.lv_tree_list)!!.adapter = fragment.treeListAdapter
                        // Clearing the flag makes the next successful response append rows instead
                        // of rebuilding the adapter.
                        fragment.firstLoad = false
                    }
                } else {
                    fragment.showNoData()
                    fragment.requireView()!!.findViewById<ListView>(R.id.lv_tree_list)!!.visibility = View.INVISIBLE
                    fragment.common.showSnackBar(fragment.requireView()!!.findViewById<LinearLayout>(R.id.ll_tree), fragment.getString(R.string.no_member), 1)
                }
            } else {
                fragment.showNoData()
                fragment.common.showSnackBar(fragment.requireView()!!.findViewById<LinearLayout>(R.id.ll_tree)!!, msg!!, 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            fragment.showNoData()
            fragment.common.showSnackBar(fragment.requireView()!!.findViewById<LinearLayout>(R.id.ll_tree), fragment.getString(R.string.failure_error), 1)
        }
    }

    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
        if (fragment.view == null) return
        fragment.showNoData()
        t.printStackTrace()

        val showSnackbar =  Snackbar.make(fragment.requireView()!!.findViewById<LinearLayout>(R.id.ll_tree)!!, fragment.getString(R.string.failure_error), Snackbar.LENGTH_LONG)
        // The retry repeats the exact request this callback was created for: same page size,
        // offset and ref code.
        showSnackbar.setAction("RETRY", View.OnClickListener {
            fragment.loadTree(noOfRecords,start,refCode)
        })

        val snackBarView = showSnackbar.view
        val textView =  snackBarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.YELLOW)

        showSnackbar.show()
    }
}
