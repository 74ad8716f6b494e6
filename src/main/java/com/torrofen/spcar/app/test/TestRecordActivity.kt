/*
 * Test screen for recording. It binds tvInfo and gives the start and stop buttons listeners that
 * receive this activity, along with its info string and its own MediaRecordHelper.
 */
package com.torrofen.spcar.app.test

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import unnamed.MediaRecordHelper
import unnamed.RecordClickListener
import unnamed.TestRecordClickListener

class TestRecordActivity : AppCompatActivity() {
    var info = ""
    /**
     * Assigned in onCreate, so reading it any earlier throws.
     */
    lateinit var tvInfo: TextView
    /**
     * This is a separate instance from the one ProdAppService holds.
     */
    val recorder = MediaRecordHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_record)
        tvInfo = findViewById(R.id.tvInfo)
        findViewById<Button>(R.id.btnStartRecord).setOnClickListener(RecordClickListener(this))

        findViewById<Button>(R.id.btnStopRecord).setOnClickListener(TestRecordClickListener(this))

        LogAutoHelper.onActivityCreate(this)
    }
}
