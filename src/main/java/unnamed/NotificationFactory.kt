/*
 * Turns a NotificationConfig into a high-priority Notification stamped with the current time. It
 * uses the channel-aware builder on Android O and later, sets the content intent only when one
 * exists, and merges the sound, vibrate and lights switches into a single defaults mask.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

open class NotificationFactory(builder: NotificationConfig) {
    private var config: NotificationConfig = builder

    open fun createNotification(context: Context): Notification {
        // API 26 and later takes the config's channel id; older versions build without a channel.
        val builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(context, config.getChannelId())
        } else {
            NotificationCompat.Builder(context)
        }
        builder.setSmallIcon(config.getSmallIcon())
            .setContentTitle(config.getContentTitle())
            .setContentText(config.getContentText())
            .setAutoCancel(config.getAutoCancel())
            .setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        config.getContentIntent()?.run {
            builder.setContentIntent(this)
        }
        // Example: sound off, vibrate on, lights on gives DEFAULT_VIBRATE or DEFAULT_LIGHTS.
        var defaults: Int = 0
        if (config.getSound()) {
            defaults = defaults or Notification.DEFAULT_SOUND
        }
        if (config.getVibrate()) {
            defaults = defaults or Notification.DEFAULT_VIBRATE
        }
        if (config.getLights()) {
            defaults = defaults or Notification.DEFAULT_LIGHTS
        }
        // With all three switches off, setDefaults is never called and the builder keeps its own
        // defaults.
        if (defaults != 0) {
            builder.setDefaults(defaults)
        }
        val notification = builder.build()
        return notification
    }
}
