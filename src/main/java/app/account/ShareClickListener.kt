/*
 * Shares a text message about the app through the system share chooser. The text is the share link
 * that ManageActivity got from the server. When that link is null or empty, a fallback is used
 * that names the app and points to its store page, built from the package name.
 */
package app.account

import android.content.Intent
import android.view.View
import com.misarix.dzonefitnesshub.Activity.ManageActivity
import com.misarix.dzonefitnesshub.R

internal class ShareClickListener(private val fragment: TreeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        var shareLink = (fragment.activity as ManageActivity).loadapp.share_link
        if (shareLink == null || shareLink == "") {
            shareLink = StringBuilder("Download new app ")
                    .append(fragment.getString(R.string.app_name)).append(" \n Download Link : ")
                    .append("\n").append("https://play.google.com/store/apps/details?id=")
                    .append(fragment.activity!!.applicationContext.packageName).toString()
        }
        // Logged-in users in workout mode share their referral code as well
        if (fragment.common.getPreference(fragment.activity!!, "uid") != null) {
            // The referral code is added only for a signed-in user, meaning a uid preference
            // exists, and only when workout_mode equals 1.
            if ((fragment.activity as ManageActivity).loadapp.workout_mode == 1) shareLink = StringBuilder().append(shareLink).append(" \n\nReferral Code ").append(fragment.common.getPreference(fragment.activity!!, "ref").toString()).toString()
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // FLAG_ACTIVITY_NEW_DOCUMENT opens the chosen share target as its own task in recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        intent.putExtra(Intent.EXTRA_TEXT, shareLink)
        fragment.startActivity(Intent.createChooser(intent, fragment.requireContext().getString(R.string.app_name)))
    }
}
