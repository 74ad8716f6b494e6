/*
 * Runs on each global layout pass and shifts the bind-card commit button up by the soft keyboard's
 * height, keeping it above the keyboard.
 */
package unnamed

import android.graphics.Rect
import android.view.ViewTreeObserver
import com.torrofen.spcar.app.module.bill.ui.BindCardActivity
import kotlinx.android.synthetic.main.activity_bind_card.*

internal class BindCardLayoutListener(private val activity: BindCardActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r: Rect = Rect()

        activity.window.decorView.getWindowVisibleDisplayFrame(r)

        val screenHeight: Int = activity.window.decorView.rootView.height
        val navBarHeight = NavBarUtils.getNavBarHeight(activity)

        // Keyboard height is the root view height minus the visible frame's bottom minus the
        // navigation bar. For example, 2000 − 1200 − 100 = 700, so the button moves up by 700 px.
        val keyboardHeight = screenHeight - r.bottom - navBarHeight

        // A zero or negative result means no keyboard is showing, so the button returns to its
        // resting position.
        val translationY: Float = if (keyboardHeight > 0) -keyboardHeight.toFloat() else 0F

        val rectStr = r.toShortString()
        SdkLogger.logWithTag(
            "Keyboard Size",
            "软键盘高度 Size: $keyboardHeight , r = $rectStr , screenHeight = $screenHeight , 底部导航栏高度=$navBarHeight , sbtn_commit.translationY = ${activity.sbtn_commit.translationY} , translationY = $translationY"
        )

        activity.sbtn_commit.translationY = translationY

    }
}
