/*
 * Holds tag buttons keyed by id and tracks selection in two places: each button's isSelected,
 * which getSelectedTags reads, and the selectedIds list. refreshSelection copies selectedIds onto
 * the buttons. singleSelect and listener are only stored here.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import com.evtarix.base.driver.widget.TagContainer
import unnamed.TagClickListener

class FilterTagContainer @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : TagContainer(context, attrs, defStyle) {

    val selectedIds = arrayListOf<Int>()
    private val tagButtons = hashMapOf<Int, TagButton>()
    var singleSelect: Boolean = false
    var listener: OnSelectedListener? = null

    interface OnSelectedListener {
        fun onSelected(names: HashMap<Int, String>)
    }

    /**
     * Reads the buttons' own state, so changes made to selectedIds show up here only after
     * refreshSelection.
     */
    fun getSelectedTags(): HashMap<Int, String> {
        return HashMap<Int, String>().also { map ->
            tagButtons.forEach {
                if (it.value.isSelected) {
                    map[it.key] = it.value.name
                }
            }
        }
    }


    fun setIsSingleSelect(select: Boolean) {
        this.singleSelect = select
    }

    fun setOnSelectedListener(listener: OnSelectedListener) {
        this.listener = listener
    }

    fun addTag(context: Context, name: String, id: Int, selected: Boolean, type: String) {
        val tagButton = TagButton(context, name, id)
        tagButton.setType(type)
        tagButton.isSelected = selected
        // A repeated id replaces this map entry, while the earlier button remains a child view,
        // and selectedIds can then hold the id twice.
        this.tagButtons[id] = tagButton
        if (selected) {
            selectedIds.add(id)
        }
        tagButton.setOnClickListener(TagClickListener(this))
        this.addView(tagButton)
    }


    fun refreshSelection() {
        tagButtons.forEach {
            it.value.isSelected = selectedIds.contains(it.key)
        }
    }
}
