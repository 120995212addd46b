/*
 * Calls ChatsScreenKt.filterChips again with the fifteen values and three flag words captured at
 * construction. invoke takes the Composer from its first argument and ignores the second. It
 * passes $changed, $changed1 and $default exactly as stored, without adjusting any bit.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;

import app.chat.ChatFilter;

import java.util.List;

public final class PanelLambda implements kotlin.jvm.functions.Function2 {
    public final ChatFilter $filter;
    /**
     * $selectedId and $previousId are boxed Integer, so unlike the int counts they can carry null
     * through to filterChips.
     */
    public final Integer $selectedId;
    public final Integer $previousId;
    public final List $chips;
    public final List $items;
    public final int $count;
    public final int $selectedCount;
    public final int $extraCount;
    public final kotlin.jvm.functions.Function1 $onSelect;
    public final kotlin.jvm.functions.Function1 $onToggle;
    public final kotlin.jvm.functions.Function1 $onRemove;
    public final kotlin.jvm.functions.Function1 $onChange;
    public final kotlin.jvm.functions.Function1 $onRename;
    public final kotlin.jvm.functions.Function0 $onDismiss;
    public final kotlin.jvm.functions.Function1 $onClear;
    public final int $changed;
    public final int $changed1;
    public final int $default;

    /**
     * Parameters are stored one for one, in the same order filterChips expects them.
     */
    public PanelLambda(ChatFilter filter, Integer selectedId, Integer previousId, List chips, List items, int count, int selectedCount, int extraCount, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function1 onToggle, kotlin.jvm.functions.Function1 onRemove, kotlin.jvm.functions.Function1 onChange, kotlin.jvm.functions.Function1 onRename, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function1 onClear, int changed, int changed1, int defaultFlags) {
        this.$filter = filter;
        this.$selectedId = selectedId;
        this.$previousId = previousId;
        this.$chips = chips;
        this.$items = items;
        this.$count = count;
        this.$selectedCount = selectedCount;
        this.$extraCount = extraCount;
        this.$onSelect = onSelect;
        this.$onToggle = onToggle;
        this.$onRemove = onRemove;
        this.$onChange = onChange;
        this.$onRename = onRename;
        this.$onDismiss = onDismiss;
        this.$onClear = onClear;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer $composer = (Composer) o;
        // Unlike CommunicationScreenLambda, no lowest bit is ORed into $changed here, so the flags
        // reach filterChips as the caller gave them.
        ChatsScreenKt.filterChips(this.$filter, this.$selectedId, this.$previousId, this.$chips, this.$items, this.$count, this.$selectedCount, this.$extraCount, this.$onSelect, this.$onToggle, this.$onRemove, this.$onChange, this.$onRename, this.$onDismiss, this.$onClear, $composer, this.$changed, this.$changed1, this.$default);
        return kotlin.Unit.INSTANCE;
    }
}
