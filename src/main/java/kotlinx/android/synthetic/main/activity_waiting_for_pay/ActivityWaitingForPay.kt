package kotlinx.android.synthetic.main.activity_waiting_for_pay

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.OrderCostView

val Activity.tvOrderTotalPrice: TextView get() = findViewById(R.id.tvOrderTotalPrice)
val Activity.orderPayCostView: OrderCostView get() = findViewById(R.id.orderPayCostView)
val Activity.ivOrderPayStatus: ImageView get() = findViewById(R.id.ivOrderPayStatus)
val Activity.tvOrderPayDesc: TextView get() = findViewById(R.id.tvOrderPayDesc)
val Activity.includeDynamicPrice: View get() = findViewById(R.id.includeDynamicPrice)
val Activity.tvDynamicPrice: TextView get() = findViewById(R.id.tvDynamicPrice)
