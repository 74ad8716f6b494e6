/*
 * Holds the API base URL, saves changes to PreferenceHelper and resolves the value lazily.
 */
package unnamed

import android.text.TextUtils

object ServerConfig {
    private var defaultUrl: String = "https://server.example/driver-api/"
    private var serverHost: String = ""

    fun setServerHost(serverHost: String) {
        PreferenceHelper.serverUrl = serverHost
        ServerConfig.serverHost = serverHost
    }

    fun getH5Host(): String {
        var url: String = getServerHost()
        // The driver-api text becomes driver. A URL without it comes back unchanged.
        url = url.replace("driver-api", "driver")
        return url
    }

    fun getServerHost(): String {
        // Order is memory, then the saved preference, then the default. The first non-empty value
        // is cached.
        if (TextUtils.isEmpty(serverHost)) {
            serverHost = PreferenceHelper.serverUrl
        }
        if (TextUtils.isEmpty(serverHost)) {
            serverHost = defaultUrl
        }
        return serverHost
    }
}
