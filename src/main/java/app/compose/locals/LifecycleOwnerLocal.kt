package app.compose.locals

import C2.a_2
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.v_2

/**
 * Берёт LocalLifecycleOwner из Compose UI через рефлексию; если его нет
 * или геттер помечен аннотацией [a_2], создаётся собственный локал.
 */
@Suppress("UNCHECKED_CAST")
val LocalLifecycleOwner: ProvidableCompositionLocal<v_2> =
    runCatching {
        val kt = v_2::class.java.classLoader!!
            .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        val getter = kt.getMethod("getLocalLifecycleOwner")
        if (getter.annotations.any { it is a_2 }) {
            null
        } else {
            getter.invoke(null) as? ProvidableCompositionLocal<v_2>
        }
    }.getOrNull() ?: staticCompositionLocalOf(Callback.instance)
