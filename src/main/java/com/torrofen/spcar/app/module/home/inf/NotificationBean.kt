/*
 * Holds a notification's nullable title and content as a Serializable data class.
 */
package com.torrofen.spcar.app.module.home.inf

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NotificationBean(val title:String?,val content:String?):Serializable
