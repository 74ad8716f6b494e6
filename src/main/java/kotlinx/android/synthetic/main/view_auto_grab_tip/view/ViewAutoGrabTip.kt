package kotlinx.android.synthetic.main.view_auto_grab_tip.view

import android.view.View
import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R

val View.btn_open_auto_grab: ShadowButton get() = findViewById(R.id.btn_open_auto_grab)
