// Stand-in for the Alibaba Cloud push SDK (com.aliyun.ams:alicloud-android-push), which is not
// served by a public registry: the push service interface. Only the members the app calls.
package com.alibaba.sdk.android.push

interface CloudPushService {
    /** Device id the push channel registered this install under. */
    val deviceId: String
}
