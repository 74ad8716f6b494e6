/*
 * When run, hides the target that TaskOwner.getTarget returns for the owner, and does nothing if
 * that is null.
 */
package unnamed

internal class TaskRunnable(private val owner: TaskOwner) : Runnable {

  override fun run() {
    TaskOwner.getTarget(owner)?.hide()
  }

}
