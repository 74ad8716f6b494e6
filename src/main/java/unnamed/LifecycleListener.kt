package unnamed

/**
 * 生命周期监听
 */
interface LifecycleListener {


    /**
     * 生命周期销毁的时候调用
     */
    fun onDestroy()
}
