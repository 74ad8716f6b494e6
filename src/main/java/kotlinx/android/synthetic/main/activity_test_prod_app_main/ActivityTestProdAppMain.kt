package kotlinx.android.synthetic.main.activity_test_prod_app_main

import android.app.Activity
import android.widget.Button
import com.torrofen.spcar.app.R

val Activity.btn_1: Button get() = findViewById(R.id.btn_1)
