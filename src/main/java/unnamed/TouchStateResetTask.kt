/*
 * Runnable that resets the touched flag on the shared TouchableMovementMethod instance to false.
 */
package unnamed

object TouchStateResetTask : Runnable {
    override fun run() {
        val instance: TouchableMovementMethod = TouchableMovementMethod.getInstance
        instance.touched = false
    }

}
