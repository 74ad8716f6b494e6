/*
 * A RelativeLayout that inflates a scan animation and a count label into itself, then forwards
 * start, stop and count calls to them.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdevan.views.ScanView
import com.torrofen.spcar.app.R

class WaitCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var tvCountNum: TextView
    private var scanView: ScanView
    init {
        // With attachToRoot true, inflate returns this layout, so the lookups below search the
        // attached children.
        val itemView = LayoutInflater.from(context).inflate(R.layout.view_grab_scan_view, this, true)
        tvCountNum = itemView.findViewById(R.id.tv_count_num)
        scanView = itemView.findViewById(R.id.sv_scan_view)
    }
    fun startScan(){
        scanView.startScan()
    }
    fun stopScan(){
        scanView.stopScan()
    }
    /**
     * Shows the number as plain digits, e.g. 5 becomes "5".
     */
    fun setCountNum(num:Int){
        tvCountNum.text = num.toString()
    }
}
