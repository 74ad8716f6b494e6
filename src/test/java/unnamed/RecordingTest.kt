package unnamed

import android.content.Intent
import backend.DriverBackend
import backend.Place
import backend.TestServers
import com.torrofen.spcar.app.service.ProdAppService
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

/**
 * Trip recording through ProdAppService's record actions: microphone PCM -> AndroidLame MP3, stopped only 60 s after
 * the stop action, then zipped, put to the stand-in's object store and its URL reported (PUT order/sound-record).
 */
@RunWith(RobolectricTestRunner::class)
class RecordingTest {

    private lateinit var server: DriverBackend

    @Before
    fun setUp() {
        server = TestServers.backend()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        ShadowAudioRecord.clearSource()
        server.stop()
    }

    @Test
    fun recordsMp3StopsAfterTheDelayAndReportsTheUpload() {
        TestServers.signIn(server, "13812345678")
        val orderId = server.createOrder("13812345678", Place("人民广场", "人民大道", 31.2304, 121.4737), Place("外滩", "中山东一路", 31.24, 121.49))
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
        // the intents AppNavigator.startRecordService / stopRecordService send
        fun record(action: String) = Intent(RuntimeEnvironment.getApplication(), ProdAppService::class.java)
            .setAction(action).putExtra(RecordConstants.KEY_RECORD_ORDER_ID, orderId)
        val service = Robolectric.buildService(ProdAppService::class.java, record(RecordConstants.ACTION_START_RECORD)).create().startCommand(0, 1)
        val helper = ProdAppService::class.java.getDeclaredField("recorder").apply { isAccessible = true }.get(service.get())
        val thread = MediaRecordHelper::class.java.getDeclaredField("recorder").apply { isAccessible = true }.get(helper) as Thread
        Thread.sleep(500)

        service.withIntent(record(RecordConstants.ACTION_STOP_RECORD)).startCommand(0, 2)
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        thread.join(1000)
        assertTrue("still recording before 60 s", thread.isAlive)
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        thread.join(10000)
        assertFalse(thread.isAlive)

        // zip, OSS upload and the URL report run on background threads
        val records = server.order(orderId)!!.soundRecords
        val deadline = System.currentTimeMillis() + 20000
        while (records.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val key = records.single().substringAfter("/${server.ossBucket}/")
        val zip = ZipInputStream(server.objectBytes(server.ossBucket, key)!!.inputStream())
        assertEquals("$orderId.mp3", zip.nextEntry!!.name.substringAfterLast('/'))
        val mp3 = zip.readBytes()
        assertTrue(mp3.size > 100)
        // MPEG 2.5 layer III frame sync (8 kHz)
        assertEquals(0xFF, mp3[0].toInt() and 0xFF)
        assertEquals(0xE0, mp3[1].toInt() and 0xE0)
        service.destroy()
    }
}
