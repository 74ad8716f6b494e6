package unnamed

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.util.concurrent.TimeUnit

/** Trip recording: microphone PCM -> AndroidLame MP3 file, stopped by scheduleStop only after its delay. */
@RunWith(RobolectricTestRunner::class)
class RecordingTest {

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        ShadowAudioRecord.clearSource()
    }

    @Test
    fun recordsMp3AndStopsAfterTheDelay() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            var n = 0
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(20)
                for (i in 0 until size) data[offset + i] = (8000 * Math.sin(2 * Math.PI * 440 * n++ / 8000)).toInt().toShort()
                return size
            }
        })
        val helper = MediaRecordHelper()
        helper.startRecording("rec-1")
        val thread = MediaRecordHelper::class.java.getDeclaredField("recorder").apply { isAccessible = true }.get(helper) as Thread
        Thread.sleep(500)

        helper.scheduleStop("rec-1", 60)
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        thread.join(1000)
        assertTrue("still recording before 60 s", thread.isAlive)

        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        thread.join(10000)
        assertFalse(thread.isAlive)

        val mp3 = File(helper.recordDir, "rec-1.mp3").readBytes()
        assertTrue(mp3.size > 100)
        // MPEG 2.5 layer III frame sync (8 kHz)
        assertEquals(0xFF, mp3[0].toInt() and 0xFF)
        assertEquals(0xE0, mp3[1].toInt() and 0xE0)
    }
}
