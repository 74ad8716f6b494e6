/*
 * Builds a bottom-aligned dialog whose rows come from a SelectDialogAdapter. The Builder collects
 * the adapter and the item listener. build() inflates the dialog, wires the cancel text to
 * SelectDialogCancelListener and adds one row view per adapter item, and show() builds and
 * displays in one step.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class BottomSelectDialog(context: Context) : BaseCustomDialog<BottomSelectDialog>(context, R.style.BaseBottomDialogThem) {

    override fun getBaseLayout(): Int = R.layout.dialog_dzcx_bottom

    override fun getContainerId(): Int = R.id.fl_container

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    class Builder(private val mContext: Context) {
        lateinit var selectDialog: BottomSelectDialog
        private lateinit var ly_content: LinearLayout
        private var adapter: SelectDialogAdapter<SelectDialogAdapter.ContentSelectBean>? = null

        //设置布局
        private fun setAdapterInternal(adapter: SelectDialogAdapter<SelectDialogAdapter.ContentSelectBean>?) {
            if (adapter == null) {
                return
            }
            // Clears previous rows so a rebuild does not duplicate them; indexes 0 to
            // getItemCount()-1 each add one view, so an empty list shows no rows.
            ly_content.removeAllViews()
            for (i in 0 until adapter.getItemCount()) {
                ly_content.addView(adapter.getView(ly_content, i))
            }
        }

        /**
         * Each call builds a fresh dialog and replaces selectDialog.
         */
        fun show() : BottomSelectDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }

        fun setAdapter(commonSelectDialogAdapter: SelectDialogAdapter<SelectDialogAdapter.ContentSelectBean>): Builder {
            adapter = commonSelectDialogAdapter
            return this
        }


        fun setIosSelectDialogListener(iosSelectDialogListener: IosSelectDialogBase.OnItemSelectListener<SelectDialogAdapter.ContentSelectBean>): Builder {
            // The listener is stored on the adapter, so setAdapter must be called first; otherwise
            // this throws.
            if (adapter == null) {
                throw NullPointerException("IOSDialogBaseAdapter can't null, please call setAdapter!")
            }
            adapter?.setIOSSelectDialogListener(iosSelectDialogListener)
            return this
        }

        //构建
        fun build(): BottomSelectDialog {
            // ly_content is assigned only here, so setAdapterInternal must run after this line.
            selectDialog = BottomSelectDialog(mContext).inflateCustomView(R.layout.select_dialog)

            ly_content = selectDialog.findView(R.id.ly_content) as LinearLayout
            (selectDialog.findView(R.id.tv_canal) as TextView).setOnClickListener(SelectDialogCancelListener(this))

            if (adapter != null) {
                setAdapterInternal(adapter)
            }
            return selectDialog
        }
    }
}
