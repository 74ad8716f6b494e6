/*
 * Wraps a PopupWindow built from an inflated layout and leaves filling in the content to
 * subclasses through onShow. The four-argument constructor inflates the layout, creates a
 * focusable window of the given size and applies the touch settings. showAsDropDown calls onShow
 * only before the first display, then anchors the window. With the no-argument constructor,
 * mInstance stays null, so showing and dismissing do nothing.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

abstract class BasePopupWindow {
    var mContext: Context? = null
    var contentView: View? = null
    var mInstance: PopupWindow? = null

    constructor()
    constructor(context: Context, layoutId: Int, width: Int, height: Int) : this() {
        this.mContext = context
        contentView = LayoutInflater.from(this.mContext).inflate(layoutId, null, false)
        this.mInstance = PopupWindow(contentView, width, height, true)
        initial()
    }

    /**
     * onShow runs once, at the first show, when the subclass properties are set.
     */
    private var shown = false

    open fun getPopupWindow(): PopupWindow? = mInstance

    open fun showAsDropDown(view: View?, offsetX: Int, offsetY: Int) {
        if (!shown) {
            shown = true
            onShow(contentView)
        }
        mInstance?.showAsDropDown(view, offsetX, offsetY)
    }

    private fun initial() {
        // A fully transparent color drawable is set, so only the inflated layout is visible.
        this.mInstance?.setBackgroundDrawable(ColorDrawable(0x00000000))
        this.mInstance?.isOutsideTouchable = true
        this.mInstance?.isTouchable = true
    }

    abstract fun onShow(contentView: View?)

    fun dismiss() {
        mInstance?.dismiss()
    }
}
