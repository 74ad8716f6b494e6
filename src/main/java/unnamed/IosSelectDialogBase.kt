/*
 * Generic base for selector dialogs. Subclasses supply the item list, the item views and the
 * count. A listener must be set beforehand to be told which item was chosen.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * #. 公共基础类
 */
abstract class IosSelectDialogBase<T> {

    /**
     * Lateinit, so reading it before setIOSSelectDialogListener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnItemSelectListener<T>

    fun setIOSSelectDialogListener(listener: OnItemSelectListener<T>) {

        this.listener = listener
    }

    /**
     * #. time: 选择器的滚动条位置
     */
    fun setCurrentItem(item: Int) {
    }

    interface OnItemSelectListener<T> {

        fun onItemSelected(iosSelectDialogBase: View?, t: T, i: Int)
    }

    abstract val selectBeenList: ArrayList<T>?

    abstract fun getView(parent: ViewGroup, position: Int): View

    abstract fun getItemCount(): Int
}
