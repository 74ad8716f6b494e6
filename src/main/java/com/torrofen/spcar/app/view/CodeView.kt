/*
 * A four-box input for a verification code, one EditText per character, wired into a chain. Each
 * box gets a TextWatcher that reports the joined code to onCodeChangeListener after any change.
 * When a box gets text, the watcher moves focus to the next box. Each box also gets a delete-key
 * listener that clears the box, or moves focus back and clears the previous box when the current
 * one is empty. Focus is moved by toggling focusability, so the chosen box is the one that gets
 * the next key.
 */
package com.torrofen.spcar.app.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.torrofen.spcar.app.R
import unnamed.ViewIds

/**
 *  <p> 4位验证码输入视图
 *
 */
class CodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var onCodeChangeListener: OnCodeChangeListener? = null  //输入值改变监听

    init {
        setupListeners()
    }

    private fun setupListeners() {
        LayoutInflater.from(context).inflate(R.layout.layout_code_view, this, true)
        // Each box is wired with its neighbours. The first box has no previous one and the fourth
        // has no next one, which is why null is passed at those ends.
        var current = findViewById<EditText>(ViewIds.et_number_1)
        var next = findViewById<EditText>(ViewIds.et_number_2)
        var previous: EditText? = null

        //监听 回划事件
        current.setOnKeyListener(DeleteKeyListener(null, current, next))
        current = findViewById(ViewIds.et_number_2)
        previous = findViewById(ViewIds.et_number_1)
        next = findViewById(ViewIds.et_number_3)
        current.setOnKeyListener(DeleteKeyListener(previous, current, next))
        current = findViewById(ViewIds.et_number_3)
        previous = findViewById(ViewIds.et_number_2)
        next = findViewById(ViewIds.et_number_4)
        current.setOnKeyListener(DeleteKeyListener(previous, current, next))
        current = findViewById(ViewIds.et_number_4)
        previous = findViewById(ViewIds.et_number_3)
        current.setOnKeyListener(DeleteKeyListener(previous, current, null))

        //监听 输入状态变化
        current = findViewById(ViewIds.et_number_1)
        next = findViewById(ViewIds.et_number_2)
        current.addTextChangedListener(CodeTextWatcher(current, next))
        current = findViewById(ViewIds.et_number_2)
        next = findViewById(ViewIds.et_number_3)
        current.addTextChangedListener(CodeTextWatcher(current, next))
        current = findViewById(ViewIds.et_number_3)
        next = findViewById(ViewIds.et_number_4)
        current.addTextChangedListener(CodeTextWatcher(current, next))
        current = findViewById(ViewIds.et_number_4)
        current.addTextChangedListener(CodeTextWatcher(current, null))

        //初始化为聚焦为第一个Item
        current = findViewById(ViewIds.et_number_1)
        setEditTextFocus(true, current)
    }

    companion object {

        @JvmStatic
        fun setEditTextFocusOf(view: CodeView,focus: Boolean, editText: EditText?) {
            view.setEditTextFocus(focus, editText)
        }
    }

    /**
     * 获取所有输入框的内容，拼接后并返回
     */
    val inputCode: String
        get() {
            // Empty boxes add nothing, so a partly filled code is shorter than four characters;
            // for example, "1", "2", "" and "" give "12".
            val number1 = findViewById<EditText>(ViewIds.et_number_1).text.toString()
            val number2 = findViewById<EditText>(ViewIds.et_number_2).text.toString()
            val number3 = findViewById<EditText>(ViewIds.et_number_3).text.toString()
            val number4 = findViewById<EditText>(ViewIds.et_number_4).text

            return number1 + number2 + number3 + number4
        }

    /**
     * 设置EditText的焦点
     */
    private fun setEditTextFocus(focus: Boolean, editText: EditText?) {
        // A null box is ignored. Turning focusability off also clears focus, so a box that has
        // been passed over cannot keep input.
        if (editText != null) {
            editText.setFocusable(focus)
            editText.setFocusableInTouchMode(focus)
            if (!focus) editText.clearFocus() else editText.requestFocus()
        }
    }

    fun resetInput() {
        //清空内容
        val et_1 = findViewById<EditText>(ViewIds.et_number_1)
        val et_2 = findViewById<EditText>(ViewIds.et_number_2)
        val et_3 = findViewById<EditText>(ViewIds.et_number_3)
        val et_4 = findViewById<EditText>(ViewIds.et_number_4)

        // Each clear fires that box's CodeTextWatcher, so the listener is called once per box.
        // Since every box is empty, no focus moves happen then.
        clearTexts(et_1, et_2, et_3, et_4)

        //重置焦点
        val current = findViewById<EditText>(ViewIds.et_number_1)
        setEditTextFocus(true, current)
    }

    private fun clearTexts(vararg editTexts: EditText) {
        for (text in editTexts) {
            text.text = Editable.Factory.getInstance().newEditable("")
        }
    }

    /**
     * 监听输入状态变化
     */
    private inner class CodeTextWatcher(private val currentEditText: EditText, private val nextEditText: EditText?) : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        /**
         * The listener fires on every change, deletions included. A focus move only happens when
         * the box ends up non-empty.
         */
        override fun afterTextChanged(editable: Editable) {
            //返回所有输入框的内容
            onCodeChangeListener?.onCodeChanged(inputCode)
            if (editable.isNotEmpty()) {
                // The last box keeps focus after it is filled, since there is no next box to move
                // to.
                if (currentEditText.id == findViewById<EditText>(ViewIds.et_number_4).id) {
                    //若当前是第四个输入框，则显示
                    setEditTextFocusOf(this@CodeView, true, currentEditText)
                } else {
                    //隐藏掉当前的獲得到，而後顯示下一個編輯框并获取Focus
                    setEditTextFocusOf(this@CodeView, false, currentEditText)
                    nextEditText?.let { setEditTextFocusOf(this@CodeView, true, it) }
                }
            }
        }
    }

    /**
     * 设置监听，在输入时将验证码回调回去
     */
    fun interface OnCodeChangeListener {
        fun onCodeChanged(code: String)
    }

    /**
     * 通过监听键盘删除键实现删除按键的焦点移动：
     * 只处理删除键的首次按下事件
     * 当当前EditText中的内容为空时，移动焦点到前一个EditText
     */
    private inner class DeleteKeyListener(private val previousEditText: EditText?, private val currentEditText: EditText, private val nextEditText: EditText?) : View.OnKeyListener {

        /**
         * Only the first press of delete is handled; repeats and other keys return false and get
         * the EditText's default handling. Returning true stops the EditText from also deleting on
         * its own.
         */
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                //将当前的EditText内容设置为空，并把焦点移动至前一个EditText
                if(!TextUtils.isEmpty(currentEditText.text.toString())) {
                    currentEditText.setText("")
                    return true
                }
                // When the current box is already empty, focus moves back and the previous box is
                // cleared as well. For example, with "1", "2" and an empty third box focused,
                // delete leaves the code "1" with the second box focused.
                if (previousEditText != null) {
                    previousEditText.let { setEditTextFocusOf(this@CodeView, false, currentEditText) }
                    setEditTextFocusOf(this@CodeView, true, previousEditText)
                    if(TextUtils.isEmpty(currentEditText.text.toString())) {
                        previousEditText.setText("")
                    }
                }
                // Clearing and then making the next box unfocusable stops input from jumping
                // forward again after moving back.
                currentEditText.setText("")
                nextEditText?.let { setEditTextFocusOf(this@CodeView, false, it) }
                return true
            }
            return false
        }
    }
}
