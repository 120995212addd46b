package app.util

import android.app.Application

/** App strings for code that holds no Context (the running Application's resources). */
object AppStrings {
    internal val app: Application? by lazy {
        runCatching {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        }.getOrNull()
    }

    @JvmStatic
    fun get(resId: Int): String = app?.getString(resId).orEmpty()
}

/** The text without a leading [prefix], as the channel link's check reads "@name". */
fun String.stripPrefix(prefix: String): String = removePrefix(prefix)
