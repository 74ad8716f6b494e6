package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Dialog built from a base layout (getBaseLayout) whose container (getContainerId) receives the custom
 * content view. Each view id may carry a view click listener and a dialog click listener; a click runs both.
 * T is the concrete dialog type returned by the chain calls.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseCustomDialog<T>(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private val viewClickListeners = SparseArray<View.OnClickListener>()
    private val dialogClickListeners = SparseArray<DialogInterface.OnClickListener>()

    abstract fun getBaseLayout(): Int

    abstract fun getContainerId(): Int

    abstract fun getGravity(): Int

    open fun getCancelable(): Boolean = true

    init {
        setContentView(getBaseLayout())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(getCancelable())
        setCanceledOnTouchOutside(getCancelable())
        window?.setGravity(getGravity())
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /** Inflates the layout into the container. */
    fun inflateCustomView(layoutId: Int): T {
        LayoutInflater.from(context).inflate(layoutId, findViewById<ViewGroup>(getContainerId()), true)
        return this as T
    }

    /** Puts the given view into the container. */
    fun setCustomView(view: View): T {
        findViewById<ViewGroup>(getContainerId()).addView(view)
        return this as T
    }

    fun findView(id: Int): View = findViewById(id)

    fun setDialogClickListener(id: Int, listener: View.OnClickListener): T {
        viewClickListeners.put(id, listener)
        bindClick(id)
        return this as T
    }

    fun setDialogClickListener(id: Int, listener: DialogInterface.OnClickListener): T {
        dialogClickListeners.put(id, listener)
        bindClick(id)
        return this as T
    }

    /** The lambda gets this dialog. */
    fun setDialogClickListener(id: Int, listener: (T) -> Unit): T =
        setDialogClickListener(id, DialogInterface.OnClickListener { _, _ -> listener(this as T) })

    private fun bindClick(id: Int) {
        findViewById<View>(id).setOnClickListener { v ->
            viewClickListeners.get(id)?.onClick(v)
            dialogClickListeners.get(id)?.let { DialogClickWrapper(this, it).onClick(v) }
        }
    }

    fun showDialog(): T {
        show()
        return this as T
    }
}
