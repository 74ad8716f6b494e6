/*
 * Collects free-text feedback and submits it. A text-change listener on the CountEditText keeps
 * canComit and the submit button's enabled state matched to whether the trimmed text is non-empty.
 * A click submits only while canComit is true. The untrimmed text goes to
 * ApiService.submitFeedback, and the result is reported to FeedbackSubscriber.
 */
package com.torrofen.spcar.app.module.center.basic.view

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.evtarix.base.driver.widget.CountEditText
import com.evtarix.base.driver.widget.ShadowButton
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity
import unnamed.ApiService
import unnamed.FeedbackSubscriber
import unnamed.KeyboardHelper
import unnamed.RxTransformers
import unnamed.ServiceLocator

class UserFeedBackActivity : BaseTitleBarActivity() {
    /**
     * Starts false, so a click before any typing does nothing.
     */
    var canComit = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHeaderCenterTitle(getString(R.string.title_feed_back))
        setContentView(R.layout.activity_feed_back)
        bindListeners()
        // The keyboard is opened on the inner et_input of the counter field. This needs
        // setContentView to have run first so the lookup finds it.
        KeyboardHelper.showKeyboard(findViewById<CountEditText>(R.id.cet_feed_back)
                .findViewById<EditText>(R.id.et_input))
        LogAutoHelper.onActivityCreate(this)
    }

    /**
     * 绑定监听器
     *
     */
    fun bindListeners() {
        findViewById<CountEditText>(R.id.cet_feed_back).applyDefaultFilters()
        // Whitespace-only input counts as empty. For example, "  " trims to "", which sets
        // canComit false and disables the button.
        findViewById<CountEditText>(R.id.cet_feed_back)
                .onTextChangedListener = {
                    canComit = !TextUtils.isEmpty(findViewById<CountEditText>(R.id.cet_feed_back).text.trim())
                    findViewById<ShadowButton>(R.id.sbtn_comit_feed_back)
                            .isEnabled = canComit
                }

        // 点击提交反馈
        findViewById<ShadowButton>(R.id.sbtn_comit_feed_back)
                .setOnClickListener {
                    // Checks canComit on every click in addition to the button's enabled state, so
                    // empty or blank text is never sent.
                    if (canComit) {
                        submitFeedBack()
                    }
                }
    }


    /**
     * 提交反馈
     */
    fun submitFeedBack() {
        // This activity is passed as both of the subscriber's first two arguments. The stream is
        // converted with as(createViewModel()) before subscribing.
        val subscriber = FeedbackSubscriber(this, this, true, true)
        ServiceLocator.getService(ApiService::class.java)
                .submitFeedback(findViewById<CountEditText>(R.id.cet_feed_back).text)
                .compose(RxTransformers.identityTransformer())
                .compose(RxTransformers.emptyTransformer())
                .`as`(createViewModel())
                .subscribe(subscriber)
    }
}
