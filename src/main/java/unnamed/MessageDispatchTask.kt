/*
 * Sends one message to every listener registered on the dispatcher.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

class MessageDispatchTask(val dispatcher: IFlytekManager, val message: String) : Runnable {
    override fun run() {
        // Going over a copy of the list means listeners added or removed during dispatch do not
        // change this pass.
        CopyOnWriteArrayList(dispatcher.listeners).forEach { it.onMessage(message) }
    }
}
