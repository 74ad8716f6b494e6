package kotlinx.android.synthetic.main.activity_withdraw

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.evtarix.base.driver.widget.ShadowButton
import com.torrofen.spcar.app.R

val Activity.imgv_banc_icon: ImageView get() = findViewById(R.id.imgv_banc_icon)
val Activity.tv_bank_name: TextView get() = findViewById(R.id.tv_bank_name)
val Activity.tv_bank_num: TextView get() = findViewById(R.id.tv_bank_num)
val Activity.tv_can_withdraw_money_tips: TextView get() = findViewById(R.id.tv_can_withdraw_money_tips)
val Activity.tv_can_withdraw_money: TextView get() = findViewById(R.id.tv_can_withdraw_money)
val Activity.tv_withdraw_fee: TextView get() = findViewById(R.id.tv_withdraw_fee)
val Activity.sbtn_next: ShadowButton get() = findViewById(R.id.sbtn_next)
