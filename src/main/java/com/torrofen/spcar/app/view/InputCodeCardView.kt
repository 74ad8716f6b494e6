/*
 * Card for entering a verification code. It inflates its layout and enables the commit button only
 * while the code view holds exactly four characters. Resend and commit clicks go to
 * onCodeViewClickListener. A resend click also restarts a one-second countdown ticker whose ticks
 * go to a CodeCountdownConsumer built around this view. countdownDisposable holds the running
 * ticker, and each new start disposes the previous one first.
 */
package com.torrofen.spcar.app.view

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torrofen.spcar.app.R
import java.util.concurrent.TimeUnit
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import unnamed.CodeCountdownConsumer

class InputCodeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), View.OnClickListener {
    private var countdownDisposable: Disposable? = null
    var onCodeViewClickListener: OnCodeViewClickListener? = null
    /**
     * Length of the last countdown started. restartCountdown falls back to 60 when this is zero or
     * negative.
     */
    var countdownSeconds = 60L

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_input_code_card_view, this)

        val againView: TextView = findViewById(R.id.tv_get_code_again)
        againView.setOnClickListener(this)

        val commitView: TextView = findViewById(R.id.tv_code_commit)
        commitView.setOnClickListener(this)

        val codeView: CodeView = findViewById(R.id.code_view)
        codeView.onCodeChangeListener = CodeView.OnCodeChangeListener { code ->
            if (code.length == 4) {
                commitView.isEnabled = true
            } else {
                commitView.isEnabled = false

            }
        }
    }

    private fun getInputCode(): String {
        val codeView: CodeView = findViewById(R.id.code_view)
        return codeView.inputCode
    }

    fun setTipsText(tipsText: String) {
        val tvLoginTips: TextView = findViewById(R.id.tvLoginTips)
        tvLoginTips.text = tipsText
    }

    fun startCountdown(seconds: Long) {
        cancelCountdown()
        countdownSeconds = seconds
        // Emits 1 through countdownSeconds on the main thread, the first at once and then one per
        // second. A value of 60 gives 60 ticks, the last about 59 seconds after the start. A count
        // of 0 completes without any ticks.
        countdownDisposable = Flowable.intervalRange(1L, countdownSeconds, 0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(CodeCountdownConsumer(this))
    }

    fun restartCountdown() {
        startCountdown(if (countdownSeconds <= 0L) 60L else countdownSeconds)
    }

    fun cancelCountdown() {
        countdownDisposable?.dispose()
    }

    fun clearCode() {
        val codeView: CodeView = findViewById(R.id.code_view)
        codeView.resetInput()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_get_code_again -> {
                onCodeViewClickListener?.onResend()
                // Runs after the listener is notified and reuses the previous countdown length.
                restartCountdown()
            }
            R.id.tv_code_commit -> {
                onCodeViewClickListener?.onCommit(getInputCode())
            }
        }
    }

    interface OnCodeViewClickListener {
        fun onResend()

        fun onCommit(code: String)
    }
}
