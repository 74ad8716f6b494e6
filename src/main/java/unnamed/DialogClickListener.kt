/*
 * Dialog button handler that dismisses the dialog, then passes mPhone to AppNavigator.callPhone;
 * mPhone must be non-null by click time, or the !! throws.
 */
package unnamed

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

class DialogClickListener(private val activity: FragmentActivity,val mPhone:String?) : DialogInterface.OnClickListener {
      override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
          AppNavigator.callPhone(activity, mPhone!!)
      }
  }
