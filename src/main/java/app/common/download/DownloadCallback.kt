/*
 * Progress hooks for a download; onComplete follows whichever of onSuccess or onError ends it.
 */
package app.common.download

interface DownloadCallback {

    fun onStart()

    fun onProgress(progress: Int)

    fun onSuccess(filePath: String)

    fun onError(throwable: Throwable)

    /** 成功或失败之后 */
    fun onComplete()
}
