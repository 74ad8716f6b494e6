/*
 * Builds the order screen's dialogs: arrival and cancel confirmations, a passenger call prompt, a
 * cancel-reason picker and a top-right cancel menu. It also recolors the cancel button. Most
 * prompts are built with DialogHolder.ListenerHolder, and each button action is a listener object
 * that wraps the caller's lambda or activity. In the reason picker, two Ref.IntRef holders are
 * shared by the tag adapter, the select listener, the text listener and the submit listener, so
 * each of them sees the others' updates. The helper itself keeps no state between calls.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.evtarix.base.driver.bean.CancelReasonBean
import com.evtarix.base.driver.widget.CountEditText
import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R
import com.zhy.view.flowlayout.TagFlowLayout
import kotlin.jvm.internal.Ref

class OrderDialogHelper {

    /**
     * Non-cancelable notice whose single button only dismisses the dialog.
     */
    fun showCannotCancelDialog(activity: Activity) {
        val builder = DialogHolder.ListenerHolder(activity)
        builder.setTitle(AppContext.applicationContext.getString(R.string.can_not_cancel))
        builder.setSubTitle(AppContext.applicationContext.getString(R.string.cancel_num_end))
        builder.setCancelable(false)
        builder.setNeutralAssistButton(AppContext.applicationContext.getString(R.string.i_know), DialogDismissClickListener)
        builder.show()
    }

    fun showCancelMenu(activity: Activity) {
        val dialog = Dialog(activity, R.style.base_dialog_them)
        dialog.setContentView(R.layout.pop_menu_cancel)
        dialog.setTitle(activity.getString(R.string.order_cancel))
        val window: Window = dialog.window!!
        // The attributes are changed and then assigned back to the window, because the offsets
        // take effect only once they are set on the window again.
        val attributes: WindowManager.LayoutParams = window.attributes
        // 53 = Gravity.TOP | Gravity.RIGHT
        dialog.window!!.setGravity(53)
        dialog.findViewById<ImageView>(R.id.iv_menu_bg).setOnClickListener(DialogCancelClickListener(dialog, activity))
        // With top-right gravity, the menu sits 35dp below the top edge and 14dp in from the right
        // edge.
        attributes.y = AppContext.applicationContext.dip2px(35.0f).toInt()
        attributes.x = AppContext.applicationContext.dip2px(14.0f).toInt()
        val window1: Window = dialog.window!!
        window1.attributes = attributes
        dialog.show()
    }

    /**
     * method1 is wrapped for the negative button and method2 for the positive one.
     */
    fun showArriveStartDialog(activity: Activity, method1: () -> Unit, method2: () -> Unit) {
        val builder = DialogHolder.ListenerHolder(activity)
        builder.setTitle(AppContext.applicationContext.getString(R.string.whether_arrive_start))
        builder.setSubTitle(AppContext.applicationContext.getString(R.string.whether_arrive_start_desc))
        builder.setNegativeButton("还未到达", DialogCallbackClickListener(method1))
        builder.setPositiveButton("我已到达", DialogDismissCallback(method2))
        builder.setCancelable(false)
        val dialog = builder.show()
        // Making the dialog itself non-cancelable and ignoring outside taps means only its buttons
        // close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    fun showCancelWarningDialog(activity: Activity, orderRate: String) {
        val builder = DialogHolder.ListenerHolder(activity, true)
        builder.setIconResId(R.mipmap.icon_waiting)
        builder.setTitle(activity.getString(R.string.order_cancel))
        val string = activity.getString(R.string.cancel_reason_warning)
        // A percent sign is appended before formatting, so an orderRate of 30 appears in the text
        // as 30%.
        val message = String.format(string, orderRate + "%")
        builder.setSubTitle(message)
        builder.setNegativeButton("确定取消", ConfirmCancelClickListener(activity))
        builder.setPositiveButton("不取消了", CancelWarningCloseListener)
        builder.show()
    }

    fun showCancelReasonDialog(activity: Activity, list: ArrayList<CancelReasonBean>?) {
        // index of the selected reason, -1 when none
        val selectedReason = Ref.IntRef()
        selectedReason.element = -1
        // length of the typed remark
        val remarkLength = Ref.IntRef()
        remarkLength.element = 0
        // The dialog is shown before its views are looked up, and all of them are read from its
        // content.
        val reasonDialog = BaseDialog(activity).inflateCustomView(R.layout.dialog_order_cancel_reason).showDialog()
        val flowView = reasonDialog.findViewById<TagFlowLayout>(R.id.reasonFlow)
        val remarkView = reasonDialog.findViewById<CountEditText>(R.id.etOrderCancelRemark)
        val submitButton = reasonDialog.findViewById<ShadowButton>(R.id.btSubmitReason)
        reasonDialog.findViewById<View>(R.id.dialog_iv_close).setOnSimpleClickListener(block = CloseDialogAction(reasonDialog))
        val inflater = LayoutInflater.from(activity)
        // With a null list no tags or select listener are set, but the remark field and submit
        // button are still wired.
        if (list != null) {
            // Allows only one reason to be selected at a time.
            flowView.setMaxSelectCount(1)
            flowView.setAdapter(CancelReasonAdapter(list, list, this, flowView, inflater, selectedReason, remarkLength, submitButton))
            flowView.setOnSelectListener(CancelReasonSelectListener(list, this, flowView, inflater, selectedReason, remarkLength, submitButton))
        }
        remarkView.applyDefaultFilters()
        remarkView.onTextChangedListener = SelectionHandler(this, remarkLength, selectedReason, submitButton)
        submitButton.setOnClickListener(CancelReasonClickListener(remarkLength, selectedReason, remarkView, reasonDialog, activity))
    }

    /**
     * Shows the blue style when defaultfine is above 0 or defaultNumber is not -1, and the gray
     * style otherwise. For example, (0, -1) gives gray and (0, 2) gives blue.
     */
    fun updateCancelButton(defaultfine: Int, defaultNumber: Int, tv_cancel_order: ShadowButton) {
        if (defaultfine > 0 || defaultNumber != -1) {
            tv_cancel_order.setBtnBackground(R.drawable.btn_ripple)
            tv_cancel_order.setShadowImg(R.drawable.shadow_big_blue)
        } else {
            tv_cancel_order.setBtnBackground(R.drawable.bg_button_gray)
            tv_cancel_order.setShadowImg(R.drawable.shadow_big_gray)
        }
    }

    fun callPassenger(activity: FragmentActivity, phone: String?, needConfirm: Boolean) {
        // A null or empty phone number only shows a toast.
        if (TextUtils.isEmpty(phone)) {
            val string = AppContext.applicationContext.getString(R.string.can_not_call_passenger)
            activity.showShortToast(string)
            return
        }
        if (!needConfirm) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in. If starting it throws,
                // the same toast is shown.
                val intent = Intent("android.intent.action.DIAL")
                intent.data = Uri.parse("tel:" + phone)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                val string = AppContext.applicationContext.getString(R.string.can_not_call_passenger)
                activity.showShortToast(string)
            }
            return
        }
        // When confirmation is needed, the number is shown in the dialog and the positive button
        // is given the activity and phone.
        val builder = DialogHolder.ListenerHolder(activity)
        builder.setTitle(AppContext.applicationContext.getString(R.string.sure_call_passenger))
        builder.setSubTitle(phone)
        builder.setPositiveButton(AppContext.applicationContext.getString(R.string.sure), DialogClickListener(activity, phone))
        builder.setNegativeButton(AppContext.applicationContext.getString(R.string.cancel), DialogDismissClickListener)
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Same flow as showArriveStartDialog, but with the arrive-at-destination strings.
     */
    fun showArriveEndDialog(activity: Activity, method1: () -> Unit, method2: () -> Unit) {
        val builder = DialogHolder.ListenerHolder(activity)
        builder.setTitle(AppContext.applicationContext.getString(R.string.whether_arrive_end))
        builder.setSubTitle(AppContext.applicationContext.getString(R.string.whether_arrive_end_desc))
        builder.setNegativeButton("还未到达", DialogCallbackClickListener(method1))
        builder.setPositiveButton("我已到达", DialogDismissCallback(method2))
        builder.setCancelable(false)
        val dialog = builder.show()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }
}
