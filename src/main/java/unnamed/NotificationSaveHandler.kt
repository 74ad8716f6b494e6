/*
 * Shared handler that passes each NotificationBean to NotificationQueue's removeNotification. Its
 * single instance is created eagerly with the companion object.
 */
package unnamed

import com.torrofen.spcar.app.module.home.inf.NotificationBean

// 使用Kotlin伴生对象实现饿汉式单例
class NotificationSaveHandler :
    ((NotificationBean) -> Unit) {

    companion object{
        val instance = NotificationSaveHandler()
    }

    /**
     * 处理通知消息
     */
    fun saveNotification(message: NotificationBean){
        // 交给管理类处理该消息
        NotificationQueue.getInstance.removeNotification(message)
    }

    /**
     * invoke and saveNotification have the same effect.
     */
    override fun invoke(p1: NotificationBean) {
        saveNotification(p1)
    }
}
