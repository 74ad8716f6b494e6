package unnamed

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Asks the user for runtime permissions from an activity; the result is true only when every
 * permission asked for is granted. Permissions already granted are not asked again.
 */
class PermissionRequest(private val activity: FragmentActivity) {

    private val permissionList = ArrayList<String>()

    fun permissions(vararg permissions: String): PermissionRequest {
        permissionList.addAll(permissions)
        return this
    }

    fun addPermission(permission: String): PermissionRequest {
        permissionList.add(permission)
        return this
    }

    /**
     * Asks for the permissions added so far; the consumer gets the result on the main thread.
     */
    fun request(consumer: Consumer<Boolean>) {
        val permissions = permissionList.toTypedArray()
        if (isGranted(permissions)) {
            consumer.accept(true)
            return
        }
        val fm = activity.supportFragmentManager
        val fragment = fm.findFragmentByTag(PermissionFragment.TAG) as? PermissionFragment
            ?: PermissionFragment().also {
                fm.beginTransaction().add(it, PermissionFragment.TAG).commitNow()
            }
        fragment.ask(permissions, consumer)
    }

    /**
     * Asks for the given permissions when subscribed; emits the result once, then completes.
     */
    fun request(vararg permissions: String): Observable<Boolean> {
        permissionList.addAll(permissions)
        return Observable.create { emitter ->
            request(Consumer<Boolean> { granted ->
                emitter.onNext(granted)
                emitter.onComplete()
            })
        }
    }

    private fun isGranted(permissions: Array<String>): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        return permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Headless fragment that asks the system and hands each answer to its consumer.
     */
    class PermissionFragment : Fragment() {

        private val pending = HashMap<Int, Consumer<Boolean>>()
        private var nextCode = 1

        fun ask(permissions: Array<String>, consumer: Consumer<Boolean>) {
            val code = nextCode++
            pending[code] = consumer
            @Suppress("DEPRECATION")
            requestPermissions(permissions, code)
        }

        @Suppress("DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            val consumer = pending.remove(requestCode) ?: return
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            consumer.accept(granted)
        }

        companion object {
            const val TAG = "PermissionRequest"
        }
    }
}
