package unnamed

import android.content.Context
import android.view.Gravity
import com.torrofen.spcar.app.R

/**
 * Centred dialog on the common base layout.
 */
open class BaseDialog(context: Context) : BaseCustomDialog<BaseDialog>(context, R.style.BaseBottomDialogThem) {
    override fun getBaseLayout(): Int = R.layout.dialog_dzcx_bottom

    override fun getContainerId(): Int = R.id.fl_container

    override fun getGravity(): Int = Gravity.CENTER
}
