/*
 * Takes the result of a permission request and, only when it is granted, starts a direct call to
 * the stored phone number.
 */
package unnamed

import io.reactivex.functions.Consumer
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

// 权限通过后拨打电话
class CallPhoneCallback<T>(
    private val phone:String,
    private val activity:FragmentActivity) :Consumer<Boolean>
{
    override fun accept(t: Boolean) {
        // A denied result does nothing: no call and no message.
        if (t) {
            // 发送Action.CALL请求 注意需要权限
            val intent = Intent(Intent.ACTION_CALL)
            // 设置Data数据
            intent.data = Uri.parse("tel:" + phone)
            activity.startActivity(intent)
        }
    }
}
