/*
 * Supplies the refresh layout with a classic load-more footer. One shared creator is made when the
 * companion object is initialized.
 */
package unnamed

import android.content.Context

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

// 伴生对象实现了饿汉式单例
class ClassicsFooterCreator : DefaultRefreshFooterCreator  {
    companion object{
        val instance = ClassicsFooterCreator()
    }
    
    // 实现FooterCreator中的接口
    override fun createRefreshFooter(
        context: Context,
        layout: RefreshLayout
    ): ClassicsFooter {
        // Each call returns a new footer set to the Translate spinner style; only the creator
        // itself is reused.
        return ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
    }
}
