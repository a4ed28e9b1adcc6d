package app.core.user

import io.reactivex.Observable as g_2
import io.reactivex.ObservableTransformer as i_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerTransforms {

    @JvmStatic
    fun <T> ioToMainTransformer(): i_2<T, T> {
        // A single stateless instance serves every T, and the unchecked cast depends on that.
        return SchedulerTransforms.IoToMainScheduler as i_2<T, T>
    }

    private object IoToMainScheduler: i_2<Any, Any> {
        override fun apply(observable: g_2<Any>): g_2<Any> {
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
