package me.twin.app

import android.os.Handler
import androidx.compose.ui.platform.AndroidUiDispatcher
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import kotlin.concurrent.thread
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Under Robolectric, the main-looper message that Compose's AndroidUiDispatcher.Main posts is at times lost while the
 * dispatcher's "scheduled" flag stays set, so it posts nothing more: the global snapshot is never applied again and every
 * later wait ends in "Compose did not get idle". Registered in META-INF/services, this starts with the first test of a JVM
 * a thread that posts the dispatcher's own callback again when the flag is set and no such message is queued.
 */
class UiDispatcherGuard : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        if (started) return
        started = true
        val type = AndroidUiDispatcher::class.java
        fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        val main = field("Main\$delegate").get(null) as Lazy<*>
        thread(isDaemon = true, name = "ui-dispatcher-guard") {
            var lostBefore = false
            while (true) {
                Thread.sleep(20)
                if (!main.isInitialized()) continue
                val dispatcher = (main.value as CoroutineContext)[ContinuationInterceptor] as AndroidUiDispatcher
                val handler = field("handler").get(dispatcher) as Handler
                val callback = field("dispatchCallback").get(dispatcher) as Runnable
                synchronized(field("lock").get(dispatcher)!!) {
                    val lost = field("scheduledTrampolineDispatch").getBoolean(dispatcher) && !handler.hasCallbacks(callback)
                    if (lost && lostBefore) handler.post(callback)
                    lostBefore = lost && !lostBefore
                }
            }
        }
    }

    private companion object {
        @Volatile var started = false
    }
}
