/*
 * Builds the six entries of a contacts dropdown, one per callback, in a fixed order: add contact,
 * create group, create channel, invite link, username search and phone search. For each entry, the
 * callback, the shared expanded state and a position index from 0 to 5 are wrapped in a
 * ClickAction. That action is then passed with an outlined icon and a Russian label to
 * callContactsPlusMenuItemDefault.
 */
package app.ui.contacts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.AlternateEmail
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Items of the "plus" dropdown; each click action is remembered per callback.
class ContactsPlusMenu(
    @JvmField val onAddContact: () -> Unit,
    @JvmField val onCreateGroup: () -> Unit,
    @JvmField val onCreateChannel: () -> Unit,
    @JvmField val onInviteLink: () -> Unit,
    @JvmField val onSearchByUsername: () -> Unit,
    @JvmField val onSearchByPhone: () -> Unit,
    @JvmField val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(`$this$DropdownMenu`: ColumnScope) {
        val add = Icons.Outlined.Add
        val currentOnAddContact = onAddContact
        // Keyed only on the callback: if the expanded state object changes while the callback
        // stays the same, the remembered action keeps the earlier state.
        val addContactClick = remember(currentOnAddContact) { ClickAction(currentOnAddContact, this.expanded, 0) }
        callContactsPlusMenuItemDefault(addContactClick, add, "Добавить контакт")
        val group = Icons.Outlined.Group
        val currentOnCreateGroup = onCreateGroup
        val createGroupClick = remember(currentOnCreateGroup) { ClickAction(currentOnCreateGroup, this.expanded, 1) }
        callContactsPlusMenuItemDefault(createGroupClick, group, "Создать группу")
        val campaign = Icons.Outlined.Campaign
        val currentOnCreateChannel = onCreateChannel
        val createChannelClick = remember(currentOnCreateChannel) { ClickAction(currentOnCreateChannel, this.expanded, 2) }
        callContactsPlusMenuItemDefault(createChannelClick, campaign, "Создать канал")
        val link = Icons.Outlined.Link
        val currentOnInviteLink = onInviteLink
        val inviteLinkClick = remember(currentOnInviteLink) { ClickAction(currentOnInviteLink, this.expanded, 3) }
        callContactsPlusMenuItemDefault(inviteLinkClick, link, "Пригласить по ссылке")
        val alternateEmail = Icons.Outlined.AlternateEmail
        val currentOnSearchByUsername = onSearchByUsername
        val usernameClick = remember(currentOnSearchByUsername) { ClickAction(currentOnSearchByUsername, this.expanded, 4) }
        callContactsPlusMenuItemDefault(usernameClick, alternateEmail, "Найти по username")
        val phone = Icons.Outlined.Phone
        val currentOnSearchByPhone = onSearchByPhone
        // Indices run from 0 to 5 in the same order the entries are emitted.
        val phoneClick = remember(currentOnSearchByPhone) { ClickAction(currentOnSearchByPhone, this.expanded, 5) }
        callContactsPlusMenuItemDefault(phoneClick, phone, "Найти по номеру")
    }
}
