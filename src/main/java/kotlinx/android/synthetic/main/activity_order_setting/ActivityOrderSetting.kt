package kotlinx.android.synthetic.main.activity_order_setting

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torrofen.spcar.app.R

val Activity.iv_down_grab_check: ImageView get() = findViewById(R.id.iv_down_grab_check)
val Activity.iv_auto_grab_check: ImageView get() = findViewById(R.id.iv_auto_grab_check)
val Activity.cl_down_grab: View get() = findViewById(R.id.cl_down_grab)
val Activity.tv_down_grab_subtitle: TextView get() = findViewById(R.id.tv_down_grab_subtitle)
