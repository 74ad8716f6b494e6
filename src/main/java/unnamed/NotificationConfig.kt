/*
 * Holds notification settings that NotificationFactory reads to build a Notification. Builder
 * fields start with defaults (empty texts, icon 0, FLAG_AUTO_CANCEL, vibrate on, sound off,
 * auto-cancel on) and its fluent setters chain. build() passes the builder to the constructor,
 * whose init block copies each field once. Later changes to the builder's properties don't reach
 * an existing config, and the config's setters change only that config.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent

class NotificationConfig(builder: Builder) {

    private var channelId: String
    private var smallIcon: Int
    private var contentTitle: CharSequence
    private var contentText: CharSequence
    private var flag: Int
    private var sound: Boolean
    private var vibrate: Boolean
    /**
     * Builder has no lights field, so every new config starts with lights on and only setLights
     * can turn them off.
     */
    private var lights: Boolean = true
    /**
     * Null means the factory leaves the notification's content intent unset.
     */
    private var contentIntent: PendingIntent? = null
    private var autoCancel: Boolean

    fun getChannelId(): String {
        return channelId
    }

    fun setChannelId(channelId: String) {
        this.channelId = channelId
    }

    fun getSmallIcon(): Int {
        return smallIcon
    }

    fun setSmallIcon(smallIcon: Int) {
        this.smallIcon = smallIcon
    }

    fun getContentTitle(): CharSequence {
        return contentTitle
    }

    fun setContentTitle(contentTitle: CharSequence) {
        this.contentTitle = contentTitle
    }

    fun getContentText(): CharSequence {
        return contentText
    }

    fun setContentText(contentText: CharSequence) {
        this.contentText = contentText
    }

    fun getFlag(): Int {
        return flag
    }

    fun setFlag(flag: Int) {
        this.flag = flag
    }

    fun getSound(): Boolean {
        return sound
    }

    fun setSound(sound: Boolean) {
        this.sound = sound
    }

    fun getVibrate(): Boolean {
        return vibrate
    }

    fun setVibrate(vibrate: Boolean) {
        this.vibrate = vibrate
    }

    fun getLights(): Boolean {
        return lights
    }

    fun setLights(lights: Boolean) {
        this.lights = lights
    }

    fun getContentIntent(): PendingIntent? {
        return contentIntent
    }

    fun setContentIntent(contentIntent: PendingIntent?) {
        this.contentIntent = contentIntent
    }

    fun getAutoCancel(): Boolean {
        return autoCancel
    }

    fun setAutoCancel(autoCancel: Boolean) {
        this.autoCancel = autoCancel
    }

    /**
     * sound, vibrate and contentIntent have no fluent setter; assign those public properties
     * directly before build().
     */
    class Builder() {
        /**
         * Empty by default; on API 26 and later the factory uses this value as the notification
         * channel id.
         */
        var channelId: String = ""
        /**
         * 0 means no icon resource has been given.
         */
        var smallIcon: Int = 0
        var contentTitle: CharSequence = ""
        var contentText: CharSequence = ""
        var flag: Int = Notification.FLAG_AUTO_CANCEL
        var sound: Boolean = false
        var vibrate: Boolean = true
        var contentIntent: PendingIntent? = null
        var autoCancel: Boolean = true


        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        fun build(): NotificationConfig {
            return NotificationConfig(this)
        }

        fun autoCancel(autoCancel: Boolean): Builder {
            this.autoCancel = autoCancel
            return this
        }

        fun channelId(channelId: String): Builder {
            this.channelId = channelId
            return this
        }

        fun contentText(contentText: CharSequence): Builder {
            this.contentText = contentText
            return this
        }

        fun contentTitle(contentTitle: CharSequence): Builder {
            this.contentTitle = contentTitle
            return this
        }

        fun flag(flag: Int): Builder {
            this.flag = flag
            return this
        }

        fun smallIcon(smallIcon: Int): Builder {
            this.smallIcon = smallIcon
            return this
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so lights already holds true
     * here and every other field is filled from the builder.
     */
    init {
        channelId = builder.channelId
        smallIcon = builder.smallIcon
        contentTitle = builder.contentTitle
        contentText = builder.contentText
        flag = builder.flag
        sound = builder.sound
        vibrate = builder.vibrate
        contentIntent = builder.contentIntent
        autoCancel = builder.autoCancel
    }
}
