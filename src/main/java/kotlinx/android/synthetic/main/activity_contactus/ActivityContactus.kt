package kotlinx.android.synthetic.main.activity_contactus

import android.app.Activity
import android.widget.TextView
import com.torrofen.spcar.app.R

val Activity.tv_phone: TextView get() = findViewById(R.id.tv_phone)
