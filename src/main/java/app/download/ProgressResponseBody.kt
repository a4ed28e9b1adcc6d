/*
 * Wraps a ResponseBody so that reading it reports download progress as a percentage. The
 * constructor reports the total length at once. source() inserts a counting ForwardingSource that
 * adds up bytes read and calls onProgress after each chunk.
 */
package app.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class ProgressResponseBody internal constructor(responseBody: ResponseBody, downloadListener: DownloadListener2) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null
    private var responseBody: ResponseBody? = responseBody
    private var listener: DownloadListener2? = downloadListener

    init {
        // contentLength is -1 when the server sends no length.
        downloadListener.onContentLength(responseBody.contentLength())
    }

    override fun contentLength(): Long {
        return responseBody!!.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody?.contentType()
    }

    override fun source(): BufferedSource {
        val raw = responseBody!!.source()
        // Each call builds a fresh wrapper, so the byte count starts at zero.
        bufferedSource = Okio.buffer(wrapSource(raw))
        return bufferedSource!!
    }

    fun wrapSource(source : Source): Source{
        return object : ForwardingSource(source){
            var totalBytes : Long = 0

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead : Long = super.read(sink, byteCount)
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytes += if (bytesRead != -1L) bytesRead else 0
                val length = responseBody!!.contentLength()
                // Progress is skipped at end of stream and when the length is unknown or zero.
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 512*100/2048 = 25, whereas dividing first would give 0.
                if (bytesRead != -1L && length > 0){
                    listener?.onProgress((totalBytes*100/length).toInt())
                }
                return bytesRead
            }
        }
    }

}
