/*
 * Copies the app database into a "log" folder, tells the user, and records the click.
 */
package unnamed

import android.view.View
import com.evtarix.base.common.developer.DeveloperActivity
import com.ixdevan.log.LogAutoHelper

class DatabaseExportClickListener(val activity: DeveloperActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val directory = FileUtils.createChildDirectory("log")
        val dataFile = AppContext.applicationContext.getDatabasePath(DbConfig.DZDB_NAME)
        // Each copy is named with the current time in milliseconds plus ".db", so separate exports
        // do not overwrite one another.
        FileUtils.copyFile(dataFile.absolutePath, directory, System.currentTimeMillis().toString() + ".db")
        activity.showLongToast("成功提取成功到/sdcard/appdata/log/目录下面,请查看!")
        LogAutoHelper.onClick(v)
    }
}
