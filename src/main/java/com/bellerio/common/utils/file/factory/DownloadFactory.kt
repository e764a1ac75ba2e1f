/*
 * Downloads a URL to a file with the shared OkHttpClient, so the token header goes along. The
 * blocking copy runs on the io scheduler and emits a percentage after each buffer;
 * distinctUntilChanged drops repeated values before they reach the main thread. A non-2xx response
 * throws inside create and reaches onError.
 */
package com.bellerio.common.utils.file.factory

import app.common.download.DownloadCallback
import app.common.rx.SchedulerHolder
import com.bellerio.common.http.ApiClient
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.Request
import java.io.File
import java.io.IOException

object DownloadFactory {

    /** 回调均在主线程 */
    fun download(url: String, dir: String, fileName: String, callback: DownloadCallback) {
        val file = File(dir, fileName)
        Observable.create<Int> { emitter ->
            ApiClient.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body!!
                // Creates the target directory first; outputStream then creates or truncates the
                // file.
                file.parentFile!!.mkdirs()
                file.outputStream().use { output ->
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var read = input.read(buffer)
                    while (read >= 0) {
                        output.write(buffer, 0, read)
                        done += read
                        // Percent is bytes so far times 100 over the content length: 4,096 of
                        // 16,384 bytes gives 25.
                        emitter.onNext((done * 100 / body.contentLength()).toInt())
                        read = input.read(buffer)
                    }
                }
            }
            emitter.onComplete()
        }.distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerHolder.mainScheduler())
            .doOnSubscribe { callback.onStart() }
            .subscribe(
                { callback.onProgress(it) },
                { callback.onError(it); callback.onComplete() },
                { callback.onSuccess(file.absolutePath); callback.onComplete() }
            )
    }

    @JvmStatic
    fun getInstance() = this
}
