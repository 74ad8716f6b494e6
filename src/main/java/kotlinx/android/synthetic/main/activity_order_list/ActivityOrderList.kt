package kotlinx.android.synthetic.main.activity_order_list

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrofen.spcar.app.R

val Activity.mTvStatus: TextView get() = findViewById(R.id.mTvStatus)
val Activity.mTvMonth: TextView get() = findViewById(R.id.mTvMonth)
val Activity.tv_none_data: TextView get() = findViewById(R.id.tv_none_data)
val Activity.tv_none_data_handle: TextView get() = findViewById(R.id.tv_none_data_handle)
val Activity.mRlMonth: RelativeLayout get() = findViewById(R.id.mRlMonth)
val Activity.mRlStatus: RelativeLayout get() = findViewById(R.id.mRlStatus)
val Activity.mIvMonth: ImageView get() = findViewById(R.id.mIvMonth)
val Activity.mIvStatus: ImageView get() = findViewById(R.id.mIvStatus)
val Activity.mClOrderList: View get() = findViewById(R.id.mClOrderList)
val Activity.include_none_data: View get() = findViewById(R.id.include_none_data)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
