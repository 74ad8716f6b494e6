package kotlinx.android.synthetic.main.activity_wallet

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtarix.base.common.widget.DZRefreshLayout
import com.torrofen.spcar.app.R

val Activity.dzRefreshLayout: DZRefreshLayout get() = findViewById(R.id.dzRefreshLayout)
val Activity.tv_wallet_amout_availableprice: TextView get() = findViewById(R.id.tv_wallet_amout_availableprice)
val Activity.tv_wallet_amout_comingprice: TextView get() = findViewById(R.id.tv_wallet_amout_comingprice)
val Activity.tv_wallet_withdraw: TextView get() = findViewById(R.id.tv_wallet_withdraw)
val Activity.rl_bankCard: RelativeLayout get() = findViewById(R.id.rl_bankCard)
val Activity.tv_wallet_bankName: TextView get() = findViewById(R.id.tv_wallet_bankName)
val Activity.tv_bank_num: TextView get() = findViewById(R.id.tv_bank_num)
val Activity.tv_more: TextView get() = findViewById(R.id.tv_more)
val Activity.include_none_data: LinearLayout get() = findViewById(R.id.include_none_data)
val Activity.tv_wallet_none_data: TextView get() = findViewById(R.id.tv_wallet_none_data)
val Activity.tv_wallet_none_data_handle: TextView get() = findViewById(R.id.tv_wallet_none_data_handle)
val Activity.include_wallet_net_error: LinearLayout get() = findViewById(R.id.include_wallet_net_error)
val Activity.tv_wallet_net_again_load: TextView get() = findViewById(R.id.tv_wallet_net_again_load)
val Activity.include_wallet_sys_error: LinearLayout get() = findViewById(R.id.include_wallet_sys_error)
val Activity.tv_wallet_sys_again_load: TextView get() = findViewById(R.id.tv_wallet_sys_again_load)
