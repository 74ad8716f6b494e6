package unnamed

import android.content.Context
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * Every refresh layout gets a plain ClassicsHeader.
 */
object ClassicsHeaderFactory : HeaderCreator {
    override fun createHeader(context: Context, layout: RefreshContainer): ClassicsHeader {
        return ClassicsHeader(context)
    }
}
