package app.compose.locals

import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Берёт LocalLifecycleOwner из Compose UI через рефлексию; если его нет
 * или геттер помечен аннотацией [Deprecated], создаётся собственный локал.
 */
@Suppress("UNCHECKED_CAST")
val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> =
    runCatching {
        val kt = LifecycleOwner::class.java.classLoader!!
            .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        val getter = kt.getMethod("getLocalLifecycleOwner")
        if (getter.annotations.any { it is Deprecated }) {
            null
        } else {
            getter.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
        }
    }.getOrNull() ?: staticCompositionLocalOf { error("CompositionLocal LocalLifecycleOwner not present") }
