/*
 * Packs many unrelated click handlers into one class. Each instance keeps a kind and three untyped
 * slots, and value() casts those slots to whatever that kind expects before acting on them. The
 * slots usually hold Compose states, snapshot lists, Ref holders or callbacks that the screen also
 * owns, so each branch changes the screen by writing to them or calling them. The click form,
 * invoke(), throws away the result, so the results of kinds 4, 8 and 25 reach only callers that
 * call value() themselves. If the slot contents do not match the kind, the branch's cast throws
 * ClassCastException when the click happens.
 */
package app.ui.chats

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.api.BusinessChatLabel
import app.api.BusinessSettings
import app.api.ChannelComment
import app.api.ChatFolder
import app.api.GroupDetails
import app.api.GroupMember
import app.api.HashtagSearchHit
import app.api.QuickReply
import app.chat.ChatMessage
import app.player.PlayerHandle
import app.rtc.MediaHandle
import app.ui.nav.setVisibleFlag
import app.ui.profile.ContentKind
import app.ui.profile.ContentMode
import app.ui.profile.ProfileTab
import app.ui.profile.QrCodeGenerator
import app.ui.reactions.resetItemScale
import app.ui.settings.SessionToastCoroutine
import app.ui.chat.ButtonKind
import app.ui.chat.PostButtonDraft
import app.ui.chat.PulseAnimationCoroutine
import app.update.ApkInstaller
import app.update.UpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * Shared callback for chat, profile and settings screens; [kind] selects which action runs.
 * Cases 4, 8 and 25 return a value, the rest return [Unit].
 */
class InviteActionCallback constructor(
    val kind: Int,
    val subject: Any?,
    val holder: Any?,
    val target: Any?,
) : () -> Unit {
    /**
     * Fixes kind 23. The parameters go to the slots in a different order (holder, target,
     * subject); kind 23 resets all three: holder to false, target to "" and the int state to 0.
     */
    constructor(holder: MutableState<*>, target: MutableState<*>, subject: MutableIntState) : this(23, subject, holder, target)

    /**
     * The general form, with kind last. The arguments map to subject, target and holder in that
     * order, which differs from the primary constructor's order.
     */
    constructor(subject: Any?, target: Any?, holder: MutableState<*>, kind: Int) : this(kind, subject, holder, target)

    /** Kind 3, copy the profile link: username, context, then the menu flag that is closed. */
    constructor(subject: String, target: Context, holder: MutableState<Boolean>) : this(3, subject, holder, target)

    override fun invoke() {
        // The result of value() is dropped, so a handler used as a plain click callback cannot
        // return a flag or a list.
        value()
    }

    /** Runs the action; kinds 4, 8 and 25 give their result here, as the click form drops it. */
    fun value(): Any {
        // Each branch opens with bare casts that smart-cast its slots. Writes made before a
        // failing cast in the same branch still take effect.
        when (kind) {
            // Clears the holder state first, then selects the tapped folder.
            0 -> { holder as MutableState<Any?>; target as MutableState<Any?>; holder.value = null; target.value = subject as ChatFolder }
            1 -> { holder as MutableState<Any?>; subject as GroupDetails
                // Only the group's creator gets a choice. Members who are the user or the creator
                // are ignored, so holder keeps its old value.
                if (subject.iAmCreator) { val m = target as GroupMember; if (!m.isYou && !m.isCreator) holder.value = m } }
            2 -> { holder as MutableState<Any?>; target as MutableState<Any?>; holder.value = true; target.value = subject as ProfileTab }
            // The menu closes even when the username is blank and only the hint toast appears.
            3 -> { holder as MutableState<Any?>; holder.value = false; subject as String; val ctx = target as Context
                if (subject.isBlank()) { Toast.makeText(ctx, "Сначала укажите имя пользователя", Toast.LENGTH_SHORT).show() }
                else { val url = QrCodeGenerator.buildProfileUrl(subject)
                    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("profile", url))
                    Toast.makeText(ctx, "Ссылка скопирована", Toast.LENGTH_SHORT).show() } }
            // Paging trigger for media. It is true when Media is shown, the list is not empty and
            // the last visible index is within 6 of the last index. For example, with 50 items
            // (lastIndex 49), index 43 gives true and index 42 gives false. With no visible items,
            // last is 0.
            4 -> { subject as LazyGridState; val last = subject.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                holder as MutableState<Any?>; target as MutableState<Any?>
                return holder.value == ContentKind.Media && (target.value as List<*>).isNotEmpty() && last >= (target.value as List<*>).lastIndex - 6 }
            5 -> { holder as MutableState<Any?>; target as MutableState<Any?>; holder.value = true; target.value = subject as ContentMode }
            6 -> { holder as MutableState<Any?>; holder.value = false; (subject as () -> Any?).invoke(); Toast.makeText(target as Context, "Контакт удалён", Toast.LENGTH_SHORT).show() }
            7 -> { (subject as CoroutineScope).launch(block = SessionToastCoroutine(null, holder as Context, target as ApiClient)) }
            // It is true when the last visible index reaches size − 8 of the target list and the
            // holder list has at least 120 entries. For example, with a size of 130, index 122
            // qualifies and 121 does not.
            8 -> { subject as LazyGridState; val last = subject.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                return last >= (target as List<*>).size - 8 && ((holder as MutableState<*>).value as List<*>).size >= 120 }
            9 -> { holder as MutableState<Any?>; subject as Ref.ObjectRef<Any?>; target as Ref.ObjectRef<Any?>; holder.value = null; subject.element = null; target.element = null }
            10 -> { resetItemScale(target as SnapshotStateList<Any?>, holder as MutableState<Any?>, subject as String) }
            // A required update cannot be dismissed, so this does nothing. Otherwise it stores the
            // dismissed version code (at least 0), sets ApkInstaller.cancelled and hides the
            // prompt.
            11 -> { subject as UpdateInfo; if (!subject.isUpdateRequired) { val ctx = target as Context; ctx.applicationContext.getSharedPreferences("twin_app_update", Context.MODE_PRIVATE).edit().putInt("dismissed_version_code", subject.latestVersionCode.coerceAtLeast(0)).apply(); ApkInstaller.cancelled.set(true); (holder as MutableState<Any?>).value = false } }
            // The chosen string is stored before the back stack is popped, so the previous screen
            // can read it.
            12 -> { holder as MutableState<Any?>; target as NavHostController; holder.value = subject as String; target.popBackStack() }
            // Calls the callback with the holder string, then increments the counter state by one.
            13 -> { (subject as (String) -> Unit).invoke(holder as String); target as MutableIntState; target.intValue = target.intValue + 1 }
            14 -> { holder as MutableState<Any?>; holder.value = subject as String; setVisibleFlag(target as MutableState<Any?>, false) }
            15 -> { (subject as (QuickReply) -> Unit).invoke(holder as QuickReply); (target as () -> Any?).invoke() }
            16 -> { val label = holder as BusinessChatLabel; (subject as (Int?) -> Unit).invoke(label.id); (target as () -> Any?).invoke() }
            17 -> { holder as MutableState<Any?>; val updated = (target as BusinessSettings).copy(labels = holder.value as List<BusinessChatLabel>); (subject as (BusinessSettings) -> Unit).invoke(updated) }
            // With the permission granted, the holder action runs at once. Otherwise only the
            // request is launched, and this branch does not run the action afterwards.
            18 -> { if (ContextCompat.checkSelfPermission(subject as Context, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) { (holder as () -> Any?).invoke() } else { (target as ActivityResultLauncher<String>).launch(android.Manifest.permission.RECORD_AUDIO) } }
            // Camera has the opposite check order: with the permission missing it asks for it, and
            // with the permission granted it starts the target launcher with no input.
            19 -> { if (ContextCompat.checkSelfPermission(subject as Context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) { (holder as ActivityResultLauncher<String>).launch(android.Manifest.permission.CAMERA) } else { (target as ActivityResultLauncher<Void?>).launch(null) } }
            20 -> { holder as MutableState<Any?>; target as MutableState<Any?>; holder.value = null; target.value = subject as ChannelComment }
            // Assigns a new list with the new draft appended, so the state sees a change. The
            // draft's url and callback data start empty, and the picker flag closes.
            21 -> { holder as MutableState<Any?>; target as MutableState<Any?>; subject as ButtonKind; holder.value = (holder.value as List<PostButtonDraft>) + PostButtonDraft(kind = subject, label = subject.label, url = "", callbackData = ""); target.value = false }
            // Starts the pulse animation and calls the holder action right away, without waiting
            // for the animation to end.
            22 -> { (subject as CoroutineScope).launch(block = PulseAnimationCoroutine(target as Animatable<Float, AnimationVector1D>)); (holder as () -> Any?).invoke() }
            23 -> { holder as MutableState<Any?>; target as MutableState<Any?>; subject as MutableIntState; holder.value = false; target.value = ""; subject.intValue = 0 }
            // Removes the message's media reference from the map, releases its player if one is
            // set, and then drops every list entry with the same id.
            24 -> { subject as ChatMessage; target as SnapshotStateList<Any?>; holder as MutableMap<String, AtomicReference<MediaHandle?>>
                val id = subject.id
                val reference = holder.remove(id)
                if (reference != null) { val handle = reference.get(); if (handle != null) (handle as PlayerHandle).release() }
                target.removeAll { it is ChatMessage && it.id == id } }
            // The query is trimmed and lowercased. Message ids are compared with after as strings,
            // using String.compareTo.
            25 -> { holder as MutableState<Any?>; val q = (holder.value as String).trim().lowercase(); val after = target as String
                return (subject as List<Any?>).asSequence()
                    .filter { item -> item is ChatMessage && item.id > after }
                    .filter { item -> !(item as ChatMessage).removed }
                    .filter { item -> !(item as ChatMessage).incoming }
                    .filter { item ->
                        item as ChatMessage
                        // An empty query lets every remaining message through. Otherwise a message
                        // matches on its text, transcription or poll question, and any message
                        // with a location passes whatever the query is.
                        q.isEmpty() || item.text.lowercase().contains(q) || item.transcription?.lowercase()?.contains(q) == true || item.poll?.question?.lowercase()?.contains(q) == true || item.location != null
                    }
                    .sortedWith(compareBy<Any?> { (it as ChatMessage).id }.reversed())
                    .toList() }
            else -> { val hit = holder as HashtagSearchHit; (subject as (Int?) -> Unit).invoke(hit.messageId); (target as () -> Any?).invoke() }
        }
        // Every kind without an early return, including the HashtagSearchHit fallback, gives Unit.
        return Unit
    }
}
