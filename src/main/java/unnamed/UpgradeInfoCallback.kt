/*
 * Shows the result of the upgrade check as the right-side text of the settings version row, which
 * is looked up by id on each call.
 */
package unnamed

import android.content.Context
import com.ixdevan.app.BaseResponse
import com.ixdevan.model.UpgradeInfoModel
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.setting.SettingActivity
import com.torrofen.spcar.app.view.CommonNextView

class UpgradeInfoCallback(private val activity: SettingActivity, context: Context?) : ApiObserver<BaseResponse<UpgradeInfoModel>>(context) {
    override fun onSuccess(response: BaseResponse<UpgradeInfoModel>) {
        val version = response.data.version
        // A null or empty version shows the latest-version text; otherwise the version fills the
        // upgrade_to_versions format string.
        if (version.isNullOrEmpty()) {
            activity.findViewById<CommonNextView>(R.id.setting_version_updat).setRightText(activity.getString(R.string.the_latest_version))
        } else {
            activity.findViewById<CommonNextView>(R.id.setting_version_updat).setRightText(String.format(activity.getString(R.string.upgrade_to_versions), version))
        }
    }

    /**
     * A failed check shows the same latest-version text instead of an error message.
     */
    override fun onFailure(apiException: ApiException) {
        activity.findViewById<CommonNextView>(R.id.setting_version_updat).setRightText(activity.getString(R.string.the_latest_version))
    }
}
