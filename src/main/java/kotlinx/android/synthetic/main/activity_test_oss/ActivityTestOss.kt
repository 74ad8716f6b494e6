package kotlinx.android.synthetic.main.activity_test_oss

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import com.torrofen.spcar.app.R

val Activity.btn_choose: Button get() = findViewById(R.id.btn_choose)
val Activity.btn_upload: Button get() = findViewById(R.id.btn_upload)
val Activity.btn_download: Button get() = findViewById(R.id.btn_download)
val Activity.iv_image: ImageView get() = findViewById(R.id.iv_image)
