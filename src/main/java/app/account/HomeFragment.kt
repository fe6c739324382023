/*
 * Fetches the category list for the home screen and shows it as tabbed pages, one per category.
 * onViewCreated creates the helpers, may ask the host activity to show its level dialog, then
 * calls loadCategories. loadCategories hex-encodes an encrypted request, sends it through the
 * host's API service and, in the callback, decrypts and parses the reply into categoryList. The
 * same reply updates stored notification and query data. CategoryPagerAdapter and
 * PageChangeListener both read categoryList, so they depend on that callback having assigned it
 * first.
 */
package app.account

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ads.CommonHelper
import app.base.BaseActivity
import app.crypto.Encryptor
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.misarix.dzonefitnesshub.Activity.MainActivity
import com.misarix.dzonefitnesshub.Model.BodyPartResponse
import com.misarix.dzonefitnesshub.Model.CommonResponse
import com.misarix.dzonefitnesshub.Model.HelpResponse
import com.misarix.dzonefitnesshub.Model.NotificationResponse
import com.misarix.dzonefitnesshub.R
import kotlinx.android.synthetic.main.fragment_home.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 */
class HomeFragment : Fragment() {
    /**
     * Assigned only in the getCategory callback; reading it earlier throws, because it is
     * lateinit.
     */
    lateinit var categoryList: BodyPartResponse
    lateinit var gson: Gson
    lateinit var common:CommonHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both helpers must exist before loadCategories runs, since it uses them throughout.
        common=CommonHelper()
        gson=Gson()

        // A missing "level" preference makes the host show its level dialog; the host must be a
        // MainActivity or the cast throws.
        if (common.getPreference(activity!!,"level")==null){
            (activity as MainActivity).showLevelDialog()
        }

        loadCategories()

        // Registered before any adapter exists; pages become selectable only after the callback
        // sets the adapter.
        vp_contents.addOnPageChangeListener(PageChangeListener(this@HomeFragment))
    }

    /**
     * Three outcomes: online and connected sends the request, online but not connected shows a
     * failure toast, and offline shows a retry snackbar.
     */
    fun loadCategories(){
        if (common.isOnline(activity!!)){
            if (common.isConnected(activity!!)){
                var hashData = ""
                try {
                    // A failure anywhere in encryption is logged, hashData keeps its initial
                    // value, and getCategory is still called with it.
                    val encrypted = (activity!! as BaseActivity).encryptor!!.encrypt((activity!! as BaseActivity).jsonObject.toString())!!
                    // hex-encode the encrypted request
                    val hexChars = CharArray(encrypted.size * 2)
                    // Each byte becomes two characters, high nibble first; e.g. byte -1 gives int
                    // -1, so (v and 0xF0) ushr 4 = 15 and v and 0x0F = 15, picking index 15 of
                    // HEX_CHARS twice; the masks keep indices in 0..15 even for negative bytes.
                    for (i in encrypted.indices) {
                        val v = encrypted[i].toInt()
                        hexChars[i * 2] = Encryptor.HEX_CHARS[(v and 0xF0) ushr 4]
                        hexChars[i * 2 + 1] = Encryptor.HEX_CHARS[v and 0x0F]
                    }
                    hashData = String(hexChars)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The call is enqueued, so the reply arrives asynchronously in the callback below.
                val service = (activity!! as BaseActivity).apiService!!.getCategory(hashData)

                service.enqueue(object : Callback<CommonResponse> {
                    override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                        try {
                            // The reply can arrive after the fragment is detached; then activity
                            // is null and the reply is ignored.
                            if (activity != null)
                            {
                                // A null body throws here, and the outer catch turns it into the
                                // failure toast.
                                val resource = response.body()!!

                                var data = resource.data
                                var decryptedStr=""
                                try {
                                    // A decryption failure is only logged; parsing still runs on
                                    // whatever decryptedStr holds.
                                    val decrypt = (activity!! as BaseActivity).decryptor!!.decrypt(data)
                                    decryptedStr=String(decrypt,Charsets.UTF_8)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                categoryList = gson.fromJson(decryptedStr,BodyPartResponse::class.java)

                                //set notification and query for others
                                var notificationResponse= NotificationResponse()
                                notificationResponse!!.data = categoryList!!.noti_data

                                var helpResponse= HelpResponse()
                                helpResponse!!.data = categoryList!!.query_data

                                // New data is saved before the comparisons below, which read
                                // new_noti and new_help back from preferences.
                                if(categoryList!!.noti_data!=null){
                                    common.setValue(activity!!,"new_noti", gson.toJson(notificationResponse))
                                }
                                if(categoryList!!.query_data!=null){
                                    common.setValue(activity!!,"new_help", gson.toJson(helpResponse))
                                }

                                if(categoryList!!.noti_data!=null) {

                                    // With no old_noti stored, any notification data counts as
                                    // new; otherwise the count animates only when the stored texts
                                    // differ.
                                    if (common.getPreference(activity!!,"old_noti")==null){
                                        (activity as MainActivity).animateNotiCount()
                                    }else{
                                        val oldData=common.getPreference(activity!!,"old_noti").toString()
                                        val newData=common.getPreference(activity!!,"new_noti").toString()
                                        if(oldData!=newData) {
                                            (activity as MainActivity).animateNotiCount()
                                        }
                                    }
                                }

                                // Unlike notifications, a missing old_help never animates; only a
                                // stored text that differs from the new one does.
                                if(common.getPreference(activity!!,"old_help")!=null) {
                                    if(categoryList!!.query_data!=null) {
                                        val oldData=common.getPreference(activity!!,"old_help").toString()
                                        val newData=common.getPreference(activity!!,"new_help").toString()
                                        if(oldData!=newData) {
                                            (activity as MainActivity).animateQueryCount()
                                        }
                                    }
                                }

                                //Show Category List CategoryId
                                if (categoryList!!.flag!!) {
                                    // The adapter is built only when flag is true, after
                                    // categoryList is assigned, because its methods read
                                    // categoryList.data.
                                    var categoryAdapter = CategoryPagerAdapter(childFragmentManager)
                                    vp_contents.adapter = categoryAdapter
                                    tl_contents.setupWithViewPager(vp_contents)

                                    // A category_id extra in the launching intent chooses the
                                    // starting tab.
                                    if (activity!!.getIntent().getStringExtra("category_id")!=null) {
                                        var position = 0
                                        categoryList.data!!.forEach {
                                            // Linear search: with ids [a, b, c] and extra "b",
                                            // position reaches 1 and that tab is selected; the
                                            // return leaves onResponse itself, since forEach is
                                            // inline, and no code follows. Without a match,
                                            // currentItem stays unchanged.
                                            if (activity!!.intent.getStringExtra("category_id")!!.equals(it.category_id)) {
                                                vp_contents.currentItem = position
                                                //break the foreach
                                                return
                                            }
                                            position++
                                        }
                                    } else{
                                        vp_contents.currentItem = 0
                                    }
                                } else {
                                    // When flag is false, the server's msg is shown instead of
                                    // pages.
                                    Toast.makeText(activity!!, categoryList!!.msg, Toast.LENGTH_LONG).show()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any exception while handling the reply, including a null body or
                            // failed parse, ends in this toast if still attached.
                            if (activity!=null) Toast.makeText(activity!!,getString(R.string.failure_error),Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                        t.printStackTrace()
                        // Transport failures show the same toast as a bad reply.
                        if (activity!=null) Toast.makeText(activity!!,getString(R.string.failure_error), Toast.LENGTH_LONG).show()
                    }

                })
            } else Toast.makeText(activity!!, getString(R.string.failure_error), Toast.LENGTH_LONG).show()
        }else {

            // The snackbar stays until dismissed; RETRY reruns loadCategories from the start,
            // including both connectivity checks.
            val snackbar = Snackbar
                    .make(ll_home, getString(R.string.internet_error), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY") { loadCategories() }
            snackbar.setActionTextColor(Color.RED)

            val sbView = snackbar.view
            val textView = sbView.findViewById(R.id.snackbar_text) as TextView
            textView.setTextColor(Color.YELLOW)
            snackbar.show()
        }
    }


    /**
     * Each method reads categoryList.data when called, so count, titles and pages follow the list
     * assigned by the last successful reply.
     */
    inner class CategoryPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return categoryList.data!![position].category_name
        }

        override fun getCount(): Int {
            return categoryList.data!!.size
        }

        override fun getItem(position: Int): Fragment {
            val bodyPartDetails = categoryList.data!![position]
            // Each page is an ExerciseFragment for the category_id of its own category item.
            val exerListFragment = ExerciseFragment.newInstance(bodyPartDetails.category_id!!)
            return exerListFragment
        }
    }
}
