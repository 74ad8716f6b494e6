package kotlinx.android.synthetic.main.view_notification_marquee.view

import android.view.View
import com.evtarix.base.common.widget.MarqueeView
import com.torrofen.spcar.app.R

val View.mqv_notification: MarqueeView get() = findViewById(R.id.mqv_notification)
