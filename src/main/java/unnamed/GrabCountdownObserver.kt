package unnamed

import com.evtarix.base.driver.base.grab.GrabOrderPresenter
import io.reactivex.functions.Consumer

@Suppress("MemberVisibilityCanBePrivate")
class GrabCountdownObserver<T>(
    val presenter: GrabOrderPresenter,
    val grabId: Int,
    val grabTotalSeconds: Int
) : Consumer<Long> {
    override fun accept(t: Long) {
        // Reports the seconds left for this grab; t is the elapsed count.
        presenter.notifyResult(grabId, grabTotalSeconds - t.toInt())
    }
}
