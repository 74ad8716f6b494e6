/*
 * Handles a pick in the developer host dialog: the picked index chooses a host that is stored,
 * shown, set as server host and navigated to, then everything closes.
 */
package unnamed

import android.content.DialogInterface

import com.evtarix.base.common.developer.DeveloperActivity
import com.ixdevan.log.LogAutoHelper

class DeveloperEnvClickListener(private val activity: DeveloperActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The list entry is cast to String, so a non-String entry throws.
        activity.currentHost = activity.getHostLists().get(which) as String
        activity.setHostIndex(which)
        activity.getCurrentHostView().setText("当前环境是： \n" + activity.currentHost)
        ServerConfig.setServerHost(activity.currentHost)
        RouteNavigator.getInstance.navigateToClear(activity.currentHost)
        dialog.dismiss()
        activity.finish()
        LogAutoHelper.onDialogOnClickListener()
    }

}
