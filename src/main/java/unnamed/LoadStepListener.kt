/*
 * Reports load success, or a failure with the step number and a message.
 */
package unnamed

interface LoadStepListener {

    companion object {
        var STEP_LOAD = 1
        var STEP_INIT = 2
        var STEP_RESTORE = 2
    }

    fun onSuccess()

    fun onError(step: Int, msg: String?)
}
