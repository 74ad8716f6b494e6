/*
 * Keeps OkHttp interceptors in a shared HashMap keyed by an int type. Adding a second interceptor
 * under the same type replaces the first.
 */
package unnamed

import okhttp3.Interceptor

object InterceptorRegistry {
    val interceptors = HashMap<Int, Interceptor>()

    /**
     * 日志的拦截器
     */
    var TYPE_INTERCEPTOR_LOG = 1
        private set

    /**
     * 通用的拦截器
     */
    var TYPE_INTERCEPTOR_COMMON = 2
        private set

    /**
     * 按类型注册拦截器，同类型会被覆盖
     */
    fun addInterceptor(type:Int,interceptor: Interceptor) {
        interceptors[type] = interceptor
    }
}
