/*
 * Shows one notice's title, time and content, which the companion start method passes in as intent
 * extras. onCreate reads the three strings back, using an empty string for any missing extra, and
 * formats the time through DateFormatter. It hides the base title bar and uses the layout's own
 * back icon, which finishes the activity.
 */
package com.torrofen.spcar.app.module.message.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity

import kotlinx.android.synthetic.main.activity_notice_detail.*

import unnamed.DateFormatter
import unnamed.setOnSimpleClickListener

/**
 * 通知详情
 */
class MessageNoticeDetailActivity : BaseTitleBarActivity() {




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_detail)
        var title = ""
        var time = ""
        var content = ""
        intent.extras?.let {
            title = it.getString(EXTRA_TITLE, "")
            time = it.getString(EXTRA_TIME, "")
            content = it.getString(EXTRA_CONTENT, "")
        }
        setEnableTitleBar(false)
        tv_notice_detail_title.text = title
        // The raw time string from the extras goes to DateFormatter.formatterAuto unchanged, so
        // how an empty or malformed value appears depends on that formatter.
        notice_detail_time.text = DateFormatter.formatterAuto(time, DateFormatter.FORMAT_MMDDHHMM_CN_EL)
        notice_detail_content.text = content

        iv_notice_detail_back.setOnSimpleClickListener { _ ->
            finish()
        }
        LogAutoHelper.onActivityCreate(this)
    }

    companion object {
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_TIME = "EXTRA_TIME"
        private const val EXTRA_CONTENT = "EXTRA_CONTENT"

        /**
         * Builds the intent with the private extra keys that onCreate reads, so callers outside
         * this class set up the screen through this method. It then starts the activity from the
         * given context.
         */
        fun start(context: Context, title: String, time: String, content: String) {
            val intent = Intent(context, MessageNoticeDetailActivity::class.java)
            val bundle: Bundle = Bundle().apply {
                putString(EXTRA_TITLE, title)
                putString(EXTRA_TIME, time)
                putString(EXTRA_CONTENT, content)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }


    }
}
