// Stand-in for the Alibaba Cloud push SDK (com.aliyun.ams:alicloud-android-push), which is not
// served by a public registry: the message object the SDK hands to MessageReceiver.onMessage.
// Only the members the app reads.
package com.alibaba.sdk.android.push.notification

class CPushMessage {
    var messageId: String? = null
    var appId: String? = null
    var title: String? = null
    var content: String? = null
}
