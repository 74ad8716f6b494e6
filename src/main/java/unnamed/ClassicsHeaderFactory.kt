/*
 * Singleton header creator for SmartRefreshLayout: each call builds a new ClassicsHeader from the
 * given context and does not use the layout argument.
 */
package unnamed

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

object ClassicsHeaderFactory : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): ClassicsHeader {
        return ClassicsHeader(context)
    }
}
