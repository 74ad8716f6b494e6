package kotlinx.android.synthetic.main.activity_setting

import android.app.Activity
import android.widget.TextView
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.CommonNextView

val Activity.setting_connect_us: CommonNextView get() = findViewById(R.id.setting_connect_us)
val Activity.setting_service_contract: CommonNextView get() = findViewById(R.id.setting_service_contract)
val Activity.setting_version_updat: CommonNextView get() = findViewById(R.id.setting_version_updat)
val Activity.setting_about_us: CommonNextView get() = findViewById(R.id.setting_about_us)
val Activity.setting_more: CommonNextView get() = findViewById(R.id.setting_more)
val Activity.setting_exit: TextView get() = findViewById(R.id.setting_exit)
