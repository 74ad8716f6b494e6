package unnamed

import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services: the host is the base url, bodies are read with Gson and calls are
 * returned as RxJava 2 types. One OkHttp client carries the common headers (TimingInterceptor),
 * the token refresh (TokenInterceptor) and the offline cache policy (CacheControlInterceptor).
 */
object ApiClientFactory {

    /** 无网络时缓存的有效时长(秒) */
    val maxStaleSeconds = 60 * 60 * 24 * 7

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .cache(Cache(File(AppContext.applicationContext.cacheDir, "http"), 10L * 1024 * 1024))
            .addInterceptor(TimingInterceptor())
            .addInterceptor(TokenInterceptor())
            .addInterceptor(CacheControlInterceptor)
            .build()
    }

    fun <T> createService(serviceClass: Class<T>, host: String): T {
        return Retrofit.Builder()
            .baseUrl(host)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(serviceClass)
    }
}
