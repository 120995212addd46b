/*
 * Restart lambda that Compose calls to recompose the group info screen: it captures every argument
 * of one GroupInfoScreen call and replays them with the composer it is given. The flag words are
 * adjusted before the replay so the call is forced rather than treated as unchanged input.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Fields mirror GroupInfoScreen's parameters one to one and must stay in step with its signature
 * and argument order.
 */
public final class GroupInfoScreenContent implements Function2 {
    public final int mode;
    public final ApiClient repository;
    public final List items;
    public final boolean loading;
    public final String title;
    public final String subtitle;
    public final int count;
    public final boolean canEdit;
    public final boolean canDelete;
    public final boolean showHeader;
    public final boolean showFooter;
    public final Function0 onBack;
    public final Function1 onEdit;
    public final Function1 onMemberClick;
    public final Function0 onAddMember;
    public final Function0 onLeave;
    public final Function0 onMute;
    public final Function1 onReport;
    public final Function0 onShare;
    public final Function0 onInvite;
    public final Function0 onBlock;
    /**
     * Three changed words are kept because GroupInfoScreen takes 21 value parameters, more than
     * one Compose changed word can describe; each word covers its own slice of them.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    /**
     * Marks which parameters were left to their defaults; passed through as is.
     */
    public final int defaultFlags;

    /**
     * The ApiClient argument is stored as repository.
     */
    public GroupInfoScreenContent(int mode, ApiClient apiClient, List items, boolean loading, String title, String subtitle, int count, boolean canEdit, boolean canDelete, boolean showHeader, boolean showFooter, Function0 onBack, Function1 onEdit, Function1 onMemberClick, Function0 onAddMember, Function0 onLeave, Function0 onMute, Function1 onReport, Function0 onShare, Function0 onInvite, Function0 onBlock, int changedFlags, int changedFlags1, int changedFlags2, int defaultFlags) {
        this.mode = mode;
        this.repository = apiClient;
        this.items = items;
        this.loading = loading;
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.canEdit = canEdit;
        this.canDelete = canDelete;
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.onBack = onBack;
        this.onEdit = onEdit;
        this.onMemberClick = onMemberClick;
        this.onAddMember = onAddMember;
        this.onLeave = onLeave;
        this.onMute = onMute;
        this.onReport = onReport;
        this.onShare = onShare;
        this.onInvite = onInvite;
        this.onBlock = onBlock;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).intValue();
        // Bit 0 is set only on the first word, which in Compose's changed encoding forces the
        // call; updateChangedFlags then converts each word for re-entry.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
        // Argument order here must match GroupInfoScreen exactly, since many neighbouring
        // parameters share a type and a swap would still compile.
        GroupInfoScreenKt.GroupInfoScreen(mode, repository, items, loading, title, subtitle, count, canEdit, canDelete, showHeader, showFooter, onBack, onEdit, onMemberClick, onAddMember, onLeave, onMute, onReport, onShare, onInvite, onBlock, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, defaultFlags);
        return Unit.INSTANCE;
    }
}
