package kotlinx.android.synthetic.main.activity_user_info

import android.app.Activity
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.view.UserInfoItemView

val Activity.driverName: UserInfoItemView get() = findViewById(R.id.driverName)
val Activity.driverAppPhone: UserInfoItemView get() = findViewById(R.id.driverAppPhone)
val Activity.driverMirrorPhone: UserInfoItemView get() = findViewById(R.id.driverMirrorPhone)
val Activity.driverLicense: UserInfoItemView get() = findViewById(R.id.driverLicense)
val Activity.driverCompany: UserInfoItemView get() = findViewById(R.id.driverCompany)
val Activity.driverCity: UserInfoItemView get() = findViewById(R.id.driverCity)
val Activity.driverPlate: UserInfoItemView get() = findViewById(R.id.driverPlate)
val Activity.driverVehicleLicense: UserInfoItemView get() = findViewById(R.id.driverVehicleLicense)
val Activity.driverCarInfo: UserInfoItemView get() = findViewById(R.id.driverCarInfo)
val Activity.driverCarModel: UserInfoItemView get() = findViewById(R.id.driverCarModel)
