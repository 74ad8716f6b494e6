package unnamed

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.Stack

/**
 * Activity backstack manager, allows control over currently active activities.
 */

open class MeterState {

    /**
     * One lock guards every read, write and iteration of the stack.
     */
    private val lock = Any()

    companion object {

        /**
         * Lazily created singleton instance.
         */
        val getInstance: MeterState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MeterState() }
    }

    /**
     * Stack of currently active activities.
     */
    private val mActivityStack by lazy { Stack<WeakReference<Activity>>() }

    /**
     * Always returns true. Pushing the same activity twice stores two entries.
     */
    fun pushActivity(activity: Activity): Boolean {
        synchronized(lock) {
            val weakReference =
                WeakReference(activity)
            mActivityStack.add(weakReference)
        }
        return true
    }


    /**
     * Returns ref to active one, null if empty.
     * @return active activity in foreground.
     */
    fun getTopActivity(): Activity? {
        synchronized(lock) {
            return try {
                // peek on an empty Stack throws EmptyStackException, which becomes null here. A
                // collected reference also yields null.
                mActivityStack.peek()?.get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Removes from this stack only, the activity is not finished.
     * @return activity if matched, null if no match.
     */
    fun removeActivity(activity: Activity): Activity? {
        synchronized(lock) {
            val iterator = mActivityStack.iterator()

            while (iterator.hasNext()) {
                // Entries whose activity was collected are skipped and stay on the stack.
                val result = iterator.next().get()

                if (result === activity) {
                    iterator.remove()
                    return result
                }
            }
        }

        return null
    }

    /**
     * Finishes all activities currently managed.
     */
    fun finishAllActivities() {
        synchronized(lock) {
            for (weakReference in mActivityStack) {
                val item = weakReference.get()

                // Activities that are already finished are not finished again. Every entry is
                // cleared afterwards.
                if (item != null && !item.isActivityFinished()
                ) {
                    item.finish()
                }
            }
            mActivityStack.clear()
        }
    }

    /**
     * Finishes all except activities of class [target].
     * @param target activity class to ignore while finishing.
     */
    fun finishAllExcept(target: Class<*>) {
        synchronized(lock) {
            val iterator = mActivityStack.iterator()

            while (iterator.hasNext()) {
                val weakRef = iterator.next()
                val item = weakRef.get()

                // Exact class match only: subclasses of target are finished. Collected entries
                // have a null item and are removed as well.
                if (item?.javaClass != target) {
                    iterator.remove()
                    item?.finish()
                }
            }
        }
    }
}
