/*
 * One place that supplies the Android main-thread scheduler for observeOn calls.
 */
package app.common.rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

object SchedulerHolder {

    fun mainScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
