/*
 * Runnable that passes one error code to each listener of the given IFlytekManager, iterating over
 * a copy.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

internal class ErrorNotifier(
    private val host: IFlytekManager,
    private val errorCode: Int
) : Runnable {
    override fun run() {
        for (item in CopyOnWriteArrayList(IFlytekManager.getListeners(host))) {
            item.onError(errorCode)
        }
    }
}
