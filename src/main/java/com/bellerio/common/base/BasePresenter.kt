/*
 * Presenter base holding a nullable view and a CompositeDisposable; detachView nulls the view and
 * disposes every added subscription, and the presenter stays usable afterwards.
 */
package com.bellerio.common.base

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

interface BaseView {
    fun hideLoading()
}

open class BasePresenter<V> {

    var view: V? = null

    private val subscriptions = CompositeDisposable()

    fun addSubscription(subscription: Disposable) {
        subscriptions.add(subscription)
    }

    fun detachView() {
        view = null
        subscriptions.clear()
    }
}
