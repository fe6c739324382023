/*
 * Derives a short fingerprint string of the app's own signing certificate from the package
 * manager.
 */
package app.auth

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest

class SignatureHasher {
    /** Base64 of the MD5 digest of the last signing certificate, cut to 16 characters; "" on any failure. */
    fun computeSignatureHash(context: Context?): String {
        try {
            val info = context!!.getPackageManager().getPackageInfo(
                context.getPackageName(),
                PackageManager.GET_SIGNATURES
            )
            var finalKey = ""
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("MD5")
                md.update(signature.toByteArray())
                finalKey =
                    String(Base64.encode(md.digest(), Base64.DEFAULT))
            }
            // An MD5 digest is 16 bytes, so Base64 gives 24 characters plus a newline from
            // DEFAULT; trim drops the newline and the first 16 characters are kept. With no
            // signatures, finalKey stays empty, substring throws, and "" is returned.
            return finalKey.trim { it <= ' ' }.substring(0, 16)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
