/*
 * Each create call returns a new empty stack; weak references let stacked activities be collected.
 */
package unnamed

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.Stack

/**
 * Activity栈管理
 */
object ActivityStackFactory: Factory<Stack<WeakReference<Activity>>> {
    override fun create(): Stack<WeakReference<Activity>> {
        return Stack<WeakReference<Activity>>()
    }

}
