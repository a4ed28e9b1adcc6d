package app.core.user

import e.a.g_2
import e.a.i_2

object SchedulerTransforms {

    @JvmStatic
    fun <T> ioToMainTransformer(): i_2<T, T> {
        // A single stateless instance serves every T, and the unchecked cast depends on that.
        return SchedulerTransforms.IoToMainScheduler as i_2<T, T>
    }

    private object IoToMainScheduler: i_2<Any, Any> {
        override fun a(observable: g_2<Any>): g_2<Any> {
            return observable.b(e.a.u.b_2.b()).a(e.a.n.b.a_2.a())
        }
    }
}
