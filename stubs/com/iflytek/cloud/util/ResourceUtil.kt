// Stand-in for iFlytek MSC speech (com.iflytek.cloud.util): builds the resource path string the
// local engine takes ("fo|<location>|<name>").
package com.iflytek.cloud.util

import android.content.Context

object ResourceUtil {
    enum class RESOURCE_TYPE { assets, res, path }

    @JvmStatic
    fun generateResourcePath(context: Context, type: RESOURCE_TYPE, path: String): String {
        val location = when (type) {
            RESOURCE_TYPE.assets -> "file:///android_asset"
            RESOURCE_TYPE.res -> context.packageResourcePath
            RESOURCE_TYPE.path -> ""
        }
        return "fo|$location|$path"
    }
}
