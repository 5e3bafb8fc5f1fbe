/*
 * Supplies Dispatchers.Main through the kotlinx MainDispatcherFactory hook, with work posted to a
 * Handler on the main looper. No error hint is given if creation fails.
 */
@file:OptIn(InternalCoroutinesApi::class)

package coroutines.android.factory

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/** Supplies Dispatchers.Main: a dispatcher over the main looper. */
class DefaultMainDispatcherFactory : MainDispatcherFactory {
    /**
     * kotlinx uses the factory with the highest loadPriority among those it finds, so this value
     * decides whether this one supplies Main.
     */
    override val loadPriority: Int
        get() = Int.MAX_VALUE / 2

    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        Handler(Looper.getMainLooper()).asCoroutineDispatcher("Main")

    override fun hintOnError(): String? = null
}
