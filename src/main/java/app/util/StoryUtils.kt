package app.util

import android.content.Context
import android.util.Log
import android.widget.Toast

/** Helpers of the story screens. */
object StoryUtils {
    /** A failed story action: [throwable] goes to the log, [message] to the user. */
    @JvmStatic
    fun logThrowable(context: Context, throwable: Throwable, message: String) {
        Log.w("StoryUtils", message, throwable)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
