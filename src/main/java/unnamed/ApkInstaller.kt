package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands a downloaded APK to the system package installer. From Android N on the file is shared
 * through the app's FileProvider ("<package>.fileprovider"), before that as a file uri.
 */
object ApkInstaller {

    private const val APK_TYPE = "application/vnd.android.package-archive"

    @JvmStatic
    fun install(context: Context, file: File) {
        context.startActivity(installIntent(context, file))
    }

    /**
     * The mirror channel's build installs the same way, through its own package's provider.
     */
    @JvmStatic
    fun installMirror(context: Context, file: File) {
        context.startActivity(installIntent(context, file))
    }

    private fun installIntent(context: Context, file: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, APK_TYPE)
        return intent
    }
}
