/*
 * Supplies the member grid's lazy content and the action run when a member is picked.
 */
package app.ui.profile

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState

internal class MembersGridBuilder(
    private val visibleMembers: MutableState<List<GroupMember>>,
    private val isExpanded: MutableState<Boolean>,
    private val hasMore: MutableState<Boolean>,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val members = visibleMembers.value
        // Each cell is keyed by userId, and lazy grid keys must be unique, so two members with the
        // same userId would break the grid.
        scope.items(members, key = { it.userId }) { member ->
            MemberGridItem(member, isExpanded)
        }
        if (hasMore.value) {
            // While hasMore is true, a loading cell is added after all members.
            scope.item { MembersLoadingItem() }
        }
    }
}

internal class SelectMemberAction(
    private val isDialogShown: MutableState<Boolean>,
    private val isMenuShown: MutableState<Boolean>,
    private val selectedId: MutableState<Int?>,
) : (Int) -> Unit {
    /**
     * Opens the dialog, closes the menu and stores the picked member id.
     */
    override fun invoke(id: Int) {
        isDialogShown.value = true
        isMenuShown.value = false
        selectedId.value = id
    }
}
