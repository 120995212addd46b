/*
 * Renders the contents of a bottom sheet of actions for one chat preview: a header with avatar,
 * title, badges and a status line, then either the main action list or one of three confirmation
 * views. Which view shows depends on three caller-owned MutableState flags (block, clear, delete
 * confirmation), which action taps set and Cancel buttons clear, so the sheet switches views by
 * recomposing rather than closing. Final actions call the matching callback first and then
 * dismiss, which hides the sheet and resets those flags. Folder and label actions only raise other
 * caller-owned flags, which dismiss leaves untouched.
 */
package app.ui.chats

import android.content.Context
import android.support.v4.media.session.b_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Label
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.outlined.Archive
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material.icons.outlined.Unarchive
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.api.ApiClient
import app.api.BusinessSettings
import app.ui.business.BusinessChatLabelChip
import app.ui.components.AvatarBubble
import app.ui.components.PremiumBadge
import app.ui.components.StickerBotAvatar
import app.ui.components.SupportBotAvatar
import app.ui.components.TwinBrandAvatar
import app.ui.components.VerificationBotAvatar
import app.ui.components.VerifiedMark
import app.ui.components.isBuiltInBot
import app.ui.components.isStickerBot
import app.ui.components.isSupportBot
import app.ui.components.isVerificationBot
import app.chat.ChatPreview
import app.ui.chat.SpoilerTextParser
import theme.FavoritesAvatarColor
import app.ui.theme.TgBadgeMuted as tgBadgeMuted
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import util.displayTitle

/**
 * Receives the chat, the callbacks that do the real work, and MutableState holders owned by the
 * caller; the sheet only reads or writes these holders, so the caller decides what to show once a
 * flag changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ChatsActionsSheet(val chat: ChatPreview, val scope: CoroutineScope, val sheetState: SheetState, val onArchiveOrPin: (ChatPreview) -> Unit, val onPinToggle: (ChatPreview) -> Unit, val repository: ApiClient, val onFolderMove: () -> Unit, val context: Context, val onBlock: (ChatPreview) -> Unit, val onClearHistory: (ChatPreview) -> Unit, val onDeleteFirst: (ChatPreview) -> Unit, val onDeleteSecond: (ChatPreview) -> Unit, val onDeleteConfirm: (ChatPreview) -> Unit, val isBlockConfirmShown: MutableState<Boolean>, val isClearConfirmShown: MutableState<Boolean>, val isDeleteConfirmShown: MutableState<Boolean>, val isMenuShown: MutableState<Boolean>, val folderSelection: MutableState<List<ChatPreview>>, val folders: MutableState<List<Any?>>, val folderCreateState: MutableState<Boolean>, val folderMoveState: MutableState<Boolean>, val folderNameState: MutableState<Boolean>, val folderPickerState: MutableState<Boolean>, val labelState: MutableState<BusinessSettings?>, val labelEditState: MutableState<Boolean>) {

    // Hides the sheet and resets all confirmation states once it is gone.
    private fun dismiss() {
        // The flags are reset in invokeOnCompletion, after the hide call has finished or been
        // cancelled, so the sheet keeps its current view while it animates away instead of
        // switching back to the main menu mid-hide.
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            isMenuShown.value = false
            isDeleteConfirmShown.value = false
            isClearConfirmShown.value = false
            isBlockConfirmShown.value = false
        }
    }

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val chat = this.chat
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(bottom = 16.dp)
        ) {
            val handle = chat.handle
            val title = chat.title
            val isFavorites = chat.isFavorites
            val isService = chat.isService
            val labelName = chat.businessLabelName
            val isChannel = chat.isChannel
            val isGroup = chat.isGroup
            val isOwner = chat.isGroupCreator
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Avatar is picked by the first match in this order: Favorites icon, service brand
                // avatar, support bot, sticker bot, verification bot, then the chat's own avatar.
                // A chat that is both Favorites and a bot still gets the Favorites icon.
                if (isFavorites) {
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape)
                            .background(FavoritesAvatarColor),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Outlined.Bookmark, contentDescription = null, modifier = Modifier.size(22.dp), tint = Color.White)
                    }
                } else if (isService) {
                    TwinBrandAvatar(48.dp)
                } else if (isSupportBot(title, handle, "")) {
                    SupportBotAvatar(48.dp)
                } else if (isStickerBot(title, handle, "")) {
                    StickerBotAvatar(48.dp)
                } else if (isVerificationBot(title, handle, "")) {
                    VerificationBotAvatar(48.dp)
                } else {
                    AvatarBubble(chat.title, chat.avatarColor, 48.dp, false, chat.avatarUrl)
                }
                Spacer(Modifier.width(14.dp))
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Favorites and service chats get fixed titles; any other title goes
                        // through displayTitle with the fallback text used when the title can't be
                        // shown.
                        val str = if (isFavorites) "Избранное" else if (isService) "Твин" else displayTitle(42, title, "Чат")
                        Text(
                            text = str,
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .heightIn(max = 22.dp),
                            color = tgText,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        val isVerifiedGrey = chat.isVerifiedGrey
                        val isVerified = chat.isVerified
                        // The first argument of VerifiedMark is true for verified chats or
                        // built-in bots; the second is true only when the grey flag is the sole
                        // reason. For example, isVerified=false, isVerifiedGrey=true, not a
                        // built-in bot gives (false, true); if both flags are set it gives (true,
                        // false).
                        if (isVerified || isVerifiedGrey || isBuiltInBot(title, handle)) {
                            Spacer(Modifier.width(4.dp))
                            VerifiedMark(
                                isVerified || isBuiltInBot(title, handle),
                                !isVerified && !isBuiltInBot(title, handle) && isVerifiedGrey,
                                14.dp
                            )
                        }
                        if (chat.isPremium && !isFavorites) {
                            Spacer(Modifier.width(4.dp))
                            PremiumBadge(size = 14.dp)
                        }
                        // The business label chip appears only when the label name has
                        // non-whitespace text.
                        if (!labelName.isBlank()) {
                            Spacer(Modifier.width(6.dp))
                            BusinessChatLabelChip(chat.businessLabelName, chat.businessLabelColor)
                        }
                    }
                    // The status line uses the first match in this order: block confirmation,
                    // clear confirmation, delete confirmation, service chat, message preview. It
                    // falls back to the default text when the preview is blank.
                    var str2 = "Чат"
                    if (isBlockConfirmShown.value) {
                        str2 = "Заблокировать этого пользователя?"
                    } else if (isClearConfirmShown.value) {
                        str2 = "Очистить историю Избранного?"
                    } else if (isDeleteConfirmShown.value) {
                        // The delete question depends on the chat kind, checked in this order:
                        // service, owned channel, channel, owned group, group, and otherwise a
                        // private chat.
                        str2 = if (isService) "Скрыть чат из списка? Новые уведомления появятся снова."
                        else if (isChannel && isOwner) "Удалить канал для всех?"
                        else if (isChannel) "Отписаться от канала?"
                        else if (isGroup && isOwner) "Удалить группу для всех?"
                        else if (isGroup) "Выйти из группы?"
                        else "Удалить только у себя?"
                    } else if (isService) {
                        str2 = "сервисные уведомления"
                    } else {
                        // The subtitle passes through SpoilerTextParser.stripSpoilers before
                        // display. If the result is blank, the default text set above stays.
                        val preview = SpoilerTextParser.stripSpoilers(chat.subtitle)
                        if (!preview.isBlank()) {
                            str2 = preview
                        }
                    }
                    Text(
                        text = str2,
                        color = tgSecondary,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // A thin divider, 0.5dp high at 40% alpha, separates the header from the actions.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .height(0.5.dp)
                    .background(tgBadgeMuted.copy(alpha = 0.4f))
            )
            Spacer(Modifier.height(4.dp))
            val isDeleteConfirm = isDeleteConfirmShown.value
            // The main menu appears only when no confirmation flag is set. Otherwise the branches
            // below give precedence to block, then clear, then delete, the same order as the
            // status line.
            if (!isDeleteConfirm && !isBlockConfirmShown.value && !isClearConfirmShown.value) {
                val isArchived = chat.isArchived
                // Archive and unarchive are not offered for Favorites; the same callback handles
                // both directions and gets the chat to decide.
                if (!isFavorites) {
                    sheetAction(
                        if (isArchived) Icons.Outlined.Unarchive else Icons.Outlined.Archive,
                        if (isArchived) "Вернуть из архива" else "В архив",
                        tgText
                    ) {
                        onArchiveOrPin(chat)
                        dismiss()
                    }
                }
                // Pin and unpin are offered only for chats that are not archived.
                if (!isArchived) {
                    val isPinned = chat.isPinned
                    sheetAction(
                        if (isPinned) Icons.Filled.PushPin else Icons.Outlined.PushPin,
                        if (isPinned) "Открепить" else "Закрепить",
                        tgText
                    ) {
                        onPinToggle(chat)
                        dismiss()
                    }
                }
                // Folder and label actions are limited to ordinary chats, not Favorites or service
                // chats.
                if (!isFavorites && !isService) {
                    // An empty result from chatLabelsOf is treated as the chat not being in any
                    // folder. The label reads "create folder" when no folders exist, "folders…"
                    // when the chat is already in one, and "move to folder…" otherwise.
                    val notInFolder = chatLabelsOf(folderSelection, chat).isEmpty()
                    val str4 = if (folders.value.isEmpty()) "Создать папку" else if (!notInFolder) "Папки…" else "Переместить в папку…"
                    sheetAction(Icons.Outlined.Folder, str4, tgText) {
                        // With no folders the tap asks for the create dialog, otherwise for the
                        // picker. Both flags survive dismiss, since dismiss resets only the menu
                        // and confirmation flags.
                        if (folders.value.isEmpty()) {
                            folderCreateState.value = true
                        } else {
                            folderPickerState.value = true
                        }
                        dismiss()
                    }
                    // "Remove from folder" shows only when the chat has at least one folder;
                    // onFolderMove receives no chat, so the caller must know the target.
                    if (!notInFolder) {
                        sheetAction(Icons.Outlined.Unarchive, "Убрать из папки", tgText) {
                            onFolderMove()
                            dismiss()
                        }
                    }
                    val settings = labelState.value
                    // The label action needs business settings to be loaded and enabled; its text
                    // shows the current label name when one is set.
                    if (settings != null && settings.enabled) {
                        sheetAction(
                            Icons.AutoMirrored.Outlined.Label,
                            if (!labelName.isBlank()) "Метка: " + labelName else "Назначить метку",
                            tgText
                        ) {
                            labelEditState.value = true
                            dismiss()
                        }
                    }
                }
                val numericId: Int? = b_2.w(chat.id)
                // Block is offered only when the chat is not Favorites, not a service chat and not
                // a group, and when b_2.w returns a non-null positive value for the chat id.
                if (!isFavorites && !isService && !isGroup && numericId != null && numericId > 0) {
                    // This tap does not dismiss; it only sets the block flag, so the sheet
                    // recomposes into the block confirmation view.
                    sheetAction(Icons.Filled.Block, "Заблокировать", Color(0xFFE53935)) {
                        isBlockConfirmShown.value = true
                    }
                }
                // Favorites gets "clear chat" instead of delete, leading to the clear
                // confirmation.
                if (isFavorites) {
                    sheetAction(Icons.Outlined.DeleteSweep, "Очистить чат", Color(0xFFE53935)) {
                        isClearConfirmShown.value = true
                    }
                } else {
                    // The delete label follows the chat kind; service chats keep the generic
                    // "delete chat" label.
                    var deleteLabel = "Удалить чат"
                    if (!isService) {
                        if (isChannel && isOwner) {
                            deleteLabel = "Удалить канал"
                        } else if (isChannel) {
                            deleteLabel = "Отписаться"
                        } else if (isGroup && isOwner) {
                            deleteLabel = "Удалить группу"
                        } else if (isGroup) {
                            deleteLabel = "Выйти из группы"
                        }
                    }
                    sheetAction(Icons.Outlined.Delete, deleteLabel, Color(0xFFE53935)) {
                        // Like block, this only switches the sheet to the delete confirmation view
                        // without hiding it.
                        isDeleteConfirmShown.value = true
                    }
                }
            } else if (isBlockConfirmShown.value) {
                Text(
                    text = "Пользователь не сможет писать вам и видеть ваш профиль.",
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                    color = tgSecondary,
                    fontSize = 14.sp
                )
                // Confirming block calls onBlock and then dismiss, which also clears the block
                // flag.
                sheetAction(Icons.Filled.Block, "Заблокировать", Color(0xFFE53935)) {
                    onBlock(chat)
                    dismiss()
                }
                // Cancel clears only its own flag, returning the sheet to the main menu rather
                // than closing it.
                sheetAction(null, "Отмена", tgText) {
                    isBlockConfirmShown.value = false
                }
            } else if (isClearConfirmShown.value) {
                Text(
                    text = "Все заметки и сообщения в Избранном будут удалены. Сам чат останется.",
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                    color = tgSecondary,
                    fontSize = 14.sp
                )
                // Confirming clear calls onClearHistory and then dismiss, which also clears the
                // clear flag.
                sheetAction(Icons.Outlined.DeleteSweep, "Очистить", Color(0xFFE53935)) {
                    onClearHistory(chat)
                    dismiss()
                }
                // Cancel clears only the clear flag, returning to the main menu with the sheet
                // still open.
                sheetAction(null, "Отмена", tgText) {
                    isClearConfirmShown.value = false
                }
            } else {
                // This branch is reached only with the delete flag set. The explanation follows
                // the same kind order as the status question: service, owned channel, channel,
                // owned group, group, private.
                val str7 = if (isService) "Чат исчезнет из списка. При новом входе или другом уведомлении появится снова."
                else if (isChannel && isOwner) "Канал, все публикации и файлы будут удалены с сервера у всех подписчиков."
                else if (isChannel) "Канал исчезнет из списка, вы отпишетесь. Публикации у остальных останутся."
                else if (isGroup && isOwner) "Группа, все сообщения и файлы будут удалены с сервера у всех участников."
                else if (isGroup) "Чат исчезнет из списка, вы покинете группу. История у остальных останется."
                else "У собеседника переписка останется."
                Text(
                    text = str7,
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                    color = tgSecondary,
                    fontSize = 14.sp
                )
                // The confirm label keeps "delete forever" for owned channels and owned groups.
                // For example, an owned group fails both inner checks and keeps the default. A
                // non-owned channel gets "unsubscribe", a non-owned group gets "leave", and
                // anything else gets "delete".
                var confirmLabel = "Удалить навсегда"
                if (!isChannel || !isOwner) {
                    if (isChannel) {
                        confirmLabel = "Отписаться"
                    } else if (!isGroup || !isOwner) {
                        confirmLabel = if (isGroup) "Выйти" else "Удалить"
                    }
                }
                sheetAction(Icons.Outlined.Delete, confirmLabel, Color(0xFFE53935)) {
                    // The callback is routed by kind: service chats go to onDeleteFirst even if
                    // other flags are set, owned channels and groups go to onDeleteConfirm, and
                    // every other chat goes to onDeleteSecond. Dismiss follows in every case.
                    if (isService) {
                        onDeleteFirst(chat)
                    } else if ((isChannel || isGroup) && isOwner) {
                        onDeleteConfirm(chat)
                    } else {
                        onDeleteSecond(chat)
                    }
                    dismiss()
                }
                // Cancel clears only the delete flag, so the user lands back on the main menu.
                sheetAction(null, "Отмена", tgText) {
                    isDeleteConfirmShown.value = false
                }
            }
        }
    }
}
