/*
 * Styles the matched parts of a TextView's text at full opacity and without underline.
 */
package unnamed

import android.widget.TextView
import java.util.regex.Pattern

object TextPatternStyler {
    /**
     * 设置正则表达式匹配部分的样式
     */
    fun styleText(textview: TextView, style: Int) {
        //正则表达式
        val pattern = Pattern.compile("(/.*)")
        //设置字体变化
        val rule = StyleRule(pattern)
                .setStyle(style)
                .setAlpha(1f)
                .setUnderlined(false)
        //使用
        val txtB = TextStyler.on(textview)
        txtB.addRule(rule)
        txtB.build()
    }
}
