/*
 * Click listener that reads the presenter and the entered code through UserInfoActivity's static
 * accessors, submits the code, then logs the click with LogAutoHelper.
 */
package unnamed

import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.center.basic.view.UserInfoActivity

class UserInfoClickListener3(val activity: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val presenter = UserInfoActivity.getPresenter(activity)
        val inputCode = UserInfoActivity.getInputCode(activity)
        presenter.submit(inputCode)
        LogAutoHelper.onClick(v)
    }
}
