/*
 * Process-wide holder of the latest network state and its listeners. postNetworkState reads the
 * state and posts it as a message to a main-looper handler. dispatchNetworkState pushes a given
 * state to every registered listener.
 */
package unnamed

import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class NetworkStateMonitor private constructor() {
    private val listenersLazy = lazy { CopyOnWriteArrayList<NetworkStateListener>() }
    private var currentNetworkState = 0

    private val handler = NetworkChangeHandler(this, Looper.getMainLooper())

    fun getCurrentNetworkType() = currentNetworkState
    /**
     * post network state msg
     */
    fun postNetworkState() {
        // currentNetworkState stays 0 until this first runs; the value travels in the message's
        // arg1.
        currentNetworkState = NetworkUtils.getCurrentNetworkState()
        val msg = handler.obtainMessage(MSG_NETWORK_CHANGED, currentNetworkState, 0)
        handler.sendMessage(msg)
    }

    /**
     * 注册所需注册的网络变化监听器。
     */
    fun registerListener(listener: NetworkStateListener?) {
        // Registering always delivers the current state at once; a listener already present gets
        // it again but is not added twice.
        listener ?: return
        if (!mListeners.contains(listener)) {
            listener.onNetworkStateChanged(currentNetworkState)
            mListeners.add(listener)
        } else {
            listener.onNetworkStateChanged(currentNetworkState)
        }


    }

    /**
     * dispatch network state to all subscribers
     * @param networkState current network state
     */
    fun dispatchNetworkState(networkState: Int) {
        // Iterates a copy, so listeners added or removed during dispatch do not affect this pass.
        val listeners = CopyOnWriteArrayList<NetworkStateListener>(mListeners)
        for (listener in listeners) {
            listener.onNetworkStateChanged(networkState)
        }
    }

    private val mListeners: MutableList<NetworkStateListener>
        get() = listenersLazy.value

    companion object {
        val getInstance: NetworkStateMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkStateMonitor()
        }
        // 网络变化
        val MSG_NETWORK_CHANGED = 1
    }

    interface NetworkStateListener {
        fun onNetworkStateChanged(networkState: Int)
    }
}
