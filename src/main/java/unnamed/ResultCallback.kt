package unnamed

/**
 * Two-step callback: onResult carries a string and onComplete signals the end.
 */
interface ResultCallback {
    /**
     * 完成时回调
     */
    fun onComplete()

    /**
     * 返回结果时回调
     * @param string 结果内容
     */
    fun onResult(string: String)
}
