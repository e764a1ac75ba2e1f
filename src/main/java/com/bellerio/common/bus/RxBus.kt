/*
 * Process-wide event bus on a serialized PublishSubject, so several threads may post; subscribers
 * only receive events posted after they subscribe, on the posting thread.
 */
package com.bellerio.common.bus

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject

class RxEvent(val action: String)

class RxBus private constructor() {

    private val subject = PublishSubject.create<RxEvent>().toSerialized()

    fun subscribe(consumer: Consumer<RxEvent>): Disposable = subject.subscribe(consumer)

    fun post(event: RxEvent) = subject.onNext(event)

    fun post(action: String) = post(RxEvent(action))

    companion object {
        @JvmStatic
        val instance = RxBus()
    }
}
