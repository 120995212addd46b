/*
 * Builds the entries of a profile's action menu as a composable function over ColumnScope. Share
 * and Block appear for every profile. For other users, the menu adds Edit and Delete for a
 * contact, or Add for a non-contact, followed by Gift and Premium. Each entry's callback is
 * created inside remember, so recomposition reuses the same instance until its listed keys change.
 * Every callback is handed shareState.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.api.MessengerProfile
import app.ui.contacts.ClickAction

/**
 * The columnScope parameter is accepted but not referenced; items are emitted through
 * InviteHelpers.showMenuItem.
 */
class ProfileActionsMenu(
    private val username: String,
    private val profile: MessengerProfile,
    private val userId: Int,
    private val context: Context,
    private val isSelf: Boolean,
    private val isContact: Boolean,
    private val onAddContact: () -> Unit,
    private val onSendGift: (Any?, Any?, Any?, Any?) -> Unit,
    private val onGetPremium: (Any?, Any?, Any?) -> Unit,
    private val shareState: MutableState<Boolean>,
    private val blockState: MutableState<Boolean>,
    private val deleteState: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The keys omit shareState, so a different shareState instance keeps the previously
        // remembered callback.
        val shareCb = remember(username, profile, userId, context) { InviteActions(shareState, username, profile, context, userId) }
        InviteHelpers.showMenuItem(Icons.Filled.Share, "Поделиться контактом", shareCb)
        // With no keys, this callback is built once for its position and keeps the first
        // shareState and blockState it saw.
        val blockCb = remember { StateUpdateAction2(7, shareState, blockState) }
        InviteHelpers.showMenuItem(Icons.Filled.Block, "Заблокировать", blockCb)
        // isContact is consulted only when the profile is not the user's own. Because these
        // remember calls sit inside branches, switching branch creates fresh callbacks.
        if (!isSelf) {
            if (isContact) {
                // The edit and add callbacks both wrap onAddContact and differ only in the integer
                // passed to ClickAction.
                val editCb = remember(onAddContact) { ClickAction(onAddContact, shareState, 13) }
                InviteHelpers.showMenuItem(Icons.Filled.Edit, "Изменить контакт", editCb)
                val deleteCb = remember { StateUpdateAction2(8, shareState, deleteState) }
                InviteHelpers.showMenuItem(Icons.Filled.Delete, "Удалить контакт", deleteCb)
            } else {
                val addCb = remember(onAddContact) { ClickAction(onAddContact, shareState, 14) }
                InviteHelpers.showMenuItem(Icons.Outlined.PersonAdd, "Добавить в контакты", addCb)
            }
            // The gift and Premium callbacks use different InviteActions constructors, chosen by
            // argument order: userId, profile, username and onSendGift here; profile,
            // onGetPremium, userId and username below.
            val giftCb = remember(userId, profile, username, onSendGift) { InviteActions(shareState, userId, profile, username, onSendGift) }
            InviteHelpers.showMenuItem(Icons.Filled.CardGiftcard, "Отправить подарок", giftCb)
            val premiumCb = remember(profile, onGetPremium, userId, username) { InviteActions(shareState, profile, onGetPremium, userId, username) }
            InviteHelpers.showMenuItem(Icons.Outlined.WorkspacePremium, "Подарить Premium", premiumCb)
        }
    }
}
