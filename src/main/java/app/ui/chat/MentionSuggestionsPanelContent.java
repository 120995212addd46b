/*
 * Restart lambda for the mention suggestion panel. It keeps the suggestion list, the select
 * callback and the changed mask from the first call, and when recomposition asks, it calls
 * MentionSuggestionsPanel again with the composer it is given. The boxed second argument is only
 * unwrapped and then ignored.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

public final class MentionSuggestionsPanelContent implements kotlin.jvm.functions.Function2 {
    public final int $r$classId;
    public final List $suggestions;
    public final kotlin.jvm.functions.Function1 $onSelect;
    public final int $$changed;

    /**
     * The mask comes first and the id second in the parameter list, the reverse of the field
     * order.
     */
    public MentionSuggestionsPanelContent(int changed, int r, List suggestions, kotlin.jvm.functions.Function1 onSelect) {
        this.$r$classId = r;
        this.$suggestions = suggestions;
        this.$onSelect = onSelect;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r$classId;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // The stored mask gets the forced bit and is passed through updateChangedFlags
                // before the call; the list and callback are passed as captured.
                MentionUiKt.MentionSuggestionsPanel(
                    this.$suggestions,
                    this.$onSelect,
                    composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1)
                );
                return kotlin.Unit.INSTANCE;
            default:
                MentionUiKt.MentionSuggestionsPanel(
                    this.$suggestions,
                    this.$onSelect,
                    composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1)
                );
                return kotlin.Unit.INSTANCE;
        }
    }
}
