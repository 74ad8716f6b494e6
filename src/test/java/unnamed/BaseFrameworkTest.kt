package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evtarix.base.driver.base.BaseDriverActivity
import com.evtarix.base.driver.message.DZDriverPushModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torrofen.spcar.app.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Shared screen framework: push broadcast to driver screens, dialogs, date helpers, refresh and flow layout stand-ins. */
@RunWith(RobolectricTestRunner::class)
class BaseFrameworkTest {

    class PushScreen : BaseDriverActivity() {
        val received = mutableListOf<DZDriverPushModel>()
        override fun onPushMessage(message: DZDriverPushModel) {
            received.add(message)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun driverScreenGetsThePushBroadcastWhileCreated() {
        val controller = Robolectric.buildActivity(PushScreen::class.java).setup()
        val screen = controller.get()
        val model = DZDriverPushModel().apply { bizType = "WORK_OFF" }
        screen.sendBroadcast(Intent(PushKeys.ACTION_DZPUSH_MESSAGE).putExtra(PushKeys.KEY_PUSH_MESSAGE, model))
        idle()
        assertEquals("WORK_OFF", screen.received.single().bizType)

        controller.pause().stop().destroy()
        screen.sendBroadcast(Intent(PushKeys.ACTION_DZPUSH_MESSAGE).putExtra(PushKeys.KEY_PUSH_MESSAGE, model))
        idle()
        assertEquals(1, screen.received.size)
    }

    @Test
    fun commonDialogForwardsButtonsAndHonoursCancelable() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var positive = 0
        var negative = 0
        val dialog = DialogHolder.ListenerHolder(activity)
            .setTitle("title")
            .setSubTitle("sub")
            .setCancelable(false)
            .setPositiveButton("ok", DialogInterface.OnClickListener { d, _ -> positive++; d.dismiss() })
            .setNegativeButton("no", DialogInterface.OnClickListener { _, _ -> negative++ })
            .show()
        idle()
        assertTrue(dialog.isShowing)
        assertEquals("title", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<TextView>(R.id.dialog_Negative).performClick()
        assertEquals(1, negative)
        assertTrue(dialog.isShowing)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        // the positive button is a ShadowButton: its inner button carries the click
        dialog.findViewById<View>(R.id.dialog_Positive).findViewById<View>(R.id.mBtn).performClick()
        assertEquals(1, positive)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun bottomDialogChainGivesTheDialogToClickLambdas() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = BottomDialog(activity)
            .inflateCustomView(R.layout.select_dialog)
            .setDialogClickListener(R.id.tv_canal) { it.dismiss() }
            .showDialog()
        assertTrue(dialog.isShowing)
        dialog.findView(R.id.tv_canal).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun dateFormatterParsesFormatsAndFallsBack() {
        val date = DateFormatter.parse("2024-03-05 08:09:10")!!
        assertEquals("03月05日 08:09", DateFormatter.format(date, DateFormatter.FORMAT_MMDDHHMM_CN_EL))
        assertEquals("not a date", DateFormatter.formatterAuto("not a date", DateFormatter.FORMAT_HM))
        assertNull(DateFormatter.parse(null))
        assertTrue(DateFormatter.isToday(System.currentTimeMillis()))
        assertEquals("01:01:01", DateFormatter.formatDuration(3_661_000L))
    }

    @Test
    fun refreshLayoutRunsOneRefreshAtATime() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val layout = SmartRefreshLayout(activity)
        var refreshes = 0
        layout.setOnRefreshListener { refreshes++ }
        assertTrue(layout.autoRefresh())
        assertFalse(layout.autoRefresh())
        layout.finishRefresh()
        assertTrue(layout.autoRefresh())
        assertEquals(2, refreshes)
    }

    @Test
    fun tagFlowLayoutReportsTheSingleSelection() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val flow = TagFlowLayout(activity)
        var selected: Set<Int> = emptySet()
        flow.setMaxSelectCount(1)
        flow.setAdapter(object : TagAdapter<String>(listOf("a", "b", "c")) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View = TextView(activity).apply { text = t }
        })
        flow.setOnSelectListener { selected = it }
        flow.getChildAt(0).performClick()
        flow.getChildAt(2).performClick()
        assertEquals(setOf(2), selected)
        assertEquals("c", (flow.getChildAt(2) as TextView).text.toString())
    }
}
