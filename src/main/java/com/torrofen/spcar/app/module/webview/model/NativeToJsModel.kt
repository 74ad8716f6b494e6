/*
 * Wraps a keyword and a payload of any type, and Gson serializes both into one JSON object.
 */
package com.torrofen.spcar.app.module.webview.model

import androidx.annotation.Keep

import com.google.gson.Gson

@Keep
class NativeToJsModel<T>(var keyWord: String, var data: T) {
    fun toJson(): String = Gson().toJson(this)
}
