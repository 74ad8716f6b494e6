/*
 * Runnable that clears the touched flag on the shared TouchableMovementMethod instance.
 */
package unnamed

object TouchResetTask : Runnable {
    override fun run() {
        TouchableMovementMethod.getInstance.touched = false
    }
}
