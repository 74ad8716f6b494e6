package kotlinx.android.synthetic.main.activity_bind_card

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R

val Activity.tv_user: TextView get() = findViewById(R.id.tv_user)
val Activity.et_card_num: EditText get() = findViewById(R.id.et_card_num)
val Activity.tv_card_num_error: TextView get() = findViewById(R.id.tv_card_num_error)
val Activity.tv_tips1_no_fee: TextView get() = findViewById(R.id.tv_tips1_no_fee)
val Activity.sbtn_commit: ShadowButton get() = findViewById(R.id.sbtn_commit)
