package com.evtarix.base.common.widget.selectdialog.bean

/**
 * A row of a select dialog: the text shown and whether it is selected.
 */
open class SelectBean(var contentShow: String, var isSelected: Boolean)
