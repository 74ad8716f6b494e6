/*
 * Updates the container's selected ids when a tag toggles, then refreshes the display and notifies
 * the container's listener with the selected tags.
 */
package unnamed

import android.view.View
import com.torrofen.spcar.app.view.FilterTagContainer
import com.torrofen.spcar.app.view.TagButton

class TagClickListener(private val container: FilterTagContainer) : TagButton.OnTagClickListener {

    override fun onTagClick(v: View, id: Int, selected: Boolean) {
        if (selected) {
            // In single-select mode a new selection replaces the old ones. The ids are kept
            // sorted, so selecting 2 then 1 gives [1, 2].
            if (container.singleSelect) {
                container.selectedIds.clear()
            }
            container.selectedIds.add(id)
        } else {
            container.selectedIds.remove(id)
        }
        container.selectedIds.sort()
        container.refreshSelection()
        container.listener?.onSelected(container.getSelectedTags())
    }
}
