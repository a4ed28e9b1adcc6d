/*
 * Moves an Observable's subscription onto the RxJava io scheduler and its delivery onto the
 * Android main thread, through one shared transformer.
 */
package app.core.user

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerTransforms {

    @JvmStatic
    fun <T> ioToMainTransformer(): ObservableTransformer<T, T> {
        // Unchecked cast; type erasure lets the single Any instance serve every T, since it only
        // moves items between threads and never reads them.
        return SchedulerTransforms.IoToMainScheduler as ObservableTransformer<T, T>
    }

    private object IoToMainScheduler: ObservableTransformer<Any, Any> {
        override fun apply(observable: Observable<Any>): Observable<Any> {
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
