/*
 * Builds the entries of the chat top bar's dropdown menu in a fixed order: profile or channel,
 * gift, hot, search, scheduled, auto-delete, share, block, leave and delete. Each entry is an
 * IconButton whose click handler is a ResetFlagAction. That action combines the shared chatActions
 * callback, the entry's own callback and a kind number. The kind numbers run from 1 to 10 in menu
 * order, one per entry. isChannel picks between channel wording and the other wording for the
 * profile, leave and delete entries, and it also picks the icon of the profile entry. Search has
 * no condition, while the other entries depend on their nullable callbacks.
 */
package app.ui.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.business.ResetFlagAction

/**
 * Dropdown menu content of the chat top bar; entries whose callback is null are not shown.
 */
private class ChatTopBarMenu(
    private val onProfileClick: (() -> Unit)?,
    private val isChannel: Boolean,
    private val chatActions: (Boolean) -> Unit,
    private val onGiftClick: (() -> Unit)?,
    private val hotLabel: String?,
    private val onHotClick: (() -> Unit)?,
    private val onSearchClick: () -> Unit,
    private val onScheduleClick: (() -> Unit)?,
    private val onAutoDeleteClick: (() -> Unit)?,
    private val onShareClick: (() -> Unit)?,
    private val onBlockClick: (() -> Unit)?,
    private val onSubscribeClick: (() -> Unit)?,
    private val onDeleteClick: (() -> Unit)?
) : @Composable (ColumnScope) -> Unit {
    /**
     * The class is itself a composable function of ColumnScope, so an instance can be passed
     * wherever such a lambda is expected. The columnScope argument is not read.
     */
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // isChannel changes only how this entry looks. A channel gets the Campaign icon and the
        // go-to-channel label, and any other chat gets Person with the profile label.
        if (onProfileClick != null) {
            val label = if (isChannel) {
                "Перейти в канал"
            } else {
                "Профиль"
            }
            val icon = if (isChannel) {
                Icons.Outlined.Campaign
            } else {
                Icons.Outlined.Person
            }
            IconButton(
                icon = icon,
                label = label,
                danger = false,
                onClick = remember(chatActions, onProfileClick) {
                    // remember, keyed on chatActions and the entry's callback, keeps the same
                    // ResetFlagAction across recompositions and builds a new one only when either
                    // key changes. Every entry below follows this pattern.
                    ResetFlagAction(
                        onChange = chatActions,
                        onDone = onProfileClick,
                        kind = 1
                    )
                }
            )
        }

        // The gift entry is shown only when onGiftClick is non-null. It has the same label and
        // icon for channels and other chats.
        if (onGiftClick != null) {
            IconButton(
                icon = Icons.Filled.CardGiftcard,
                label = "Отправить подарок",
                danger = false,
                onClick = remember(chatActions, onGiftClick) {
                    ResetFlagAction(
                        onChange = chatActions,
                        onDone = onGiftClick,
                        kind = 2
                    )
                }
            )
        }

        // Both hotLabel and onHotClick must be non-null, or the entry is skipped. This is the only
        // entry whose label comes from the caller rather than a fixed string.
        if (hotLabel != null && onHotClick != null) {
            IconButton(
                icon = Icons.Filled.LocalFireDepartment,
                label = hotLabel,
                danger = false,
                onClick = remember(chatActions, onHotClick) {
                    ResetFlagAction(
                        onChange = chatActions,
                        onDone = onHotClick,
                        kind = 3
                    )
                }
            )
        }

        // This entry has no null check because onSearchClick is non-nullable. For example, when
        // every optional callback is null and hotLabel is null, the menu holds only this item.
        IconButton(
            icon = Icons.Outlined.Search,
            label = "Найти",
            danger = false,
            onClick = remember(chatActions, onSearchClick) {
                ResetFlagAction(
                    onChange = chatActions,
                    onDone = onSearchClick,
                    kind = 4
                )
            }
        )

        // The scheduled entry sits after search and takes kind 5 only because of its place in the
        // menu. It has no effect on the other entries.
        if (onScheduleClick != null) {
            IconButton(
                icon = Icons.Filled.Schedule,
                label = "Отложенные",
                danger = false,
                onClick = remember(chatActions, onScheduleClick) {
                    ResetFlagAction(
                        onChange = chatActions,
                        onDone = onScheduleClick,
                        kind = 5
                    )
                }
            )
        }

        // The auto-delete entry uses the Timer icon and appears only when its callback is given.
        if (onAutoDeleteClick != null) {
            IconButton(
                icon = Icons.Outlined.Timer,
                label = "Автоудаление сообщений",
                danger = false,
                onClick = remember(chatActions, onAutoDeleteClick) {
                    ResetFlagAction(
                        onChange = chatActions,
                        onDone = onAutoDeleteClick,
                        kind = 6
                    )
                }
            )
        }

        if (onShareClick != null) {
            IconButton(
                icon = Icons.Filled.Share,
                label = "Поделиться контактом",
                danger = false,
                onClick = remember(chatActions, onShareClick) {
                    ResetFlagAction(
                        onChange = chatActions,
                        onDone = onShareClick,
                        kind = 7
                    )
                }
            )
        }

        // Block is the first of three entries with danger = true. The leave and delete entries
        // below also set it.
        if (onBlockClick != null) {
            IconButton(
                icon = Icons.Filled.Block,
                label = "Заблокировать",
                danger = true,
                onClick = remember(chatActions, onBlockClick) {
                    ResetFlagAction(
                        onChange = chatActions,
                        onDone = onBlockClick,
                        kind = 8
                    )
                }
            )
        }

        // The leave entry uses the unsubscribe wording for a channel and the leave-group wording
        // otherwise. It shares the Delete icon with the next entry, so only the label tells them
        // apart.
        if (onSubscribeClick != null) {
            val label = if (isChannel) {
                "Отписаться"
            } else {
                "Выйти из группы"
            }
            IconButton(
                icon = Icons.Filled.Delete,
                label = label,
                danger = true,
                onClick = remember(chatActions, onSubscribeClick) {
                    ResetFlagAction(
                        onChange = chatActions,
                        onDone = onSubscribeClick,
                        kind = 9
                    )
                }
            )
        }

        // The delete entry uses channel or group wording. Its kind, 10, is the highest of the kind
        // numbers.
        if (onDeleteClick != null) {
            val label = if (isChannel) {
                "Удалить канал"
            } else {
                "Удалить группу"
            }
            IconButton(
                icon = Icons.Filled.Delete,
                label = label,
                danger = true,
                onClick = remember(chatActions, onDeleteClick) {
                    ResetFlagAction(
                        onChange = chatActions,
                        onDone = onDeleteClick,
                        kind = 10
                    )
                }
            )
        }
    }
}
