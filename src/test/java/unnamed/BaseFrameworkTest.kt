package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evtarix.base.driver.base.BaseDriverActivity
import com.evtarix.base.driver.message.DZDriverPushModel
import com.torrofen.spcar.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
}
