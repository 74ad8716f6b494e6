package kotlinx.android.synthetic.main.activity_test_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.evtarix.base.common.widget.FixedNestedScrollView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torrofen.spcar.app.R

val Activity.fixedNestedScrollView: FixedNestedScrollView get() = findViewById(R.id.fixedNestedScrollView)
val Activity.recycleView: RecyclerView get() = findViewById(R.id.recycleView)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
