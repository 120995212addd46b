/*
 * Runs StartCommunicationScreenKt.StartCommunicationScreen again with the exact arguments captured
 * when the lambda was built, so the screen can be composed again from those values. invoke takes
 * the Composer from its first argument and ignores the second. Before forwarding, it adjusts the
 * two changed-flag words and passes the last flag word unchanged.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CommunicationScreenLambda implements kotlin.jvm.functions.Function2 {
    public final List $groupList;
    public final ApiClient $stateHolder;
    public final Set $selectedIds;
    public final Map $primaryMap;
    public final Map $secondaryMap;
    public final ChatTab $mode;
    public final String $addLabel;
    public final String $confirmLabel;
    public final String $createLabel;
    public final int $destination;
    public final kotlin.jvm.functions.Function1 $finishSelection;
    public final kotlin.jvm.functions.Function1 $onSelect;
    public final kotlin.jvm.functions.Function1 $onOpen;
    public final kotlin.jvm.functions.Function1 $onChange;
    public final kotlin.jvm.functions.Function0 $finishAction;
    /**
     * $changed, $changed1 and $default are passed back as the last three arguments, in that order.
     */
    public final int $changed;
    public final int $changed1;
    public final int $default;

    /**
     * Arguments arrive in the same order as StartCommunicationScreen's parameters, which invoke
     * relies on when it forwards them one for one.
     */
    public CommunicationScreenLambda(List groupList, ApiClient stateHolder, Set selectedIds, Map primaryMap, Map secondaryMap, ChatTab mode, String addLabel, String confirmLabel, String createLabel, int destination, kotlin.jvm.functions.Function1 finishSelection, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function1 onOpen, kotlin.jvm.functions.Function1 onChange, kotlin.jvm.functions.Function0 finishAction, int changed, int changed1, int defaultFlags) {
        this.$groupList = groupList;
        this.$stateHolder = stateHolder;
        this.$selectedIds = selectedIds;
        this.$primaryMap = primaryMap;
        this.$secondaryMap = secondaryMap;
        this.$mode = mode;
        this.$addLabel = addLabel;
        this.$confirmLabel = confirmLabel;
        this.$createLabel = createLabel;
        this.$destination = destination;
        this.$finishSelection = finishSelection;
        this.$onSelect = onSelect;
        this.$onOpen = onOpen;
        this.$onChange = onChange;
        this.$finishAction = finishAction;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // ORing 1 sets the lowest bit before updateChangedFlags adjusts the word; for example,
        // $changed = 6 becomes 7 before the call. $changed1 gets no such bit.
        int i2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        int i3 = RecomposeScopeImplKt.updateChangedFlags(this.$changed1);
        int i4 = this.$default;
        StartCommunicationScreenKt.StartCommunicationScreen(this.$groupList, this.$stateHolder, this.$selectedIds, this.$primaryMap, this.$secondaryMap, this.$mode, this.$addLabel, this.$confirmLabel, this.$createLabel, this.$destination, this.$finishSelection, this.$onSelect, this.$onOpen, this.$onChange, this.$finishAction, composer, i2, i3, i4);
        // The Function2 contract needs an Object result, so the shared kotlin.Unit.INSTANCE is
        // returned.
        return kotlin.Unit.INSTANCE;
    }
}
