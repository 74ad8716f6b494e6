/*
 * Adds callbacks to OrderListener for step, count and code changes, request failures and errors,
 * and retry, start, stop and reset.
 */
package unnamed

interface OrderStatusView : OrderListener {

    fun onStepChanged(step: Int)

    fun onCountChanged(count: Int)

    fun onCodeChanged(code: Int)

    fun onRequestFailed(apiException: ApiException)

    fun onRequestError(apiException: ApiException)

    fun onRetry()

    fun onStart()

    fun onStop2()

    fun onReset()

}
