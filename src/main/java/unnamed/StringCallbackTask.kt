/*
 * Runnable that passes its stored string to a download listener's onError.
 */
package unnamed

class StringCallbackTask(private val target:DownloadListener, private val argument:String) : Runnable{
    override fun run() = target.onError(argument)
}
