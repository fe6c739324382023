/*
 * Shows one level of a tree as a paged list. Each time its view is created, it picks a ref code
 * from stored preferences and sends an encrypted, hex-encoded request through the activity's API
 * service. TreeCallback then fills or extends the list. The preferences "group_level_count" and
 * "group_level_N" act as a stack of ref codes, and each view creation pops one entry. Paging state
 * lives in public fields that TreeCallback and the scroll listener both read and write.
 */
package app.account

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.workout.adapter.TreeListAdapter
import app.ads.CommonHelper
import app.crypto.Encryptor
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Activity.ManageActivity
import com.misarix.dzonefitnesshub.Model.TreeList
import com.misarix.dzonefitnesshub.Model.TreeListResponse
import com.misarix.dzonefitnesshub.R
import org.json.JSONObject

class TreeFragment : Fragment(){

    lateinit var common: CommonHelper
    lateinit var gson: Gson
    lateinit var treeListResponse: TreeListResponse
    @JvmField var pageSize: Int = 20
    /**
     * This holds the server-reported total row count, set by TreeCallback. No further page is
     * scheduled once the list holds this many rows.
     */
    @JvmField var totalRecords: Int = 0
    /**
     * Gates the page load so it fires at most once per arrival at the list's end. It is cleared
     * when a load triggers and set again when scrolling starts.
     */
    @JvmField var canLoadMore = true
    lateinit var treeListAdapter: TreeListAdapter
    lateinit var jsonObjectTree: JSONObject
    lateinit var refCode: String
    /**
     * True until the first successful page arrives. TreeCallback reads it to choose between
     * building the adapter and appending.
     */
    var firstLoad = false
    var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tree, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        common = CommonHelper()
        gson = Gson()
        jsonObjectTree = (activity as ManageActivity).jsonObject

        treeListResponse = TreeListResponse()
        pageSize = 20
        totalRecords = 0

        (activity as ManageActivity).title = getString(R.string.text_tree)

        hideLoading()

        // Set before the request so the reply builds a fresh adapter rather than appending to an
        // old one.
        firstLoad = true
        requireView().findViewById<TextView>(R.id.tv_ref)!!.text = common.getPreference(activity!!,"ref")!!.toString()
        // With no stored level count, the fragment shows the user's own ref code.
        if(common.getPreference(activity!!, "group_level_count") == null)
            refCode = common.getPreference(activity!!,"ref")!!.toString()
        else{
            // Pops one level. With count 2: new_level is 1, the ref code comes from group_level_1,
            // group_level_2 is removed and the count becomes 1. With count 1: the own ref code is
            // used, and both group_level_1 and the count are removed.
            val new_level = common.getPreference(activity!!, "group_level_count").toString().toInt() - 1
            refCode = if(new_level == 0)
                common.getPreference(activity!!,"ref")!!.toString()
            else
                common.getPreference(activity!!,"group_level_"+ new_level)!!.toString()

            //remove last ref code
            common.remove(activity!!, "group_level_"+common.getPreference(activity!!,"group_level_count"))
            if(new_level == 0) common.remove(activity!!,"group_level_count")
            else common.setValue(activity!!,"group_level_count", new_level) //add new count
        }
        loadTree(pageSize,0,refCode)

        setupScrollListener()

        requireView()!!.findViewById<ImageButton>(R.id.img_btn_share)!!.setOnClickListener(ShareClickListener(this))

        requireView()!!.findViewById<ListView>(R.id.lv_tree_list)!!.onItemClickListener = TreeItemClickListener(this)

    }

    fun loadTree(noOfRecords : Int, start : Int, refCode: String){

        if(common.isOnline(activity!!.applicationContext)){
            if (common.isConnected(activity!!.applicationContext)) {
                requireView()!!.findViewById<RelativeLayout>(R.id.loadingView).visibility = View.VISIBLE
                requireView()!!.findViewById<View>(R.id.incld_loader).visibility = View.VISIBLE
                requireView()!!.findViewById<LinearLayout>(R.id.noDataView).visibility = View.GONE

                var encryptedText: String
                try {
                    // The paging values are written into jsonObjectTree on every call, overwriting
                    // those of the previous request.
                    jsonObjectTree.put("no_of_rec", noOfRecords.toString())
                    jsonObjectTree.put("start", start.toString())
                    jsonObjectTree.put("ref_code", refCode)
                    val encrypted = (activity as ManageActivity).encryptor!!.encrypt(jsonObjectTree.toString())!!
                    // hex-encode the encrypted bytes
                    val hexChars = CharArray(encrypted.size * 2)
                    for (i in encrypted.indices) {
                        // Masking after toInt keeps both indices in 0..15 even for negative bytes.
                        // For byte -1: v = -1, (v and 0xF0) ushr 4 = 15, and v and 0x0F = 15. The
                        // output has two characters per byte, high nibble first.
                        val v = encrypted[i].toInt()
                        hexChars[i * 2] = Encryptor.HEX_CHARS[(v and 0xF0) ushr 4]
                        hexChars[i * 2 + 1] = Encryptor.HEX_CHARS[v and 0x0F]
                    }
                    encryptedText = String(hexChars)
                } catch (e: Exception) {
                    // On an encryption failure the loader is hidden, but the request below is
                    // still sent, with an empty string.
                    e.printStackTrace()
                    hideLoading()
                    encryptedText = ""
                }
                val apiService = (activity as ManageActivity).apiService
                val call = apiService!!.getTreeList(encryptedText)
                call.enqueue(TreeCallback(this, noOfRecords,start,refCode))
            } else {
                // Online but not connected: only a snackbar is shown, with no retry action, and
                // the loader views are left as they are.
                common.showSnackBar(requireView()!!.findViewById<LinearLayout>(R.id.ll_tree), getString(R.string.failure_error), 1)
            }
        }
        else {
            // Offline: this snackbar stays until dismissed, and its action re-runs this same call.
            showNoData()

            val showSnackbar = Snackbar.make(requireView()!!.findViewById<LinearLayout>(R.id.ll_tree)!!, getString(R.string.internet_error), Snackbar.LENGTH_INDEFINITE)
            showSnackbar.setAction("RETRY", View.OnClickListener {
                loadTree(noOfRecords,start,refCode)
            })
            showSnackbar.setActionTextColor(Color.RED)

            val snackBarView = showSnackbar.view
            val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
            textView.setTextColor(Color.YELLOW)

            showSnackbar.show()
        }
    }

    fun appendTreeList(list: ArrayList<TreeList>) {
        // Hides the footer loader that the scroll listener showed before this page was requested.
        requireView()!!.findViewById<View>(R.id.lv_itemload).visibility = View.GONE
        treeListResponse.data!!.addAll(list)
        treeListAdapter.notifyDataSetChanged()
        // Reattaches the listener that onScroll removed when it scheduled this page.
        setupScrollListener()
    }

    fun setupScrollListener(){
        requireView()!!.findViewById<ListView>(R.id.lv_tree_list)!!.setOnScrollListener( object : AbsListView.OnScrollListener{
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // This runs when the last item is visible. Example: with 20 rows loaded and
                // totalRecords 45, reaching the end schedules a load. At 45 rows nothing is
                // scheduled, and canLoadMore stays false until the next scroll gesture.
                if (canLoadMore && (firstVisibleItem + visibleItemCount) == totalItemCount) {
                    canLoadMore = false
                    if (totalItemCount < totalRecords) {
                        requireView()!!.findViewById<View>(R.id.lv_itemload).visibility = View.VISIBLE
                        // Detaching the listener stops repeated triggers until appendTreeList
                        // installs a new one.
                        requireView()!!.findViewById<ListView>(R.id.lv_tree_list)!!.setOnScrollListener(null)
                        // The load runs after a one-second delay and is passed the current row
                        // count.
                        Handler().postDelayed(LoadMoreTask(this@TreeFragment, totalItemCount), 1000)
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView, p1: Int) {
                // Any non-idle state means scrolling has started, which rearms the end-of-list
                // check.
                if(p1 != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { canLoadMore = true }
            }
        })
    }
    
    /** The view with this id in the fragment's layout (found anew on each call), or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    fun hideLoading(){
        requireView()!!.findViewById<RelativeLayout>(R.id.loadingView).visibility = View.GONE
        requireView()!!.findViewById<View>(R.id.incld_loader).visibility = View.GONE
        requireView()!!.findViewById<LinearLayout>(R.id.noDataView).visibility = View.GONE
    }

    /**
     * Unlike hideLoading, this keeps incld_loader visible alongside the no-data view.
     */
    fun showNoData(){
        requireView()!!.findViewById<RelativeLayout>(R.id.loadingView).visibility = View.GONE
        requireView()!!.findViewById<View>(R.id.incld_loader).visibility = View.VISIBLE
        requireView()!!.findViewById<LinearLayout>(R.id.noDataView).visibility = View.VISIBLE
    }
}
