/*
 * Downloads a file over HTTP, writes it to disk, and reports progress and outcome to a
 * DownloadListener2. The constructor builds a Retrofit client. Its OkHttp interceptor wraps each
 * response in ProgressResponseBody, so the listener gets onContentLength and then onProgress while
 * saveStream reads the body. download runs both the request and the file write on the RxJava io
 * scheduler. It then delivers onSuccess or onFailure on the Android main thread.
 */
package app.download

import app.util2.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

class DownloadHelper(listener: DownloadListener2) {
    private val TAG = "DownloadHelper"
    private var retrofit: Retrofit? = null
    /**
     * Used for the connect, read and write timeouts alike.
     */
    private val timeoutSeconds = 30
    private var listener: DownloadListener2? = listener

    init {
        // Absolute URLs passed to download replace this base through @Url; relative ones resolve
        // against it.
        createRetrofit("https://files.example", listener)
    }

    private fun createRetrofit(url: String, listener: DownloadListener2) {
        val client = OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS)
                .addInterceptor(DownloadInterceptor(listener))
                .build()
        val builder = Retrofit.Builder()
        builder.baseUrl(url)
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.client(client)
        retrofit = builder.build()
    }

    /**
     * 下载
     */
    fun download(url: String, file: File) {
        // The request and the map step both run on the io thread. So onContentLength and
        // onProgress reach the listener on that background thread, and only onSuccess and
        // onFailure are switched to the main thread.
        retrofit?.create(DownloadService::class.java)
                ?.downloadFile(url)
                ?.subscribeOn(Schedulers.io())
                ?.map {
                    //在Rx性质中，转换线程由subscribeOn()方法决定
                    val `is` = it.byteStream()
                    //保存流到文件
                    saveStream(`is`, file)
                }?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    listener?.onSuccess()
                }, { e ->
                    Logger.e(TAG, e)
                    // Any error, from the request or from saveStream, is logged and reported with
                    // the same fixed message.
                    listener?.onFailure("下载失败")
                })

    }

    /**
     * 保存文件
     */
    private fun saveStream(`is`: InputStream, file: File){
        if (file.exists()){
            // A failed delete is not checked; FileOutputStream truncates an existing file anyway.
            file.delete()
        }

            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                // The body is copied in 1024-byte chunks until read returns -1. Each read also
                // drives onProgress through ProgressResponseBody.
                val buffer = ByteArray(1024)
                var i: Int = `is`.read(buffer)
                while (i != -1) {
                    fos.write(buffer, 0, i)
                    i = `is`.read(buffer)
                }
            } catch (e: FileNotFoundException) {
                // These errors are logged here and passed on to the Rx error callback.
                Logger.e(TAG, e)
                throw e
            }catch (e: IOException) {
                Logger.e(TAG, e)
                throw e
            } finally {
                // Both streams are closed even when the copy throws. The input is closed first.
                `is`?.close()
                fos?.close()
            }

    }

}
