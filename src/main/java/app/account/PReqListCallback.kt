/*
 * Receives one page of the request list from getPReqLst, decrypts it and parses it into a
 * PReqListResponse. When the fragment's pendingAdapterInit is set it installs a new adapter and
 * scroll listener; otherwise it passes the rows to appendRequests. Failures of any kind hide the
 * list and show the no-requests text, and a transport failure offers a RETRY that reloads the same
 * page.
 */
package app.account

import android.graphics.Color
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.workout.adapter.PReqListAdapter
import com.google.android.material.snackbar.Snackbar
import com.misarix.dzonefitnesshub.Activity.ManageActivity
import com.misarix.dzonefitnesshub.Common.ExpandableHeightListView
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.PReqListResponse
import com.misarix.dzonefitnesshub.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles one page of the request list. Retrofit delivers on the Android main thread, so views are
 * touched directly. A result that arrives after the fragment's view is gone is dropped.
 */
class PReqListCallback(
    private val fragment: PReqFragment,
    private val noOfRec: Int,
    private val start: Int
) : Callback<CommonResponse> {

    override fun onResponse(
        call: Call<CommonResponse>,
        response: Response<CommonResponse>
    ) {
        if (fragment.view == null) return
        // Clears the overlays before the reply is parsed.
        fragment.hideLoading()
        try {
            // body() is null for an unsuccessful HTTP status, so this throws into the catch below.
            val comResp = response.body()!!.data
            // A decryption error yields an empty string. Gson then returns null, reqLstResp.msg
            // throws, and the outer catch shows the failure message.
            val createRespRes = try {
                String(
                    (fragment.requireActivity() as ManageActivity).decryptor!!
                        .decrypt(comResp)
                )
            } catch (ex: Exception) {
                ex.printStackTrace(); ""
            }

            val reqLstResp = fragment.gson
                .fromJson(createRespRes, PReqListResponse::class.java)
            val msg  = reqLstResp.msg
            // A missing flag throws and is handled by the outer catch.
            val flag = reqLstResp.flag!!

            if (flag) {
                // A true flag with no data shows the empty state without any message.
                if (reqLstResp.data != null) {
                    fragment.requireView().findViewById<ExpandableHeightListView>(R.id.ehlv_req_list).visibility = View.VISIBLE
                    fragment.requireView().findViewById<TextView>(R.id.tv_no_req).visibility = View.GONE
                    fragment.totalRecords = reqLstResp.tot_records

                    // First page: the response object itself becomes pReqListResponse, so
                    // appendRequests later grows the adapter's own list.
                    if (fragment.pendingAdapterInit) {
                        fragment.pReqListResponse = reqLstResp
                        fragment.pReqListAdapter = PReqListAdapter(reqLstResp,
                            fragment.requireActivity())

                        fragment.requireView().findViewById<ExpandableHeightListView>(R.id.ehlv_req_list)
                            .adapter = fragment.pReqListAdapter

                        fragment.pendingAdapterInit = false
                        // attach scroll listener now that the list exists
                        val sv = fragment.requireView().findViewById<ScrollView>(R.id.sv_preq)
                        sv.viewTreeObserver.addOnScrollChangedListener(
                            ScrollLoadListener(fragment))
                        // Jumps to the top and then smooth-scrolls to (0, 0), so the new list is
                        // shown from its first row.
                        sv.isFocusableInTouchMode = true
                        sv.fullScroll(View.FOCUS_UP)
                        sv.smoothScrollTo(0, 0)
                    } else {
                        // Later pages are appended to the list that is already shown.
                        fragment.appendRequests(reqLstResp.data!!)
                    }
                } else {
                    fragment.requireView().findViewById<ExpandableHeightListView>(R.id.ehlv_req_list).visibility = View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.tv_no_req).visibility = View.VISIBLE
                }
            } else {
                // A false flag hides the list and shows the server message. A null msg throws at
                // the !!, and the catch shows the generic failure text instead.
                fragment.requireView().findViewById<ExpandableHeightListView>(R.id.ehlv_req_list).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tv_no_req).visibility = View.VISIBLE
                fragment.common.showSnackBar(fragment.requireView().findViewById(R.id.ll_tree), msg!!, 1)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            fragment.requireView().findViewById<ExpandableHeightListView>(R.id.ehlv_req_list).visibility = View.GONE
            fragment.requireView().findViewById<TextView>(R.id.tv_no_req).visibility = View.VISIBLE
            fragment.common.showSnackBar(fragment.requireView().findViewById(R.id.ll_tree),
                fragment.getString(R.string.failure_error), 1)
        }
    }

    /**
     * Transport failure: the whole list is hidden, even if earlier pages had loaded.
     */
    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
        if (fragment.view == null) return
        fragment.hideLoading()
        fragment.requireView().findViewById<ExpandableHeightListView>(R.id.ehlv_req_list).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.tv_no_req).visibility = View.VISIBLE
        t.printStackTrace()
        val snackbar = Snackbar.make(
            fragment.requireView().findViewById(R.id.ll_tree),
            fragment.getString(R.string.failure_error),
            Snackbar.LENGTH_LONG
        ).setAction("RETRY", RetryClickListener(this))

        val sbv = snackbar.view
        sbv.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.YELLOW)
        snackbar.show()
    }

    /**
     * Keeps the callback so a retry uses its noOfRec and start. As a nested class it can read the
     * outer class's private fields.
     */
    private class RetryClickListener(
        private val callback: PReqListCallback
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            callback.fragment.loadPReqPage(callback.noOfRec, callback.start)
        }
    }
}
