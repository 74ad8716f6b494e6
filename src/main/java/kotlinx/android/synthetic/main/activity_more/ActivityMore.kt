package kotlinx.android.synthetic.main.activity_more

import android.app.Activity
import android.widget.TextView
import com.torrofen.spcar.app.R

val Activity.more_unsubscribe: TextView get() = findViewById(R.id.more_unsubscribe)
