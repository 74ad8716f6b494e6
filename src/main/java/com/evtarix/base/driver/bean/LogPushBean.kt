/*
 * Describes an uploaded log file for a user and task, and can turn itself into a JSON request
 * body.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep
import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.JsonConverter

@Keep
class LogPushBean(
    var phone: String,
    var userType: String,
    var taskId: String,
    var fileUrl: String
) {
    /**
     * Not a constructor parameter, so each instance starts with "2" unless it is reassigned.
     */
    var fileType: String = "2"

    fun toRequestBody(): RequestBody {
        // Converts this object to a JSON string, which the next line wraps with a UTF-8 JSON media
        // type.
        val json = JsonConverter().toJson(this)
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)
    }
}
