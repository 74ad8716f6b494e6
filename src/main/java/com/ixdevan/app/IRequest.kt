/*
 * Requests supply both a string form and an OkHttp request body.
 */
package com.ixdevan.app

import androidx.annotation.Keep
import okhttp3.RequestBody

/**
 * 请求需要实现的接口
 */
@Keep
interface IRequest {
    fun toRequestString(): String

    fun toRequestBody(): RequestBody
}
