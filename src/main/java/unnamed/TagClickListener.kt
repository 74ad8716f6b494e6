package unnamed

import android.view.View
import com.torrofen.spcar.app.view.FilterTagContainer
import com.torrofen.spcar.app.view.TagButton

class TagClickListener(private val container: FilterTagContainer) : TagButton.OnTagClickListener {

    override fun onTagClick(v: View, id: Int, selected: Boolean) {
        if (selected) {
            // In single-select mode a new selection replaces the previous one.
            if (container.isSingleSelect()) {
                container.getSelectedIds().clear()
            }
            container.getSelectedIds().add(id)
        } else {
            container.getSelectedIds().remove(id)
        }
        // Ids are kept sorted, so the listener gets tags in id order, not click order.
        container.getSelectedIds().sort()
        container.refreshSelection()
        // The listener is notified only after the views reflect the new selection.
        container.getListener()?.onSelected(container.getSelectedTags())
    }
}
