/*
 * Retrofit contract for two gateway POST calls that send a caller-built RequestBody and parse the
 * JSON reply into ZTDataResult. The leading slash makes each path resolve from the base URL's host
 * root.
 */
package app.zt

import com.module.fzztlibrary.data.ZTDataResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ZTApi {

    @POST("/gateway/open/api/v1/ab/met")
    fun fetchAbMet(@Body body: RequestBody): Observable<ZTDataResult>

    @POST("/gateway/open/api/v1/ab/expt")
    fun fetchAbExpt(@Body body: RequestBody): Observable<ZTDataResult>

}
