/*
 * Int callback that stores the value in the shared currentSelection holder. It then has
 * OrderDialogHelper update the submit button from both the current and the other selection. The
 * IntRef holders are shared with their creator, so writes made here are visible there.
 */
package unnamed

import com.evtarix.base.driver.widget.ShadowButton
import kotlin.jvm.internal.Ref.IntRef

internal class SelectionHandler internal constructor(
    private val receiver: OrderDialogHelper,
    private val currentSelection: IntRef,
    private val otherSelection: IntRef,
    private val submitButton: ShadowButton
) : Function1<Int, Unit> {


    fun applySelection(value: Int) {
        currentSelection.element = value
        receiver.updateCancelButton(currentSelection.element, otherSelection.element, submitButton)
    }

    /**
     * invoke delegates, so this object can be passed wherever an (Int) -> Unit is expected.
     */
    override fun invoke(p1: Int) {
        applySelection(p1)
    }
}
