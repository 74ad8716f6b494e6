package unnamed

import com.torrofen.spcar.app.view.DZLineButton

/**
 * Redraws the button's content once it runs (posted after construction).
 */
class ContentRefresher(private val button: DZLineButton) : Runnable {
    override fun run() {
        button.refreshContent()
    }
}
