/*
 * Builds and shows a non-cancelable confirm dialog with the customer-service title and text from
 * resources; 确定 runs CallServiceClickListener for the activity, and 取消 runs
 * CancelButtonDismissListener.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.torrofen.spcar.app.R

object ContactServiceDialog {
    fun showContactDialog(context: FragmentActivity) {
        val builder = DialogHolder.ListenerHolder(context)
        builder.apply {
            setTitle(context.getString(R.string.contact_the_customer_service_title))
            setSubTitle(context.getString(R.string.contact_the_customer_service_content))
            setCancelable(false)
            setPositiveButton("确定", CallServiceClickListener(context))
            setNegativeButton("取消", CancelButtonDismissListener)
            setCancelable(false)
            show()
        }
    }
}
