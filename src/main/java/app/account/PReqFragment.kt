/*
 * Shows the user's points total, a spinner of point options and a paged list of past requests, and
 * sends a new request. Every call encrypts a JSON body, hex-encodes it and hands it to the
 * activity's API service; each reply's data field is decrypted and parsed with Gson. onViewCreated
 * prepares pointsJson and calls loadPoints. On success that fills the total and spinner, sets
 * pendingAdapterInit and loads page 0 through loadPReqPage, whose PReqListCallback builds the
 * adapter or calls appendRequests. submitPReq reloads points when the server accepts the request,
 * and three helpers switch the loading and no-data overlays.
 */
package app.account

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ads.CommonHelper
import app.crypto.Encryptor
import app.workout.adapter.PReqListAdapter
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Activity.ManageActivity
import com.misarix.dzonefitnesshub.Common.ExpandableHeightListView
import com.misarix.dzonefitnesshub.ConnectionApi.ApiInterface
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.ComResponse
import com.misarix.dzonefitnesshub.Model.PReqListDetails
import com.misarix.dzonefitnesshub.Model.PReqListResponse
import com.misarix.dzonefitnesshub.Model.PointsResponse
import com.misarix.dzonefitnesshub.R
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PReqFragment : Fragment() {

    /**
     * Request body for loadPoints and loadPReqPage. It is set in onViewCreated, so a network call
     * made before that throws UninitializedPropertyAccessException.
     */
    lateinit var pointsJson : JSONObject
    lateinit var pReqJson: JSONObject
    lateinit var common: CommonHelper
    lateinit var gson: Gson
    /**
     * Overwritten from pointsResponse.brf on each successful points load, and starts at 1.
     */
    var brf = 1
    /**
     * Sum of the wb and rb fields from the last successful points reply; the screen shows it
     * multiplied by 50000.
     */
    var totalPoints: Float? = null
    /**
     * Parallel to pointsValues: index i in both lists comes from data item i, so spinner position
     * i matches pointsValues[i].
     */
    var pointsLabels: ArrayList<String>? = null
    var pointsValues : ArrayList<String>? = null
    /**
     * The req_pnts field from the last successful points reply.
     */
    var reqPoints: String? = null
    /**
     * Built over the pReqListResponse from the first page, so later pages added to that response's
     * data list show up after notifyDataSetChanged.
     */
    lateinit var pReqListAdapter: PReqListAdapter
    /**
     * Starts as an empty response and is replaced by the first page's response in
     * PReqListCallback.
     */
    lateinit var pReqListResponse: PReqListResponse
    /**
     * Page size for the first list request, and reset to 20 each time the view is created.
     */
    @JvmField var pageSize = 20
    /**
     * Overwritten with tot_records by every successful page reply.
     */
    @JvmField var totalRecords = 0
    @JvmField var hasMore = true
    /**
     * True tells the next page reply to build a new adapter instead of appending. loadPoints sets
     * it just before page 0 and PReqListCallback clears it.
     */
    var pendingAdapterInit = false

    /**
     * Inflated with attachToRoot false because the fragment manager adds the view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_point, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The helpers, gson and pointsJson must exist before loadPoints runs, because its request and
     * reply code uses all of them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        common = CommonHelper()
        gson = Gson()
        pReqListResponse = PReqListResponse()

        // pointsJson is the activity's own jsonObject, so the "number" key added here stays
        // on that shared object.
        pointsJson = (requireActivity() as ManageActivity).jsonObject
        pointsJson.put("number",common.encode(common.getPreference(requireActivity(), "number").toString()))

        // This is the same object as pointsJson, not a copy. submitPReq therefore sends "number"
        // plus any no_of_rec and start that loadPReqPage last put on it.
        pReqJson = pointsJson
        // Fields outlive the view, so the paging values are reset each time the view is created
        // again.
        pageSize = 20
        totalRecords = 0

        val act = getString(R.string.text_point)
        (requireActivity() as ManageActivity).setTitle(act)

        // Clears all overlays so that the first request starts from a known state.
        hideLoading()

        val ehList : ExpandableHeightListView = view.findViewById(R.id.ehlv_req_list)
        ehList.isExpanded = true

        // Starts the chain: first the points reply, then page 0 of the list.
        loadPoints()

       view.findViewById<Button>(R.id.btn_preq).setOnClickListener(PointsRequestListener(this))
    }

    /**
     * Sends pReqJson as a new request. A true flag shows the server message with code 3 and
     * reloads points, and through that the list from page 0. A false flag shows it with code 1.
     * The button is enabled again on every path.
     */
    fun submitPReq(){
        if (common.isOnline(requireActivity().applicationContext)){
            if (common.isConnected(requireActivity().applicationContext)){

                showLoading()

                var reqLst = ""

                try {
                    // The encrypted bytes become twice as many hex characters; for example, 16
                    // bytes give a 32-character string.
                    val enParam = (requireActivity() as ManageActivity).encryptor!!.encrypt(pReqJson.toString())!!
                    val hexChars = CharArray(enParam.size * 2)
                    for (u in enParam.indices){
                        // Byte.toInt() sign-extends, so masking with 0xFF keeps v in 0..255. For
                        // byte 0xAB, v is 171, which gives HEX_CHARS indices 10 and 11.
                        val v : Int = enParam[u].toInt() and 0xFF
                        // The high nibble is written first, so each byte turns into its two hex
                        // digits in reading order.
                        hexChars[u * 2] = Encryptor.HEX_CHARS[v.ushr(4)]
                        hexChars[u * 2 + 1] = Encryptor.HEX_CHARS[v and 0x0F]
                    }
                    reqLst = String(hexChars)
                }catch (ex: Exception){
                    ex.printStackTrace()
                    hideLoading()
                }

                // The !! throws NullPointerException if the activity has no API service yet.
                val apiInterface: ApiInterface = (requireActivity() as ManageActivity).apiService!!
                val caller: Call<CommonResponse> = apiInterface.sendPReq(reqLst)

                // Runs asynchronously, and Retrofit on Android calls back on the main thread, so
                // the callbacks can touch views directly.
                caller.enqueue(object : Callback<CommonResponse> {
                    override fun onResponse(
                        call: Call<CommonResponse>,
                        response: Response<CommonResponse>
                    ) {
                        // A reply after the view is gone (the user left the screen) is dropped.
                        if (view == null) return
                        requireView().findViewById<Button>(R.id.btn_preq).isEnabled = true
                        hideLoading()

                        try {
                            // body() is null for an unsuccessful HTTP status, so the !! throws and
                            // the outer catch shows the failure message.
                            val comResp = response.body()!!.data
                            var createRespRes = ""
                            try {
                                // If decryption throws, the text stays empty. Gson returns null
                                // for empty input, so comResponse.msg then throws and the outer
                                // catch handles it.
                                createRespRes = String((requireActivity() as ManageActivity).decryptor!!.decrypt(comResp))
                            }catch (ex: Exception){
                                ex.printStackTrace()
                            }

                            val comResponse = gson.fromJson(createRespRes, ComResponse::class.java)
                            val msg = comResponse.msg
                            val flag = comResponse.flag

                            // A missing flag throws here and lands in the outer catch.
                            if (flag!!){
                                common.showSnackBar(view?.findViewById(R.id.ll_tree)!!, msg!!, 3)
                                // Reloading points refreshes the total, the spinner and the list
                                // after an accepted request.
                                loadPoints()
                            }else{
                                common.showSnackBar(view?.findViewById(R.id.ll_tree)!!, msg!!, 1)
                            }
                        }catch (ex: Exception){
                            ex.printStackTrace()
                            common.showSnackBar(view?.findViewById(R.id.ll_tree)!!, getString(R.string.failure_error), 1)
                        }
                    }

                    // Transport failure such as no route or a timeout. RETRY calls submitPReq
                    // again with the current pReqJson.
                    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                        if (view == null) return
                        requireView().findViewById<Button>(R.id.btn_preq).isEnabled = true
                        hideLoading()
                        t.printStackTrace()
                        val snackbar = Snackbar.make(view?.findViewById(R.id.ll_tree)!!, getString(R.string.failure_error), Snackbar.LENGTH_LONG)
                                .setAction("RETRY", View.OnClickListener {
                                    submitPReq()
                                })

                        val snackbarView = snackbar.view
                        val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                        textView.setTextColor(Color.YELLOW)

                        snackbar.show()

                    }
                })
            }else{
                // Reached when isOnline passes but isConnected does not.
                requireView().findViewById<Button>(R.id.btn_preq).isEnabled = true
                common.showSnackBar(view?.findViewById(R.id.ll_tree)!!, getString(R.string.failure_error), 1)
            }
        }else{
            requireView().findViewById<Button>(R.id.btn_preq).isEnabled = true
            // Offline case: the snackbar stays until the user taps RETRY.
            val snackbar = Snackbar.make(view?.findViewById(R.id.ll_tree)!!, getString(R.string.internet_error), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", View.OnClickListener {
                        submitPReq()
                    })
            snackbar.setActionTextColor(Color.RED)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.setTextColor(Color.YELLOW)
            snackbar.show()

        }

    }

    /**
     * Requests noOfRec records starting at offset start. Both are written as strings into
     * pointsJson before it is encrypted, so they stay on that shared object for later calls. For
     * example, (20, 0) puts "no_of_rec":"20" and "start":"0".
     */
    fun loadPReqPage(noOfRec: Int, start: Int) {
        if (common.isOnline(requireActivity().applicationContext)) {
            if (common.isConnected(requireActivity().applicationContext)) {
                showLoading()

                var reqLst = ""

                try {
                    pointsJson.put("no_of_rec", noOfRec.toString())
                    pointsJson.put("start", start.toString())

                    val enParam = (requireActivity() as ManageActivity).encryptor!!.encrypt(pointsJson.toString())!!
                    val hexChars = CharArray(enParam.size * 2)
                    for (u in enParam.indices) {
                        val v: Int = enParam[u].toInt() and 0xFF
                        hexChars[u * 2] = Encryptor.HEX_CHARS[v.ushr(4)]
                        hexChars[u * 2 + 1] = Encryptor.HEX_CHARS[v and 0x0F]
                    }
                    reqLst = String(hexChars)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    hideLoading()
                }

                val apiInterface: ApiInterface = (requireActivity() as ManageActivity).apiService!!
                val caller: Call<CommonResponse> = apiInterface.getPReqLst(reqLst)

                // The callback keeps noOfRec and start, so its RETRY asks for the same page.
                caller.enqueue(PReqListCallback(this, noOfRec, start))
            } else {
                // Without a connection the list is hidden and the no-requests text is shown, even
                // if earlier pages had loaded.
                requireView().findViewById<ExpandableHeightListView>(R.id.ehlv_req_list).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_no_req).visibility = View.VISIBLE
                common.showSnackBar(view?.findViewById(R.id.ll_tree)!!, getString(R.string.failure_error), 1)
            }
        } else {
            requireView().findViewById<ExpandableHeightListView>(R.id.ehlv_req_list).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_no_req).visibility = View.VISIBLE
            val snackbar = Snackbar.make(view?.findViewById(R.id.ll_tree)!!, getString(R.string.internet_error), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", View.OnClickListener {
                        // Retries the same page with the same size and offset.
                        loadPReqPage(noOfRec, start)
                    })
            snackbar.setActionTextColor(Color.RED)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.setTextColor(Color.YELLOW)
            snackbar.show()
        }
    }

    /**
     * Fetches the points summary. On success it rebuilds the labels, values and spinner, then
     * reloads the list from page 0. Any failure shows the no-data overlay.
     */
    internal fun loadPoints(){

        if (common.isOnline(requireActivity().applicationContext)){
            if (common.isConnected(requireActivity().applicationContext)){

                showLoading()

                var reqLst = ""

                try {
                    val enParam = (requireActivity() as ManageActivity).encryptor!!.encrypt(pointsJson.toString())!!
                    val hexChars = CharArray(enParam.size * 2)
                    for (u in enParam.indices){
                        val v : Int = enParam[u].toInt() and 0xFF
                        hexChars[u * 2] = Encryptor.HEX_CHARS[v.ushr(4)]
                        hexChars[u * 2 + 1] = Encryptor.HEX_CHARS[v and 0x0F]
                    }
                    reqLst = String(hexChars)
                }catch (ex: Exception){
                    ex.printStackTrace()
                    hideLoading()
                }

                val apiInterface: ApiInterface = (requireActivity() as ManageActivity).apiService!!
                val caller: Call<CommonResponse> = apiInterface.getPoints(reqLst)

                caller.enqueue(object : Callback<CommonResponse> {
                    override fun onResponse(
                        call: Call<CommonResponse>,
                        response: Response<CommonResponse>
                    ) {
                        if (view == null) return
                        // Hidden before parsing; the page-0 request shows the loader again.
                        hideLoading()

                        try {
                            val comResp = response.body()!!.data
                            var createRespRes = ""
                            try {
                                createRespRes = String((requireActivity() as ManageActivity).decryptor!!.decrypt(comResp))
                            }catch (ex: Exception){
                                ex.printStackTrace()
                            }

                            val pointsResponse = gson.fromJson(createRespRes, PointsResponse::class.java)
                            val msg = pointsResponse.msg
                            val flag = pointsResponse.flag

                            if (flag!!){
                                pointsLabels = ArrayList()
                                pointsValues  = ArrayList()
                                // A missing brf, wb, rb or req_pnts throws at its !!, and the
                                // catch shows the no-data overlay.
                                brf = pointsResponse.brf!!
                                // For example, wb 0.5 and rb 0.25 give 0.75, which shows as
                                // "37500".
                                totalPoints = pointsResponse.wb!!.toFloat() + pointsResponse.rb!!.toFloat()
                                // "%.0f" rounds to a whole number and formats digits with the
                                // default locale.
                                requireView().findViewById<TextView>(R.id.tv_points).text = String.format("%.0f", (totalPoints)!! * 50000)
                                reqPoints = pointsResponse.req_pnts!!

                                // A null data list throws here and goes to the catch.
                                for (u in pointsResponse.data?.indices!!){
                                    pointsValues!!.add(pointsResponse.data?.get(u)?.point!!)
                                    // For point "0.2", 0.2 × 50000 formats as "10000", so the
                                    // label reads "10000 Points = ₹0.2".
                                    val calc = String.format("%.0f", pointsResponse.data?.get(u)?.point!!.toFloat() * 50000)
                                    pointsLabels!!.add("$calc Points = ₹${pointsResponse.data?.get(u)?.point}")
                                }
                                // Built from the fresh pointsLabels list, so the spinner shows
                                // only the latest reply's options.
                                val spinAdapter = ArrayAdapter(this@PReqFragment.requireActivity(), R.layout.sp_text, pointsLabels!!)
                                requireView().findViewById<Spinner>(R.id.sp_t_points).adapter = spinAdapter

                                // Must be set before the call so that the page-0 reply replaces
                                // the adapter instead of appending to the old list.
                                pendingAdapterInit = true
                                loadPReqPage(pageSize, 0)
                            }else{
                                // A false flag shows the no-data overlay along with the server's
                                // message.
                                showNoData()
                                common.showSnackBar(view?.findViewById(R.id.ll_tree)!!, msg!!, 1)
                            }
                        }catch (ex: Exception){
                            ex.printStackTrace()
                            showNoData()
                            common.showSnackBar(view?.findViewById(R.id.ll_tree)!!, getString(R.string.failure_error), 1)
                        }
                    }

                    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                        if (view == null) return
                        // RETRY repeats the whole points load, and through it page 0.
                        showNoData()
                        t.printStackTrace()
                        val snackbar = Snackbar.make(view?.findViewById(R.id.ll_tree)!!, getString(R.string.failure_error), Snackbar.LENGTH_LONG)
                                .setAction("RETRY", View.OnClickListener {
                                    loadPoints()
                                })

                        val snackbarView = snackbar.view
                        val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
                        textView.setTextColor(Color.YELLOW)

                        snackbar.show()

                    }
                })

            }else{
                showNoData()
                common.showSnackBar(view?.findViewById(R.id.ll_tree)!!, getString(R.string.failure_error), 1)
            }
        }else{
            showNoData()
            val snackbar = Snackbar.make(view?.findViewById(R.id.ll_tree)!!, getString(R.string.internet_error), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", View.OnClickListener {
                        loadPoints()
                    })
            snackbar.setActionTextColor(Color.RED)
            val snackbarView = snackbar.view
            val textView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.setTextColor(Color.YELLOW)
            snackbar.show()
        }
    }

    /**
     * Called by PReqListCallback for every page after the first. pReqListResponse.data and
     * pReqListAdapter come from the first page, so both must already be set. It then registers a
     * ScrollLoadListener on the scroll view's tree observer.
     */
    internal fun appendRequests(newItems: ArrayList<PReqListDetails>) {
        requireView().findViewById<View>(R.id.lv_itemload).visibility = View.GONE
        // Appends to the adapter's own backing list, so notifyDataSetChanged is enough to show the
        // new rows.
        pReqListResponse.data!!.addAll(newItems)
        pReqListAdapter.notifyDataSetChanged()
        val anchor = requireView().findViewById<ScrollView>(R.id.sv_preq)
        anchor.viewTreeObserver.addOnScrollChangedListener(ScrollLoadListener(this))
    }

    /** The view with this id in the fragment's layout (found anew on each call), or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * Hides all three overlays. Like the other two helpers it uses requireView, which throws once
     * the view is gone, so every network callback checks view first.
     */
    internal fun hideLoading() {

        requireView().findViewById<RelativeLayout>(R.id.loadingView).visibility = View.GONE
        requireView().findViewById<View>(R.id.incld_loader).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.noDataView).visibility = View.GONE

    }

    /**
     * No-data state: the loading view is hidden while the loader include and the no-data view are
     * shown.
     */
    internal fun showNoData() {

        requireView().findViewById<RelativeLayout>(R.id.loadingView).visibility = View.GONE
        requireView().findViewById<View>(R.id.incld_loader).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.noDataView).visibility = View.VISIBLE

    }

    /**
     * Loading state: the loading view and loader include are shown and the no-data view is hidden.
     */
    internal fun showLoading() {

        requireView().findViewById<RelativeLayout>(R.id.loadingView).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.incld_loader).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.noDataView).visibility = View.GONE

    }

}
