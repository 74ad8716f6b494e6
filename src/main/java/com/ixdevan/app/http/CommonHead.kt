/*
 * Builds a request header whose fields are fixed when an instance is constructed: type 3, the
 * current epoch-millisecond timestamp, the device id, an "android"-prefixed OS string and the app
 * version.
 */
package com.ixdevan.app.http

import androidx.annotation.Keep

import unnamed.ChannelInfo
import unnamed.DeviceIdUtil

@Keep
class CommonHead {
    /**
     * 类型
     */
    val t = 3

    /**
     * 时间戳
     */

    var d: Long = System.currentTimeMillis()

    /**
     * 设备号
     */
    val i = DeviceIdUtil.getDeviceId() + ""

    /**
     * 操作系统信息
     */
    val o = "android" + ChannelInfo.osVersion

    /**
     * app版本
     */
    val v = ChannelInfo.version
    override fun toString(): String {
        return "HttpRequestHead(t=$t, d=$d, i='$i', o='$o', v='$v')"
    }
}
