package run

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.DriverBackend
import backend.TestServers
import com.torrofen.spcar.app.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.RouteNavigator
import java.io.File

/**
 * The program's start command (README): the MQTT broker and the backend stand-in come up, Robolectric starts the
 * manifest's Application and the launcher as Android would, then the run follows the app's own navigation, printing
 * each screen it reaches and saving a PNG of it under target/screens. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramRun {

    private val phone = "13800000001"
    private val screens = File("target/screens").apply { mkdirs() }
    private var count = 0

    @Test
    fun run() {
        val server = TestServers.backend()
        println("== backend stand-in at ${server.baseUrl}, mosquitto on 127.0.0.1:${TestServers.brokerPort}")
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            walk(server)
        } finally {
            RxJavaPlugins.reset()
            server.stop()
        }
    }

    private fun walk(server: DriverBackend) {
        val app = RuntimeEnvironment.getApplication()
        println("== application ${app.javaClass.name} created")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = open(launch)
        println("   the Security gate refused: the splash closed at once and opened ${shadowOf(splash).nextStartedActivity ?: "nothing"}")

        println("== behind the gate: the splash's way to the login screen")
        RouteNavigator.getInstance.navigateToLogin()
        val login = open(shadowOf(app).nextStartedActivity)
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<View>(R.id.tv_phone_commit).performClick()
        idle()
        show(login)
        val code = server.smsCode(phone)!!
        listOf(R.id.et_number_1, R.id.et_number_2, R.id.et_number_3, R.id.et_number_4).forEachIndexed { i, id ->
            login.findViewById<EditText>(id).setText(code.substring(i, i + 1))
        }
        login.findViewById<View>(R.id.tv_code_commit).performClick()
        idle()
        val home = follow(login)
        for (entry in listOf(R.id.mInCome, R.id.mOrderFinish, R.id.rlUserCenter, R.id.ll_hot_map)) {
            // The screens take a second click only 500 ms after the last one, so pause as a driver would.
            Thread.sleep(600)
            home.findViewById<View>(entry).performClick()
            idle()
            follow(home)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the screen the activity started last, as Android would. */
    private fun follow(from: Activity): Activity {
        val next = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return open(next ?: error("${from.javaClass.simpleName} opened no screen"))
    }

    private fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(cls, intent).create()
        // As on Android, a screen that finishes in onCreate is destroyed without being shown.
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        val activity = controller.get()
        idle()
        show(activity)
        return activity
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collect(root, texts)
        println("-- screen ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        if (texts.isNotEmpty()) println("   " + texts.distinct().joinToString(" | "))
        try {
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(screens, "%02d-%s.png".format(++count, activity.javaClass.simpleName))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   saved ${file.path}")
        } catch (e: Throwable) {
            println("   no picture: $e")
        }
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
