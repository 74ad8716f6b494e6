package unnamed

import android.text.TextUtils
import java.util.HashMap

/**
 * 服务定位器
 */
object ServiceLocator {

    /**
     * 服务缓存池
     */
    private val serviceCache = HashMap<Pair<Class<*>, String>, Any>()

    /**
     * HTTP Token
     */
    var httpToken = ""
        get() {
            // An empty cached value is refilled from UserPreferenceStore on each read, so the
            // stored token survives process restarts.
            if (TextUtils.isEmpty(field)) {
                field = UserPreferenceStore.token
            }
            return field
        }
        set(value) {
            // Setting updates memory and persistence together; setting "" also clears the stored
            // token.
            field = value
            UserPreferenceStore.setToken(value)
        }

    /**
     * Login token
     */
    var httpLoginToken = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                field = UserPreferenceStore.loginToken
            }
            return field
        }
        set(value) {
            field = value
            UserPreferenceStore.setLoginToken(value)
        }

    /**
     * 返回默认服务器的Service，并把它存储起来，只要Class是一样，给出的实例都是一样
     */
    fun <T> getService(serviceClass: Class<T>): T {
        return getServiceForHost(serviceClass, ServerConfig.getServerHost())
    }

    /**
     * 获取特定服务器的Service
     *
     * @param serviceClass
     * @param host
     */
    fun <T> getServiceForHost(serviceClass: Class<T>, host: String): T {
        return getServiceCached(serviceClass, host, true)
    }

    /**
     * 获取Service
     *
     * @param serviceClass
     * @param host
     * @param cached 为false时总是重新创建
     */
    fun <T> getServiceCached(serviceClass: Class<T>, host: String, cached: Boolean): T {
        // The cache is keyed by class and host, so each host gets its own service. HashMap access
        // is unsynchronized.
        var service = serviceCache[Pair(serviceClass, host)]
        if (!cached || service == null) {
            // 创建并缓存Service
            service = ApiClientFactory.createService(serviceClass, host)
            // With cached false a new instance is created and replaces the cached one for that
            // class and host.
            serviceCache[Pair(serviceClass, host)] = service!!
        }
        return service as T
    }

    /**
     * 清除token和Service缓存
     */
    fun clearAll() {
        // The login token is left in place; only the HTTP token and services are reset.
        httpToken = ""
        serviceCache.clear()
    }
}
