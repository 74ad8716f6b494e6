// Stand-in for the Alibaba Cloud push SDK (com.aliyun.ams:alicloud-android-push), which is not
// served by a public registry: result callback of the SDK's asynchronous calls.
package com.alibaba.sdk.android.push

interface CommonCallback {
    fun onSuccess(response: String)
    fun onFailed(errorCode: String, errorMessage: String)
}
