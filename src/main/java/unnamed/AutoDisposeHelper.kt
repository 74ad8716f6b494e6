/*
 * Supplies AutoDispose converters that end Rx subscriptions when the given LifecycleOwner reaches
 * ON_DESTROY. Callers share the single companion instance and pass the returned converter to their
 * Rx stream.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

class AutoDisposeHelper {

    companion object {
        val instance = AutoDisposeHelper()
    }

    /**
     * 生命周期到 ON_DESTROY 时自动解除订阅
     *
     * @param lifecycleOwner 生命周期持有者
     */
    fun <T> autoDisposable(lifecycleOwner: LifecycleOwner): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY))
    }


}
