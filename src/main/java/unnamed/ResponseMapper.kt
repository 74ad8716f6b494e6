/*
 * A result that is not an IResponse, or one that reports success, passes through. A failed
 * IResponse becomes an error Flowable carrying a BusinessException with its server code, message
 * and the response itself.
 */
package unnamed

import com.ixdevan.app.IResponse
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * 通用请求结果转换
 */
class ResponseMapper<T:Any, R:Any>: Function<T, Flowable<T>> {
    companion object {
        @JvmField
        val instance = ResponseMapper<Any, Any>()
    }
   override fun apply(res: T): Flowable<T> {
       return if(res is IResponse){
           if(res.isSuccess()){
               RxTransformers.toFlowable(res)
           }else{
               Flowable.error(BusinessException(res.getServerCode(), res.getServerMessage(),res))
           }
       }else{
           RxTransformers.toFlowable(res)
       }
   }
}
