/*
 * OkHttp interceptor that forces cached responses while offline and rewrites the response's
 * Cache-Control header depending on whether the network is up.
 */
package unnamed

import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

val CacheControlInterceptor: Interceptor = object : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        // Offline requests are switched to FORCE_CACHE, so OkHttp answers from the cache only.
        if (!NetworkUtils.isNetworkAvailable()) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }

        val response = chain.proceed(request)

        val cacheControl: String
        // Network state is read again after the call returns, so it can differ from the check made
        // before proceeding.
        if (NetworkUtils.isNetworkAvailable()) {
            //有网络时 沿用请求自身的缓存策略
            cacheControl = request.cacheControl().toString()
            return response.newBuilder()
                .header("Cache-Control", cacheControl)
                .removeHeader("Pragma")
                .build()

        } else {
            //无网络时 只读缓存,过期时长由 max-stale 决定
            cacheControl = "public, only-if-cached, max-stale=" + ApiClientFactory.maxStaleSeconds
            return response.newBuilder()
                .header("Cache-Control", cacheControl)
                .removeHeader("Pragma")
                .build()
        }
    }
}
