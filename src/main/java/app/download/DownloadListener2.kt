package app.download

/**
 * Download callbacks. onProgress receives a percentage, not a byte count.
 */
interface DownloadListener2 {
    /**
     * 下载成功
     */
    fun onSuccess()

    /**
     * @param msg 失败信息
     */
    fun onFailure(msg: String)

    /**
     * @param totalSize 文件总大小
     */
    fun onContentLength(totalSize: Long)

    /**
     * @param currentLength 下载进度百分比
     */
    fun onProgress(currentLength: Int)
}
