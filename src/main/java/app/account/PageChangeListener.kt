/*
 * Tracks which category page the user selects in the home pager and stores its category_id on the
 * host MainActivity. Only onPageSelected acts.
 */
package app.account

import androidx.viewpager.widget.ViewPager
import com.misarix.dzonefitnesshub.Activity.MainActivity

class PageChangeListener internal constructor(mainFragment: HomeFragment):
        ViewPager.OnPageChangeListener {

    val fragment: HomeFragment

    init {
        fragment = mainFragment
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Position maps to categoryList.data by index, matching CategoryPagerAdapter; the host must be
     * a MainActivity.
     */
    override fun onPageSelected(position: Int) {
        // remember the category of the selected page
        (fragment.activity!! as MainActivity).selectedCategoryId=fragment.categoryList.data!![position].category_id!!
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
