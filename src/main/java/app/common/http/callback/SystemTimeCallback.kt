/*
 * Observer for ApiResponse streams that sends server failures and transport errors to one onError
 * hook.
 */
package app.common.http.callback

import com.bellerio.common.http.repository.ApiResponse
import io.reactivex.rxjava3.observers.DisposableObserver

/** code 200 时 onSuccess(data)，否则 onError */
open class SystemTimeCallback<T : Any> : DisposableObserver<ApiResponse<T>>() {

    open fun onError(throwable: Throwable?, message: String?) {}

    open fun onSuccess(model: T?) {}

    override fun onNext(response: ApiResponse<T>) {
        // A non-200 code passes a null throwable, so a handler can tell a server failure from a
        // transport error.
        if (response.code == 200) onSuccess(response.data) else onError(null, response.msg)
    }

    override fun onError(e: Throwable) = onError(e, e.message)

    override fun onComplete() {}
}
