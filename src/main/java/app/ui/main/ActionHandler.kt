/*
 * Bundles many unrelated click actions into one function object. Each public constructor fills the
 * same four untyped slots (state, first, target, second) plus an integer kind, and invoke casts
 * those slots to the types that kind expects. Data flows only from the constructor arguments into
 * one when branch. Nothing is kept between calls except through the mutable states passed in. A
 * slot holding the wrong type for its kind fails with a ClassCastException only when the action
 * runs, not when it is built.
 */
package app.ui.main

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.api.MessageTemplate
import app.api.QuickReply
import app.api.StickerPack
import app.chat.ChatDraftStore
import app.chat.ChatMessage
import app.chat.NotificationSettings
import app.chat.RecentItemsStore
import app.chat.VoiceRecorder
import app.prefs.NotificationSettingsStore
import app.ui.chat.DateTimePickerListener
import app.ui.chat.PackTab
import app.ui.chat.updateInputFocus
import app.ui.nav.PremiumCheckJob
import app.ui.profile.HideAfterDelay
import app.ui.settings.ClearAllCoroutine
import app.ui.sheets.dismissWithAction
import app.update.ApkInstaller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar

/**
 * Click action shared by several shell screens; [kind] selects which action runs.
 */
class ActionHandler private constructor(
    private val kind: Int,
    private val state: Any?,
    private val first: Any?,
    private val target: Any?,
    private val second: Any?,
) : () -> Unit {

    /**
     * Kind 2, the two-tap delete: the confirmation flag goes to state, the context to first, the
     * scope to target and the delete callback to second.
     */
    constructor(
        onConfirmed: () -> Unit,
        context: Context,
        scope: CoroutineScope,
        confirmState: MutableState<Boolean>
    ) : this(2, confirmState, context, scope, onConfirmed)

    /**
     * Kind 3, the settings reset: the settings state goes to state, the api to first, the scope to
     * target and the context to second.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        settingsState: MutableState<NotificationSettings>,
        api: ApiClient
    ) : this(3, settingsState, api, scope, context)

    /**
     * The caller chooses the kind, and the context lands in the target slot, which matches the
     * branches that read target as a Context (5, 10, 13, 15); other goes to first and extra to
     * second.
     */
    constructor(
        state: MutableState<*>,
        context: Context,
        other: MutableState<*>,
        extra: Any?,
        kind: Int
    ) : this(kind, state, other, context, extra)

    /**
     * Kind 11: the open flag is state, the other flag is first, the focus requester is target and
     * the keyboard, which may be null, is second.
     */
    constructor(
        state: MutableState<*>,
        focusRequester: FocusRequester,
        keyboard: SoftwareKeyboardController?,
        other: MutableState<*>
    ) : this(11, state, other, focusRequester, keyboard)

    /**
     * The caller chooses the kind, and state, first and second are all mutable states, which is
     * how kinds 1, 8, 9 and the fallback branch read them; target stays untyped.
     */
    constructor(
        target: Any?,
        state: MutableState<*>,
        other: MutableState<*>,
        extra: MutableState<*>,
        kind: Int
    ) : this(kind, state, other, target, extra)

    /**
     * Uses the same slot mapping as above, but only state must be a mutable state at compile time;
     * mismatches in extra or other surface as cast failures inside invoke.
     */
    constructor(
        target: Any?,
        extra: Any?,
        other: Any?,
        state: MutableState<*>,
        kind: Int
    ) : this(kind, state, other, target, extra)

    /**
     * The fully untyped variant, needed where state is not a mutable state, such as kind 6 (a
     * Context) and kind 13 (a nullable ZonedDateTime).
     */
    constructor(
        target: Any?,
        extra: Any?,
        state: Any?,
        other: Any?,
        kind: Int
    ) : this(kind, state, other, target, extra)

    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Casts to generic types below are unchecked: a MutableState holding the wrong element
        // type passes the cast and only fails later, where its value is used.
        when (kind) {
            // Launches the sheet dismissal on the scope with the sheet state from second and the
            // flags from state and first; invoke returns before that coroutine finishes.
            0 -> {
                val sheetState = second as SheetState
                val dismissTask = SheetDismissCoroutine(
                    sheetState,
                    state as MutableState<Boolean>,
                    first as MutableState<Boolean>
                )
                (target as CoroutineScope).launch(block = dismissTask)
            }
            // Delegates to dismissWithAction with the action from target and the three flags from
            // state, first and second, in that order.
            1 -> dismissWithAction(
                target as () -> Unit,
                state as MutableState<Boolean>,
                first as MutableState<Boolean>,
                second as MutableState<Boolean>
            )
            2 -> {
                // The first tap only arms the confirmation, the second one deletes
                val confirmState = state as MutableState<Boolean>
                if (confirmState.value) {
                    (second as () -> Unit).invoke()
                    // The delete callback runs before the toast, and this branch leaves the
                    // confirmation flag as it is.
                    Toast.makeText(first as Context, "Контакт удалён", Toast.LENGTH_SHORT).show()
                } else {
                    // Arming sets the flag and starts HideAfterDelay on the scope with that same
                    // state.
                    confirmState.value = true
                    (target as CoroutineScope).launch(block = HideAfterDelay(confirmState))
                }
            }
            3 -> {
                val context = second as Context
                // All five notification options are switched on, and the same object is both saved
                // to the store and written to the state, so the two agree.
                val settings = NotificationSettings(true, true, true, true, true)
                NotificationSettingsStore.save(context, settings)
                (state as MutableState<NotificationSettings>).value = settings
                val api = first as ApiClient
                (target as CoroutineScope).launch(block = ClearAllCoroutine(null, context, api))
                Toast.makeText(context, "Настройки сброшены", Toast.LENGTH_SHORT).show()
            }
            4 -> {
                // With an empty chat list only a toast is shown and neither flag is set; otherwise
                // both flags become true.
                if ((target as List<*>).isEmpty()) {
                    Toast.makeText(second as Context, "Нет доступных чатов", Toast.LENGTH_SHORT).show()
                } else {
                    (state as MutableState<Boolean>).value = true
                    (first as MutableState<Boolean>).value = true
                }
            }
            5 -> {
                val launcher = second as ActivityResultLauncher<Intent>
                // Nothing happens while the state holds no file.
                val file = (state as MutableState<File?>).value
                if (file != null) {
                    val context = target as Context
                    // Without permission to install from this source, the flag in first is raised
                    // before the settings screen is launched, so it stays set even if the launch
                    // fails.
                    if (!context.packageManager.canRequestPackageInstalls()) {
                        (first as MutableState<Boolean>).value = true
                        // The launch is wrapped so that a launch error becomes a long toast
                        // instead of propagating.
                        val result = runCatching {
                            val uri = Uri.parse("package:" + context.packageName)
                            launcher.launch(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri))
                        }
                        if (result.exceptionOrNull() != null) {
                            Toast.makeText(
                                context,
                                "Откройте настройки и разрешите установку",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else if (!ApkInstaller.openInstaller(context, file)) {
                        // Reached when installs are allowed but ApkInstaller reports that it could
                        // not open the installer.
                        Toast.makeText(context, "Не удалось открыть установщик", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Only launches PremiumCheckJob on the scope with the nav controller, context and api.
            6 -> {
                val context = state as Context
                val api = first as ApiClient
                val navController = second as NavHostController
                (target as CoroutineScope).launch(block = PremiumCheckJob(navController, context, api))
            }
            7 -> {
                val value = second as String
                (target as (String) -> Unit).invoke(value)
                // The comparison runs after the callback, so it sees any change the callback made;
                // the counter rises by one whenever the state then holds the tapped value, for
                // example from 3 to 4.
                if ((state as MutableState<String?>).value == value) {
                    val counter = first as MutableIntState
                    counter.intValue = counter.intValue + 1
                }
            }
            8 -> {
                // Marks the reply as selected and copies its title and text into the two editable
                // string states.
                val reply = target as QuickReply
                (state as MutableState<QuickReply?>).value = reply
                (first as MutableState<String>).value = reply.title
                (second as MutableState<String>).value = reply.text
            }
            9 -> {
                // Does the same as kind 8, but for a template.
                val template = target as MessageTemplate
                (state as MutableState<MessageTemplate?>).value = template
                (first as MutableState<String>).value = template.title
                (second as MutableState<String>).value = template.text
            }
            10 -> {
                // TextRange with one argument collapses the selection at that offset, so a draft
                // "hi" puts the cursor at 2; the callback in first runs only after the field holds
                // the draft.
                val draft = ChatDraftStore.getDraft(target as Context, second as String)
                (state as MutableState<TextFieldValue>).value = TextFieldValue(draft, TextRange(draft.length))
                (first as () -> Unit).invoke()
            }
            11 -> {
                val openState = state as MutableState<Boolean>
                // Does nothing while the open flag is false; otherwise it passes false to
                // updateInputFocus together with both flags.
                if (openState.value) {
                    updateInputFocus(
                        target as FocusRequester,
                        second as SoftwareKeyboardController?,
                        first as MutableState<Boolean>,
                        openState,
                        false
                    )
                }
            }
            // Pause and resume are acted on only while the flags in state and first are both true;
            // the flag in second chooses the direction of the toggle.
            12 -> if ((state as MutableState<Boolean>).value && (first as MutableState<Boolean>).value) {
                val pausedState = second as MutableState<Boolean>
                val voiceRecorder = target as VoiceRecorder
                if (pausedState.value) {
                    val mediaRecorder = voiceRecorder.recorder
                    // With no recorder, the paused flag is left unchanged.
                    if (mediaRecorder != null) {
                        // If the recorder is already running, only the UI flag below is brought
                        // back in line.
                        if (voiceRecorder.isPaused) {
                            try {
                                // If resume throws, the method returns before any recorder field
                                // or the paused flag changes.
                                mediaRecorder.resume()
                                // Add the time spent in this pause to the total paused time
                                val pausedDuration = voiceRecorder.pausedDuration
                                // Example: a pause that started at 10000 ms and ends at 13000 ms,
                                // with 2000 ms already counted, gives 13000 - 10000 + 2000 = 5000
                                // ms.
                                voiceRecorder.pausedDuration =
                                    System.currentTimeMillis() - voiceRecorder.pauseStartedAt + pausedDuration
                                voiceRecorder.pauseStartedAt = 0L
                                voiceRecorder.isPaused = false
                            } catch (_: Exception) {
                                return
                            }
                        }
                        pausedState.value = false
                    }
                } else {
                    val mediaRecorder = voiceRecorder.recorder
                    if (mediaRecorder != null) {
                        if (!voiceRecorder.isPaused) {
                            try {
                                // Pause runs first, so a throwing pause leaves isPaused,
                                // pauseStartedAt and the paused flag unchanged.
                                mediaRecorder.pause()
                                voiceRecorder.isPaused = true
                                // The start time is stored so that the resume branch can add this
                                // interval to pausedDuration.
                                voiceRecorder.pauseStartedAt = System.currentTimeMillis()
                            } catch (_: Exception) {
                                return
                            }
                        }
                        pausedState.value = true
                    }
                }
            }
            13 -> {
                // The dialog opens on the date one hour from now, so at 23:30 it already shows the
                // next day.
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.HOUR_OF_DAY, 1)
                val scheduledTime = state as ZonedDateTime?
                val onPicked = first as (ZonedDateTime) -> Unit
                val context = target as Context
                val zoneId = second as ZoneId
                // The listener gets the same calendar and zone, the current scheduled time (which
                // may be null) and the callback; only the date dialog is shown here.
                val listener = DateTimePickerListener(context, calendar, zoneId, scheduledTime, onPicked)
                DatePickerDialog(
                    context,
                    listener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
            // Clears the flag before calling the callback with the optional id from second and the
            // string from first.
            14 -> {
                (state as MutableState<Boolean>).value = false
                (target as (Int?, String) -> Unit).invoke(second as Int?, first as String)
            }
            15 -> {
                val context = target as Context
                (state as MutableState<Boolean>).value = false
                // The name is trimmed before the blank check, so spaces alone count as blank and
                // fall back to the fixed label, which also becomes the subject.
                var name = (first as MutableState<String>).value.trim().toString()
                if (name.isBlank()) {
                    name = "Контакт"
                }
                val userId = second as Int?
                val text = buildString {
                    append(name)
                    append("\nНапиши мне в Chatterbox")
                    // The profile link with the id is added only for a positive id; a null or 0 id
                    // leaves just the name and the invitation line.
                    if (userId != null && userId > 0) {
                        append("\nhttps://chatterbox.example/messages?u=")
                        append(userId)
                    }
                }
                // Any failure while building or starting the chooser is caught and reported with a
                // toast.
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, text)
                    intent.putExtra(Intent.EXTRA_SUBJECT, name)
                    context.startActivity(Intent.createChooser(intent, "Поделиться контактом"))
                } catch (_: Exception) {
                    Toast.makeText(context, "Не удалось поделиться", Toast.LENGTH_SHORT).show()
                }
            }
            // Gives long-press haptic feedback, stores the message from second (possibly null) as
            // the selected one and clears the state in first.
            16 -> {
                (target as HapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                (state as MutableState<ChatMessage?>).value = second as ChatMessage?
                (first as MutableState<Any?>).value = null
            }
            else -> {
                (target as RecentItemsStore).preferences.edit().remove("items").apply()
                (state as MutableState<List<Any>>).value = emptyList()
                // This fallback serves every kind not matched above. After it removes the saved
                // items key and empties the list, it selects the first pack's tab; with no packs,
                // the tab state is left as it was.
                val packs = first as MutableState<List<StickerPack>>
                if (packs.value.isNotEmpty()) {
                    val packId = packs.value.first().id
                    (second as MutableState<PackTab?>).value = PackTab(packId)
                }
            }
        }
    }
}
