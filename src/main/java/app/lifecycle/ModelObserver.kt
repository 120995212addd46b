package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.session.ApiFlagAction
import app.session.LifecycleEventMapping
import app.session.SyncPresenceJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.twin.app.AppViewModel
import me.twin.app.push.TwinPush

/**
 * Activity lifecycle observer added by StartChatActions kind 10 (kind 4 here): start and stop mark
 * the app foreground or background for presence and for push suppression.
 */
class ModelObserver(private val viewModel: AppViewModel, val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (LifecycleEventMapping.`$SwitchMap$androidx$lifecycle$Lifecycle$Event`[event.ordinal]) {
            1 -> {
                viewModel.appInForeground = true
                TwinPush.appInForeground = true
                viewModel.startPresenceHeartbeat()
            }
            2 -> {
                viewModel.appInForeground = false
                TwinPush.appInForeground = false
                // Offline heartbeat first, then presence as a background app.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    runCatching { ApiFlagAction(viewModel, null).invoke(this, null) }
                    SyncPresenceJob(viewModel, null).invoke(this, null)
                }
            }
        }
    }
}
