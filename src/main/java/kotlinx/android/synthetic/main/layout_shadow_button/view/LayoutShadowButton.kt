package kotlinx.android.synthetic.main.layout_shadow_button.view

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.torrofen.spcar.app.R

val View.mBtnContainer: FrameLayout get() = findViewById(R.id.mBtnContainer)
val View.mBtn: Button get() = findViewById(R.id.mBtn)
