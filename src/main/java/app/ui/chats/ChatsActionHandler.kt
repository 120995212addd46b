/*
 * Turns one of several screen actions into a single no-argument callable. Each public constructor
 * packs its arguments into the same eight untyped slots and fixes kind, and invoke dispatches on
 * kind, casting the slots back to the types that constructor took. Branches either update Compose
 * states right away or launch a coroutine in the caller's scope with a prepared block that
 * receives the states it reports into. Several branches check a boolean busy flag in primaryState,
 * set it to true before launching and pass it to the block. Slot meaning differs per kind, so a
 * branch only works on instances from its matching constructor.
 */
package app.ui.chats

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.api.ApiClient
import app.api.Comment
import app.api.DrawingItem
import app.api.GroupDetails
import app.api.MessengerProfile
import app.api.PaymentInfo
import app.api.ProfileGift
import app.chat.ChatDetailsCache
import app.chat.ChatMessage
import app.chat.ChatPreview
import app.ui.chat.ChatLinks
import app.ui.chat.CommentRemover
import app.ui.chat.IconButtonComposable
import app.ui.common.ScreenStateActions
import app.ui.gifts.TogglePinGift
import app.ui.premium.TopUpLoader
import app.ui.profile.AccountDeleter
import app.ui.profile.ChannelLoadEffect
import app.ui.settings.AllSessions
import app.ui.settings.ChannelDetailsLoader
import app.ui.settings.OpenSupportAction
import app.ui.settings.RevokeOne
import app.ui.settings.RevokeSessionsAction
import app.ui.settings.SessionCountLoader
import app.ui.settings.SessionTarget
import app.ui.stories.SaveDrawingAction
import app.ui.update.ApkDownload
import app.update.UpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One click handler shared by several screens; kind selects the action and how the fields are used.
@Suppress("UNCHECKED_CAST")
class ChatsActionHandler private constructor(
    val kind: Int,
    val subject: Any?,
    val scope: Any?,
    primaryState: MutableState<*>,
    val contextOrState: Any?,
    val client: Any?,
    secondaryState: MutableState<*>,
    val extra: Any?
) : () -> Unit {
    /**
     * Re-typed as MutableState<Any?> so branches can write values of any type; the cast is
     * unchecked under erasure, so it cannot fail here, and a wrong value type only shows up when a
     * branch reads the state.
     */
    val primaryState = primaryState as MutableState<Any?>
    val secondaryState = secondaryState as MutableState<Any?>

    /**
     * Kind 8: the target goes to subject, state becomes the busy flag, state1 goes to
     * secondaryState and state2 goes to extra as the sessions state.
     */
    constructor(
        target: SessionTarget,
        scope: CoroutineScope,
        state: MutableState<*>,
        context: Context,
        client: ApiClient,
        state1: MutableState<*>,
        state2: MutableState<*>
    ) : this(8, target, scope, state, context, client, state1, state2)

    /**
     * Kind 10: progress is stored in the client slot and state2 in extra as the error state; state
     * is the busy flag and state1 holds the message.
     */
    constructor(
        update: UpdateInfo,
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        progress: MutableFloatState,
        context: Context
    ) : this(10, update, scope, state, context, progress, state1, state2)

    /**
     * Kind 0: chat goes to subject and onDone to extra.
     */
    constructor(
        onDone: () -> Unit,
        scope: CoroutineScope,
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        chat: ChatPreview,
        client: ApiClient
    ) : this(0, chat, scope, state, context, client, state1, onDone)

    /**
     * Kind 6: openProfile goes to subject and openChat to extra; state1 holds the profile and
     * state is the busy flag.
     */
    constructor(
        openProfile: (String) -> Unit,
        openChat: (Int) -> Unit,
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        context: Context,
        client: ApiClient
    ) : this(6, openProfile, scope, state, context, client, state1, openChat)

    /**
     * The only constructor whose kind comes from the caller; branches 4 and 11 read the layout it
     * builds, with callback in subject, state2 in scope, state4 in contextOrState, state5 in
     * client and state3 in extra.
     */
    constructor(
        callback: (String) -> Unit,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
        kind: Int
    ) : this(kind, callback, state2, state, state4, state5, state1, state3)

    /**
     * Kind 2: state2, read as payment info, goes to subject and state3 to extra; state1 holds the
     * list checked for emptiness.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        client: ApiClient
    ) : this(2, state2, scope, state, context, client, state1, state3)

    /**
     * Kind 9: drawing goes to subject and state2 to extra.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        client: ApiClient,
        drawing: DrawingItem
    ) : this(9, drawing, scope, state, context, client, state1, state2)

    /**
     * Kind 1: gift goes to subject and state2 to extra.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        state: MutableState<*>,
        client: ApiClient,
        gift: ProfileGift,
        state1: MutableState<*>,
        state2: MutableState<*>
    ) : this(1, gift, scope, state, context, client, state1, state2)

    /**
     * Kind 3: onResult goes to subject and onDone to extra.
     */
    constructor(
        scope: CoroutineScope,
        client: ApiClient,
        onResult: (String) -> Unit,
        onDone: () -> Unit,
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>
    ) : this(3, onResult, scope, state, context, client, state1, onDone)

    /**
     * Kind 5: state1 holds the password and state is the busy flag; state2 goes to subject and
     * onDone to extra.
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        onDone: () -> Unit,
        client: ApiClient,
        state2: MutableState<*>
    ) : this(5, state2, scope, state, context, client, state1, onDone)

    /**
     * Kind 7: state4 lands in contextOrState and state3 in extra; state and state1 are the two
     * values reset before loading.
     */
    constructor(
        state: MutableState<*>,
        state1: MutableState<*>,
        scope: CoroutineScope,
        state2: MutableState<*>,
        state3: MutableState<*>,
        client: ApiClient,
        state4: MutableState<*>
    ) : this(7, state2, scope, state, state4, client, state1, state3)

    /**
     * Kind 12: storyId goes to subject, the int counter to contextOrState and state2 to extra.
     */
    constructor(
        state: MutableState<*>,
        storyId: String,
        scope: CoroutineScope,
        state1: MutableState<*>,
        state2: MutableState<*>,
        counter: MutableIntState,
        client: ApiClient
    ) : this(12, storyId, scope, state, counter, client, state1, state2)

    /**
     * Kind 15 has no branch of its own and runs in the else arm; message sits in scope and the
     * snapshot list in extra.
     */
    constructor(
        feedback: HapticFeedback,
        message: ChatMessage,
        state: MutableState<*>,
        list: SnapshotStateList<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>
    ) : this(15, feedback, message, state, state2, state3, state1, list)

    /**
     * Kind 14: selectionState lands in scope, not in secondaryState; state1 becomes secondaryState
     * and holds the set of selected ids that the share reads.
     */
    constructor(
        chatId: Int?,
        context: Context,
        state: MutableState<*>,
        state1: MutableState<*>,
        selectionState: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>
    ) : this(14, chatId, selectionState, state, context, state3, state1, state2)

    /**
     * Kind 13: state is cleared on click, state1 receives the comment id and state2 goes to extra.
     */
    constructor(
        comment: Comment,
        state: MutableState<*>,
        scope: CoroutineScope,
        state1: MutableState<*>,
        context: Context,
        client: ApiClient,
        state2: MutableState<*>
    ) : this(13, comment, scope, state, context, client, state1, state2)

    /**
     * Running a branch on an instance built by a different constructor throws ClassCastException
     * at the first cast that does not match.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // Passes the kind 0 slots on in the constructor's order: onDone, scope, context,
                // both states, chat and client.
                syncChatState(
                    extra as () -> Unit,
                    scope as CoroutineScope,
                    contextOrState as Context,
                    primaryState,
                    secondaryState,
                    subject as ChatPreview,
                    client as ApiClient
                )
            }
            // Starts the pin toggle with no busy check; the block gets the gift and all three
            // states.
            1 -> {
                (scope as CoroutineScope).launch(
                    block = TogglePinGift(
                        contextOrState as Context,
                        primaryState,
                        client as ApiClient,
                        subject as ProfileGift,
                        secondaryState,
                        extra as MutableState<*>,
                        null
                    )
                )
            }
            2 -> {
                // The flag is raised before the check below and stays raised even when no load is
                // started.
                primaryState.value = true
                val empty = (secondaryState.value as List<*>).isEmpty()
                val paymentState = subject as MutableState<*>
                // Loads when the list is empty or no payment info is known. For example, a
                // non-empty list with null payment still loads, while a non-empty list with
                // payment present skips the load.
                if (empty || (paymentState.value as PaymentInfo?) == null) {
                    (scope as CoroutineScope).launch(
                        block = TopUpLoader(
                            contextOrState as Context,
                            secondaryState,
                            extra as MutableState<*>,
                            client as ApiClient,
                            paymentState,
                            primaryState,
                            null
                        )
                    )
                }
            }
            // Launches with no busy check and hands both callbacks to the block.
            3 -> {
                (scope as CoroutineScope).launch(
                    block = ChannelLoadEffect(
                        client as ApiClient,
                        subject as (String) -> Unit,
                        extra as () -> Unit,
                        contextOrState as Context,
                        primaryState,
                        secondaryState,
                        null
                    )
                )
            }
            4 -> {
                val chatId = (primaryState.value as Number).toInt()
                val chatState = scope as MutableState<*>
                // Each display field prefers the loaded group details and falls back to the chat
                // preview; title ends as an empty string, while avatarUrl may stay null.
                val title = (secondaryState.value as GroupDetails?)?.title
                    ?: (chatState.value as ChatPreview?)?.title
                    ?: ""
                val avatarUrl = (secondaryState.value as GroupDetails?)?.avatarUrl
                    ?: (chatState.value as ChatPreview?)?.avatarUrl
                val memberCount = ((extra as MutableState<*>).value as Number).toInt()
                // The preview tells membership only of the group's creator, not of a chat not joined.
                val isMember = (secondaryState.value as GroupDetails?)?.isMember == true ||
                    (chatState.value as ChatPreview?)?.isGroupCreator == true
                // The boolean states in contextOrState and client act as overrides: if either is
                // true, its badge is set whatever the details or preview say.
                val isVerified = (contextOrState as MutableState<*>).value as Boolean ||
                    (secondaryState.value as GroupDetails?)?.isVerified == true ||
                    (chatState.value as ChatPreview?)?.isVerified == true
                val isVerifiedGrey = (client as MutableState<*>).value as Boolean ||
                    (secondaryState.value as GroupDetails?)?.isVerifiedGrey == true ||
                    (chatState.value as ChatPreview?)?.isVerifiedGrey == true
                // Pinning is allowed whenever a preview exists, so the details flag only matters
                // when the preview state is null.
                val canPin = (chatState.value as ChatPreview?) != null ||
                    (secondaryState.value as GroupDetails?)?.canPinMessages == true
                ChatDetailsCache.update(
                    chatId,
                    title,
                    avatarUrl,
                    memberCount,
                    isMember,
                    true,
                    isVerified,
                    isVerifiedGrey,
                    canPin
                )
                (subject as (String) -> Unit).invoke("g_" + (primaryState.value as Number).toInt())
            }
            5 -> {
                // Ignored while a deletion is running, so repeated taps do nothing until the block
                // clears the flag.
                if (!(primaryState.value as Boolean)) {
                    val password = secondaryState.value as String
                    val context = contextOrState as Context
                    // isBlank also rejects whitespace-only input; the toast uses duration 0, which
                    // is Toast.LENGTH_SHORT, and no request is made.
                    if (password.isBlank()) {
                        Toast.makeText(context, "Введите пароль", 0).show()
                    } else {
                        primaryState.value = true
                        (scope as CoroutineScope).launch(
                            block = AccountDeleter(
                                context,
                                extra as () -> Unit,
                                client as ApiClient,
                                password,
                                subject as MutableState<*>,
                                secondaryState,
                                primaryState,
                                null
                            )
                        )
                    }
                }
            }
            // The target is chosen in order. A profile that is not the user's own and has a
            // username opens by username; otherwise a positive id opens a chat; only if neither
            // applies is a lookup launched. For example, the own profile with id 7 calls
            // openChat(7), and a null profile always launches.
            6 -> {
                if (!(primaryState.value as Boolean)) {
                    val profile = secondaryState.value as MessengerProfile?
                    val openProfile = subject as (String) -> Unit
                    val openChat = extra as (Int) -> Unit
                    if (profile != null) {
                        // Trimmed so a username made only of spaces counts as absent.
                        val username = profile.username.trim()
                        if (!username.isBlank() && !profile.isOwnProfile) {
                            openProfile(username)
                            return
                        }
                        val id = profile.id
                        if (id > 0) {
                            openChat(id)
                            return
                        }
                    }
                    // The fallback block receives both navigation callbacks along with the profile
                    // state.
                    primaryState.value = true
                    (scope as CoroutineScope).launch(
                        block = OpenSupportAction(
                            openProfile,
                            openChat,
                            contextOrState as Context,
                            client as ApiClient,
                            secondaryState,
                            primaryState,
                            null
                        )
                    )
                }
            }
            7 -> {
                // Both states are cleared synchronously, then the load is handed off with the
                // remaining three states and the client.
                primaryState.value = false
                secondaryState.value = null
                ChannelDetailsLoader.load(
                    scope as CoroutineScope,
                    subject as MutableState<*>,
                    extra as MutableState<*>,
                    contextOrState as MutableState<*>,
                    client as ApiClient
                )
            }
            // AllSessions and RevokeOne share one busy flag, so neither can start through this
            // handler while the other is running.
            8 -> {
                val target = subject as SessionTarget
                val sessionsState = extra as MutableState<*>
                val coroutineScope = scope as CoroutineScope
                val context = contextOrState as Context
                val api = client as ApiClient
                when (target) {
                    AllSessions -> {
                        if (!(primaryState.value as Boolean)) {
                            primaryState.value = true
                            coroutineScope.launch(
                                block = SessionCountLoader(context, api, secondaryState, primaryState, sessionsState, null)
                            )
                        }
                    }
                    is RevokeOne -> {
                        // The session id is read before the busy check and passed to the revoke
                        // block together with the sessions state.
                        val sessionId = target.session.id
                        if (!(primaryState.value as Boolean)) {
                            primaryState.value = true
                            coroutineScope.launch(
                                block = RevokeSessionsAction(
                                    sessionId,
                                    null,
                                    context,
                                    secondaryState,
                                    primaryState,
                                    sessionsState,
                                    api
                                )
                            )
                        }
                    }
                }
            }
            9 -> {
                val drawing = subject as DrawingItem
                // The flag is set without a prior check, and each call launches a save for the
                // drawing's id.
                primaryState.value = true
                (scope as CoroutineScope).launch(
                    block = SaveDrawingAction(
                        drawing.id,
                        null,
                        contextOrState as Context,
                        primaryState,
                        secondaryState,
                        extra as MutableState<*>,
                        client as ApiClient
                    )
                )
            }
            10 -> {
                if (!(primaryState.value as Boolean)) {
                    val update = subject as UpdateInfo
                    val apkUrl = update.apkUrl.trim()
                    // A blank URL or an update that is not uploaded only sets the message; for
                    // example, an apkUrl of spaces has length 0 after trim.
                    if (apkUrl.length == 0 || !update.isUploaded) {
                        secondaryState.value = "APK ещё не загружен на сервер"
                    } else {
                        // Before the download starts, the message and error states are cleared and
                        // progress is reset to 0f, so nothing is left over from an earlier
                        // attempt.
                        primaryState.value = true
                        secondaryState.value = null
                        val errorState = extra as MutableState<Any?>
                        errorState.value = null
                        val progress = client as MutableFloatState
                        progress.floatValue = 0f
                        (scope as CoroutineScope).launch(
                            block = ApkDownload(
                                contextOrState as Context,
                                apkUrl,
                                progress,
                                primaryState,
                                errorState,
                                secondaryState,
                                null
                            )
                        )
                    }
                }
            }
            11 -> {
                // Delegates entirely; the slots come from the caller-kind constructor, with extra
                // read as an int state.
                ScreenStateActions.commit(
                    subject as (String) -> Unit,
                    primaryState,
                    secondaryState,
                    scope as MutableState<*>,
                    extra as MutableIntState,
                    contextOrState as MutableState<*>,
                    client as MutableState<*>
                )
            }
            12 -> {
                // Clears the boolean state, then passes the story id, scope and remaining states
                // to the shared-story update.
                primaryState.value = false
                IconButtonComposable.updateSharedStory(
                    subject as String,
                    scope as CoroutineScope,
                    secondaryState,
                    extra as MutableState<*>,
                    contextOrState as MutableIntState,
                    client as ApiClient
                )
            }
            13 -> {
                // Cleared even when the id below fails to parse.
                primaryState.value = null
                val comment = subject as Comment
                val commentId = comment.id
                // Only numeric ids are removed: "15" becomes 15, while "abc" launches nothing.
                val id = commentId.toIntOrNull()
                if (id != null) {
                    // The string id is stored before the launch, so it is already set while the
                    // removal runs.
                    secondaryState.value = commentId
                    (scope as CoroutineScope).launch(
                        block = CommentRemover(
                            contextOrState as Context,
                            client as ApiClient,
                            id,
                            extra as MutableState<*>,
                            comment,
                            secondaryState,
                            null
                        )
                    )
                }
            }
            14 -> {
                // Runs only while primaryState is true; every missing piece along the way ends the
                // branch without any message.
                if (primaryState.value as Boolean) {
                    val chatId = subject as Int?
                    if (chatId != null) {
                        // A missing cache entry or username gives an empty string, which stops the
                        // share.
                        val username = ChatDetailsCache.get(chatId)?.username?.trim()?.lowercase() ?: ""
                        if (!username.isBlank()) {
                            // Takes the first element of the set, so when several ids are selected
                            // only one is shared, chosen by the set's iteration order.
                            val selectedId = (secondaryState.value as Set<String>).firstOrNull()
                            if (selectedId != null) {
                                val postId = selectedId.toIntOrNull()
                                if (postId != null) {
                                    var link = ""
                                    val handle = ("@" + username).lowercase()
                                    // The handle must match ChatLinks.handlePattern and the post
                                    // id must be positive; otherwise link stays empty and nothing
                                    // is shared.
                                    if (ChatLinks.handlePattern.matches(handle) && postId > 0) {
                                        // Uri.encode percent-encodes the @, so username News with
                                        // post 12 gives the segment %40news followed by /12.
                                        link = "https://share.example/post/" + Uri.encode(handle) + "/" + postId
                                    }
                                    if (!link.isBlank()) {
                                        val intent = Intent(Intent.ACTION_SEND)
                                        intent.type = "text/plain"
                                        intent.putExtra(Intent.EXTRA_TEXT, link)
                                        val chooser = Intent.createChooser(intent, "Поделиться постом")
                                        (contextOrState as Context).startActivity(chooser)
                                        // The selection is cleared only after the chooser has been
                                        // started.
                                        IconButtonComposable.clearSelection(
                                            secondaryState,
                                            scope as MutableState<*>,
                                            extra as MutableState<*>,
                                            client as MutableState<*>
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Kind 15 starts a selection unless one is already active: it gives a long-press
                // haptic, adds this message's selection to the set and stores the message id in
                // two states.
                if (!(primaryState.value as Boolean)) {
                    (subject as HapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                    val message = scope as ChatMessage
                    val messageId = message.id
                    val selection = IconButtonComposable.selectionFor(extra as SnapshotStateList<*>, messageId)
                    // Set plus builds a new set, so the state receives a new value rather than
                    // being changed in place.
                    secondaryState.value = (secondaryState.value as Set<Any?>) + selection
                    (contextOrState as MutableState<Any?>).value = messageId
                    (client as MutableState<Any?>).value = messageId
                }
            }
        }
    }
}
