/*
 * Accessors every response exposes: success flag, server code, message and numeric result.
 */
package com.ixdevan.app

import androidx.annotation.Keep

/**
 * 响应码固定格式
 */
@Keep
interface IResponse {
    fun isSuccess(): Boolean
    fun getServerCode(): String
    fun getServerMessage(): String
    fun getServerResult(): Int
}
