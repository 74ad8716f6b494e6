/*
 * Opens the dialer for URLs starting with "tel:" and returns true. A null or any other URL returns
 * false, so the caller handles it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class TelLinkHandler(val context: Context) {

    fun dialIfTelUrl(url: String?): Boolean {
        if (url != null && url.startsWith("tel:")) {
            val uri = Uri.parse(url)
            startDialer(uri)
            return true
        }
        return false
    }

    fun startDialer(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Without this flag, startActivity fails when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
