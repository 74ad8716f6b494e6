/*
 * Wraps an inflated EditText and two clickable areas, and hands this view to each helper listener.
 * The costs property stores its value in costsValue and also writes it into the edit text.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.torrofen.spcar.app.R
import unnamed.CostsAddClickListener
import unnamed.CostsDecrementListener
import unnamed.CostsTextWatcher

class CostsItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    lateinit var etCosts: EditText

    /**
     * Writing this field directly leaves the edit text as it is; only the costs setter updates
     * both.
     */
    var costsValue: Int = 0

    var costs: Int
        get() = costsValue
        set(value) {
            costsValue = value
            // Zero clears the field, so 0 is shown as empty text and 25 as "25".
            etCosts.setText(if (value == 0) "" else value.toString())
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_costs_item, this, true)
        etCosts = findViewById<View>(R.id.et_costs) as EditText
        etCosts.addTextChangedListener(CostsTextWatcher(this))

        findViewById<RelativeLayout>(R.id.rl_sub).setOnClickListener(CostsDecrementListener(this))
        findViewById<RelativeLayout>(R.id.rl_add).setOnClickListener(CostsAddClickListener(this))
        // This runs after the watcher is attached, so the watcher sees this initial text. It
        // bypasses the setter and therefore shows "0" instead of an empty field.
        etCosts.setText(costs.toString())
    }

    fun setHint(hint: String) {
        etCosts.hint = hint
    }
}
