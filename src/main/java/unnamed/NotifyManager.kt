/*
 * Process-wide notification helper. Its single instance is created lazily under a lock, and its
 * init block registers the channel group and a high-importance location channel on Android O and
 * later. buildNotification turns a NotificationConfig into a Notification through
 * NotificationFactory, using the application context.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import java.util.concurrent.atomic.AtomicInteger

class NotifyManager {

    private val mChannelGroupList by lazy { ArrayList<NotificationChannelGroup>() }
    private val notificationManager =
        AppContext.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val mNotifyIdMap by lazy { HashMap<Any, Int>() }
    private var idCounter = AtomicInteger(0)

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NotifyManager() }
        var channel_location = "channel_location"
        var dzcx_group = "group_dzcx"
    }

    init {
        createChannels()
    }

    /**
     * Below API 26 the channel APIs do not exist, so on older devices this method does nothing.
     */
    fun createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannelGroupList.add(NotificationChannelGroup(dzcx_group, "示例平台"))
            notificationManager.createNotificationChannelGroups(mChannelGroupList)

            val channel: NotificationChannel
            channel = NotificationChannel(channel_location, "定位", NotificationManager.IMPORTANCE_HIGH)
            // The channel is assigned to the group by id, which is why the group is registered
            // first.
            channel.setGroup(dzcx_group)
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun buildNotification(builder: NotificationConfig): Notification =
        NotificationFactory(builder).createNotification(AppContext.applicationContext)

}
