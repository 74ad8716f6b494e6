package unnamed

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.torrofen.spcar.app.R

/**
 * Places a call to customer service (after the CALL_PHONE permission is granted).
 */
class CallServiceClickListener(private val activity: FragmentActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppNavigator.callPhone(activity, activity.getString(R.string.customer_service_phone))
    }
}
