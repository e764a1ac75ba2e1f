package app.common.download

/**
 * 下载回调，均在主线程
 */
interface DownloadCallback {

    fun onStart()

    fun onProgress(progress: Int)

    fun onSuccess(filePath: String)

    fun onError(throwable: Throwable)

    /**
     * 成功或失败之后都会调用
     */
    fun onComplete()
}
