package kotlinx.android.synthetic.main.activity_notice_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.torrofen.spcar.app.R

val Activity.iv_notice_detail_back: ImageView get() = findViewById(R.id.iv_notice_detail_back)
val Activity.tv_notice_detail_title: TextView get() = findViewById(R.id.tv_notice_detail_title)
val Activity.notice_detail_time: TextView get() = findViewById(R.id.notice_detail_time)
val Activity.notice_detail_content: TextView get() = findViewById(R.id.notice_detail_content)
