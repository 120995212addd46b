/*
 * Restart lambda that re-invokes the group topics drawer panel with the arguments captured at its
 * first composition and the composer Compose supplies.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GroupTopicsDrawerContent implements Function2 {
    public final int groupId;
    public final Integer chatId;
    public final ApiClient repository;
    public final List topics;
    public final Function2 content;
    public final Function0 onDismiss;
    public final int selectedIndex;
    public final boolean expanded;
    public final Function0 onSelect;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Parameters arrive in the panel's argument order, which differs from the field declaration
     * order; invoke passes them back in that same order.
     */
    public GroupTopicsDrawerContent(int groupId, Integer chatId, ApiClient apiClient, List topics, int selectedIndex, boolean expanded, Modifier modifier, Function2 content, Function0 onDismiss, Function0 onSelect, int changedFlags, int defaultFlags) {
        this.groupId = groupId;
        this.chatId = chatId;
        this.repository = apiClient;
        this.topics = topics;
        this.selectedIndex = selectedIndex;
        this.expanded = expanded;
        this.modifier = modifier;
        this.content = content;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).intValue();
        // Sets bit 0 to force the replayed call and lets updateChangedFlags adapt the word;
        // defaultFlags goes through untouched.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        GroupTopicsUi.GroupTopicsDrawerPanel(groupId, chatId, repository, topics, selectedIndex, expanded, modifier, content, onDismiss, onSelect, composer, updateChangedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
