package unnamed

import android.os.Looper
import com.iflytek.cloud.SpeechSynthesizer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** Speech and sounds: texts asked for before the engine is ready are spoken in order; the new-order remind sound plays to its end. */
@RunWith(RobolectricTestRunner::class)
class SpeechTest {

    @Test
    fun textsQueuedBeforeTheEngineIsReadyAreSpokenInOrder() {
        SpeechSynthesizer.spoken.clear()
        // A manager of its own, so the engine starts here and the process-wide one is left alone.
        val manager = IFlytekManager::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        val codes = mutableListOf<Int>()
        manager.addListener(object : IFlytekListener {
            override fun onSpeakError(code: Int) {
                codes.add(code)
            }
        })

        manager.speak("登录成功")
        manager.speak("开始听单")
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (codes.size < 2) Thread.sleep(25)
        }

        assertEquals(listOf("登录成功", "开始听单"), SpeechSynthesizer.spoken)
        assertEquals(listOf(SdkErrorCode.SPEAK_COMPLETED, SdkErrorCode.SPEAK_COMPLETED), codes)
    }

    @Test
    fun remindSoundPlaysToItsEndForTheListeners() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(800, 0) }
        val heard = mutableListOf<String>()
        val listener = object : PushClient.PushListener {
            override fun onReady() {}
            override fun onComplete() {
                heard.add("complete")
            }
            override fun onError(info: String) {
                heard.add(info)
            }
        }
        val dispatcher = PushDispatcher.getInstance
        // Released and loaded again, so R.raw.remind opens in this test's application.
        dispatcher.releasePushClient()
        dispatcher.addListener(listener)
        dispatcher.startPushClient()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dispatcher.removeListener(listener)

        assertEquals(listOf("complete"), heard)
    }
}
