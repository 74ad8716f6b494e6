/*
 * Card for entering a mobile number. A PhoneInputWatcher built around this view is attached to the
 * phone field, and the agreement link opens the user agreement through AppNavigator. The submit
 * button checks the number before passing it to onPhoneViewClickListener.
 */
package com.torrofen.spcar.app.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.torrofen.spcar.app.R
import unnamed.AppNavigator
import unnamed.PhoneFormatter
import unnamed.PhoneInputWatcher
import unnamed.showShortToast

class InputPhoneCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    View.OnClickListener {
    var onPhoneViewClickListener: OnPhoneViewClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_input_phone_card_view, this)

        val submitView: TextView = findViewById(R.id.tv_phone_commit)
        submitView.setOnClickListener(this)

        val agreeView: TextView = findViewById(R.id.tv_agreement)
        agreeView.setOnClickListener(this)

        val phoneView: EditText = findViewById(R.id.et_phone)
        phoneView.addTextChangedListener(PhoneInputWatcher(this))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_phone_commit -> {
                val phoneView: EditText = findViewById(R.id.et_phone)
                // Spaces are removed only for the validity check. A valid number goes to the
                // listener exactly as typed, spaces included.
                val num = phoneView.text.toString().replace(" ", "")
                // An invalid number shows a short toast instead. This needs the view's context to
                // be an Activity, because any other context fails the cast.
                if (PhoneFormatter.isValidMobile(num)) {
                    onPhoneViewClickListener?.onPhoneSubmit(phoneView.text.toString())
                } else {
                    (context as Activity).showShortToast("手机号格式有误，请重新输入")
                }
            }
            R.id.tv_agreement -> {
                AppNavigator.openUserAgreement(context)
            }
        }
    }

    interface OnPhoneViewClickListener {
        fun onPhoneSubmit(phoneNum: String)
    }
}
