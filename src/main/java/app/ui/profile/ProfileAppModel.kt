package app.ui.profile

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import me.twin.app.AppViewModel

/**
 * The app's model that the activity showing [context] holds (the one MainActivity's content uses),
 * so the profile screens can hand it a switched account or an edited profile; null outside an
 * activity.
 */
fun appModelOf(context: Context): AppViewModel? {
    var current: Context? = context
    while (current is ContextWrapper) {
        if (current is ComponentActivity) return ViewModelProvider(current, AppViewModel.Factory)[AppViewModel::class.java]
        current = current.baseContext
    }
    return null
}
