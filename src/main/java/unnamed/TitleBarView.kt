package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Contract for a title bar with left, center, center-right, right head and right bottom texts,
 * plus a back control.
 */
interface TitleBarView {

    /**
     * 设置标题栏背景色
     * @param color 背景色
     */
    fun setTitleBarBackgroundColor(color: Int)

    /**
     * 设置左侧标题
     * @param title 标题
     */
    fun setLeftTitle(title: String)

    /**
     * 设置左副标题标题
     * @param subTitle 副标题
     */
    fun setLeftSubTitle(subTitle: String)

    /**
     * setting left title's color
     * @param color contains value for color
     */
    fun setLeftTitleColor(color: Int)

    /**
     * 设置和居中标题
     * @param title 标题
     */
    fun setCenterTitle(title: String)

    /**
     * Color value for the center title text.
     */
    fun setCenterTitleColor(color: Int)

    /**
     * 设置中间右侧标题
     * @param text 标题
     */
    fun setCenterRightTitle(text: String)

    /**
     * Color value for the center-right title text.
     */
    fun setCenterRightTitleColor(color: Int)

    /**
     * 设置右侧标题
     * @param text 标题
     */
    fun setRightHeadTitle(text: String)

    /**
     * Color value for the right head title text.
     */
    fun setRightHeadTitleColor(color: Int)

    /**
     * 设置底部标题
     * @param text 标题
     */
    fun setRightBottomTitle(text: String)

    /**
     * Color value for the right bottom title text.
     */
    fun setRightBottomTitleColor(color: Int)

    /**
     * 设置底部标题是否可见
     */
    fun setRightBottomVisibility(isVisibility: Boolean)

    /**
     * Shows or hides the right head title.
     */
    fun setRightHeadVisibility(isVisibility: Boolean)

    /**
     * 给标题栏左侧添加监听事件
     * @param listener 回调
     */
    fun setBackListener(listener: () -> Unit)

    /**
     * 设置后退的图标展示与否
     * @param visibility 是否展示
     */
    fun setBackVisibility(visibility: Boolean)

    /**
     * Sets the back icon from a resource id.
     */
    fun setBackImage(backImage: Int)

    /**
     * 设置右侧回调
     * @param listener 回调
     */
    fun setRightListener(listener: () -> Unit)

    /**
     * Shows or hides the whole right side view.
     */
    fun setRightViewVisibility(visibility: Boolean)

    /**
     * @param visibility 中间右侧是否可见
     */
    fun setCenterRightViewVisibility(visibility: Boolean)

    /**
     * @param visibility 中间右侧标题是否可见
     */
    fun setCenterRightTitleVisibility(visibility: Boolean)

    /**
     * 用于标题栏中间右边自定义视图
     */
    fun setCenterCustomerRightView(customerView: View)

    /**
     * 用于标题栏右边自定义视图
     */
    fun setCustomerRightView(customerView: View)

    /**
     * 标题栏是否显示
     */
    fun setTitleBarVisibility(visibility: Boolean)

    /**
     * View destroy event, you can do something in this method
     */
    fun onDestroy()

    /**
     * Gives direct access to the left title TextView for styling that the setters above do not
     * cover.
     */
    fun getLeftTitleView(): TextView?

    fun getLeftSubTitleView(): TextView?

    fun getBackView(): ImageView
}
