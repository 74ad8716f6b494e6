/*
 * Returns true while under limitMillis has passed since the last allowed call; otherwise records
 * now and returns false.
 */
package unnamed

/**
 * 时间防抖
 */
object TimeThrottle{

    var lastTimeMillions = 0L

    fun isRateLimited(limitMillis: Long): Boolean {
        if(System.currentTimeMillis() - lastTimeMillions < limitMillis){
            return true
        }
        lastTimeMillions = System.currentTimeMillis()
        return false
    }
}
