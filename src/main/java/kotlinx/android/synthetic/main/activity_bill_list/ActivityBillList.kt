package kotlinx.android.synthetic.main.activity_bill_list

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torrofen.spcar.app.R

val Activity.mRlMonth: RelativeLayout get() = findViewById(R.id.mRlMonth)
val Activity.mTvMonth: TextView get() = findViewById(R.id.mTvMonth)
val Activity.mIvMonth: ImageView get() = findViewById(R.id.mIvMonth)
val Activity.mRlStatus: RelativeLayout get() = findViewById(R.id.mRlStatus)
val Activity.mTvStatus: TextView get() = findViewById(R.id.mTvStatus)
val Activity.mIvStatus: ImageView get() = findViewById(R.id.mIvStatus)
val Activity.mClOrderList: FrameLayout get() = findViewById(R.id.mClOrderList)
val Activity.include_none_data: LinearLayout get() = findViewById(R.id.include_none_data)
val Activity.tv_none_data: TextView get() = findViewById(R.id.tv_none_data)
val Activity.tv_none_data_handle: TextView get() = findViewById(R.id.tv_none_data_handle)
