/*
 * Bottom-anchored dialog that supplies the base dialog with its layout, content container id,
 * bottom gravity and whether it can be cancelled.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import com.torrofen.spcar.app.R

/**
 * 底部从屏幕下方滑出的对话框
 */
open class BottomDialog(context: Context, private val cancelable: Boolean = true) : BaseCustomDialog<BottomDialog>(context, R.style.BaseBottomDialogThem) {
    override fun getCancelable(): Boolean = cancelable
    override fun getBaseLayout(): Int = R.layout.dialog_dzcx_bottom

    override fun getContainerId(): Int = R.id.fl_container

    override fun getGravity(): Int = Gravity.BOTTOM
}
