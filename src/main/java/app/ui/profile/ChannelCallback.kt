/*
 * Builds a one-argument callback chosen by callbackId, each branch writing its outcome into the
 * shared callbackState and using a short toast to report a refusal or a message. Id 0 merges a
 * StoryHighlight into the sorted list held in the state and publishes it to ListStore. Ids 1 to 3
 * take a Boolean grant result, id 4 takes a map of permission results, and any other id takes a
 * message string.
 */
package app.ui.profile

import androidx.compose.runtime.MutableState
import app.api.StoryHighlight
import app.ui.stories.ListStore
import app.ui.contacts.ContactSortComparator
import app.ui.gifts.OrderingComparator

/**
 * For id 0 callbackState must already hold a List<StoryHighlight>, and the argument must match
 * each branch's cast, or a ClassCastException is thrown when the callback runs.
 */
private fun channelCallback(
    context: android.content.Context,
    callbackId: Int,
    callbackState: MutableState<Any?>
): (Any?) -> Unit {
    return when (callbackId) {
        0 -> p@{ value ->
            val newHighlight = value as StoryHighlight
            // Merging an item with id 7 into a list with ids 3, 7 and 9 still yields three
            // entries, with the old 7 dropped.
            val list = callbackState.value as List<StoryHighlight>
            // Replace any entry with the same id by the new one and keep the list sorted
            callbackState.value = (listOf(newHighlight) + list.filter { it.id != newHighlight.id })
                .sortedWith(OrderingComparator(ContactSortComparator(5), 5))
            // ListStore gets the same merged list, and incrementing version afterwards marks the
            // change.
            ListStore.setMentionList(callbackState.value as List<*>)
            ListStore.version++
            android.widget.Toast.makeText(context, "Публикация добавлена", android.widget.Toast.LENGTH_SHORT).show()
        }
        1 -> p@{ value ->
            val isGranted = value as Boolean
            // The state is reset to false whatever the result, and only a false result shows the
            // toast.
            callbackState.value = false
            if (!isGranted) android.widget.Toast.makeText(context, "У вас актуальная версия", android.widget.Toast.LENGTH_SHORT).show()
        }
        2 -> p@{ value ->
            val isGranted = value as Boolean
            callbackState.value = isGranted
            if (!isGranted) android.widget.Toast.makeText(context, "Нужен доступ к камере", android.widget.Toast.LENGTH_SHORT).show()
        }
        3 -> p@{ value ->
            val isGranted = value as Boolean
            // Access also counts as granted when the storage permission is already held
            val hasAccess = isGranted || androidx.core.content.ContextCompat.checkSelfPermission(context, app.ui.chat.getStoragePermission()) == 0
            // checkSelfPermission returns 0 for PERMISSION_GRANTED.
            callbackState.value = hasAccess
            if (!(callbackState.value as Boolean)) android.widget.Toast.makeText(context, "Нужен доступ к фото", android.widget.Toast.LENGTH_SHORT).show()
        }
        4 -> p@{ value ->
            val permMap = value as Map<*, *>
            // Comparing with true treats a missing key or a null value as not granted.
            val isCameraGranted = permMap[android.Manifest.permission.CAMERA] == true
            val isAudioGranted = permMap[android.Manifest.permission.RECORD_AUDIO] == true
            // On denial the state keeps its previous value instead of being set to false.
            if (isCameraGranted && isAudioGranted) {
                callbackState.value = true
            } else {
                android.widget.Toast.makeText(context, "Нужен доступ к камере и микрофону", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
        else -> p@{ value ->
            val msg = value as String
            callbackState.value = false
            android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show()
        }
    }
}
