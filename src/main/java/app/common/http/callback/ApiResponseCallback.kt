/*
 * Folds an Observable's item or error into a single onResult(response, throwable) call;
 * subscribeResult observes on the main thread and returns the Disposable for cancelling.
 */
package app.common.http.callback

import app.common.rx.SchedulerHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver

open class ApiResponseCallback<T : Any> : DisposableObserver<T>() {

    open fun onResult(response: T?, throwable: Throwable?) {}

    override fun onNext(t: T) = onResult(t, null)

    override fun onError(e: Throwable) = onResult(null, e)

    /**
     * Completion is ignored, so a source that completes without an item never reaches onResult.
     */
    override fun onComplete() {}
}

/** 在主线程得到请求结果 */
fun <T : Any> Observable<T>.subscribeResult(result: (T?, Throwable?) -> Unit): Disposable =
    observeOn(SchedulerHolder.mainScheduler()).subscribeWith(object : ApiResponseCallback<T>() {
        override fun onResult(response: T?, throwable: Throwable?) = result(response, throwable)
    })
