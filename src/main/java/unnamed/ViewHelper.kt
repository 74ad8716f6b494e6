/*
 * Helpers for inspecting views. buildViewPath builds a path string by walking from a view up to
 * the root. getActivityName finds the activity class name behind a view's context. getViewIdName
 * supplies the "#id" parts used in the path.
 */
package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

internal object ViewHelper {
    /**
     * 构建view路径
     */
    fun buildViewPath(context: Context, childView: View): String {
        // Prepends ClassName[index]#id for each level, joined by "/", then ends with the root's
        // class and id. The index is the adapter position under a RecyclerView or AdapterView, the
        // current page under a ViewPager, and the child index otherwise. For example, a TextView
        // at position 2 in a RecyclerView under a root FrameLayout gives
        // FrameLayout/RecyclerView[0]/TextView[2]#title.
        val builder = StringBuilder()
        var view: View? = childView
        var viewIndex: Int
        var viewName: String = view!!.javaClass.simpleName
        do {
            if (view!!.id != -1) {
            }
            val parent = view.parent as ViewGroup
            viewIndex = parent.indexOfChild(view)
            if (view.parent is RecyclerView) {
                viewIndex = (view.parent as RecyclerView).getChildAdapterPosition(view)
            } else if (view.parent is AdapterView<*>) {
                viewIndex = (view.parent as AdapterView<*>).getPositionForView(view)
            } else if (view.parent is ViewPager) {
                viewIndex = (view.parent as ViewPager).currentItem
            }
            builder.insert(0, getViewIdName(context, view.id))
            builder.insert(0, "]")
            builder.insert(0, viewIndex)
            builder.insert(0, "[")
            builder.insert(0, viewName)
            view = view.parent as ViewGroup
            val vg = view
            viewName = vg.javaClass.simpleName
            builder.insert(0, "/")
            if (vg.parent !is View) {
                builder.insert(0, getViewIdName(context, view.id))
                builder.insert(0, viewName)
                return builder.toString()
            }
        } while (vg?.parent is View)
        return builder.toString()
    }

    /**
     * 获取最当前的topActivity
     */
    fun getTopActivityName(context: Context): String? {
        // Asks ActivityManager for the one most recent task and returns the short class name of
        // its top activity, or null when the list is null.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTaskInfos = am.getRunningTasks(1)
        var activity: String? = null
        if (runningTaskInfos != null) {
            val componentName = runningTaskInfos[0].topActivity
            activity = componentName.shortClassName
        }
        return activity
    }

    /**
     * Returns "#" plus the id's resource entry name, or an empty string when the lookup throws,
     * for example for a view with no id.
     */
    fun getViewIdName(context: Context, viewId: Int): String {
        try {
            val idName: String = context.resources.getResourceEntryName(viewId)
            return try {
                "#$idName"
            } catch (e: Exception) {
                idName
            }

        } catch (e: Exception) {
            return ""
        }

    }

    fun getActivityName(view: View): String? {
        // An Activity context gives its canonical name. A wrapper context is unwrapped one level,
        // falling back to the top task's activity. Any other context gives an empty string.
        if (view.context is Activity) {
            return (view.context as Activity).javaClass.canonicalName
        } else if (view.context is ContextWrapper) {
            val ac = getActivity(view.context)
            return if (ac != null) {
                ac.javaClass.canonicalName
            } else {
                getTopActivityName(view.context)
            }
        }
        return ""
    }

    fun getActivity(context: Context?): Activity? {
        // Unwraps only one ContextWrapper level, so an activity nested deeper than that yields
        // null.
        val baseContext = (context as ContextWrapper).baseContext
        return if (baseContext is Activity) {
            baseContext
        } else {
            null
        }
    }
}
