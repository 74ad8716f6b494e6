/*
 * Each invoke returns a new DownloadFileManager; the factory itself is one JVM static instance.
 */
package unnamed

/**
 * DownloadFileManager的创建器
 * 单例模式
 */
class DefaultPageFactory : () -> DownloadFileManager {

    companion object {
        @JvmField
        val instance = DefaultPageFactory()
    }

    override fun invoke(): DownloadFileManager =
        DownloadFileManager()
}
