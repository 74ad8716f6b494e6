package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup

/**
 * Names a view for the event log: the chain of class names and child indexes from the root down,
 * ending with the view's id name, e.g. "DecorView/LinearLayout[0]/Button[2]#btn_ok".
 */
object ViewPathUtils {

    fun buildViewPath(context: Context, view: View): String {
        val path = StringBuilder()
        var current: View? = view
        while (current != null) {
            val parent = current.parent
            val segment = if (parent is ViewGroup) {
                current.javaClass.simpleName + "[" + parent.indexOfChild(current) + "]"
            } else {
                current.javaClass.simpleName
            }
            path.insert(0, if (path.isEmpty()) segment else "$segment/")
            current = parent as? View
        }
        if (view.id != View.NO_ID) {
            try {
                path.append("#").append(context.resources.getResourceEntryName(view.id))
            } catch (e: Exception) {
                path.append("#").append(view.id)
            }
        }
        return path.toString()
    }

    fun getActivityName(view: View): String {
        var context: Context? = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context.javaClass.name
            }
            context = context.baseContext
        }
        return ""
    }
}
