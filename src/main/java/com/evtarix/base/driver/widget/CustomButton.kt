/*
 * Open LinearLayout base whose three constructors only forward to LinearLayout and add no
 * behavior; ShadowButton extends it and supplies the rest.
 */
package com.evtarix.base.driver.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class CustomButton: LinearLayout {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)
}
