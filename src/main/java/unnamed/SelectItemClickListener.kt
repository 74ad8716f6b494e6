package unnamed

import android.view.View

/**
 * Reports a click on a select dialog row (its view, bean and position) to the adapter's listener.
 */
class SelectItemClickListener<T>(
    private val adapter: IosSelectDialogBase<T>,
    private val view: View,
    private val bean: T,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener.onItemSelected(view, bean, position)
    }
}
