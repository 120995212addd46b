/*
 * Composable content that opens the story viewer on a single tray item. Each composition wraps
 * $user in a one-element list and builds four callbacks kept in Compose's remember slots. It
 * passes them, the API client and $trayItems to StoryViewerScreen, starting at index 0. Two
 * callbacks capture $viewerState and three capture $selectedState.
 */
package app.ui.profile;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.List;

import app.api.ApiClient;
import app.core.UnitValue;
import app.ui.chats.ChatStateUpdater;
import app.ui.stories.StoryTrayItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import composeutil.ModifierExt;

public final class StoryViewerContent implements Function2 {
    public final StoryTrayItem $user;
    public final ApiClient $viewModel;
    public final MutableState $viewerState;
    public final int $currentId;
    public final Function1 $onSelect;
    public final List $trayItems;
    public final MutableState $selectedState;

    public StoryViewerContent(StoryTrayItem storyTrayItem, ApiClient apiClient, MutableState mutableState, int i, Function1 valueCallback, List list, MutableState mutableState2) {
        this.$user = storyTrayItem;
        this.$viewModel = apiClient;
        this.$viewerState = mutableState;
        this.$currentId = i;
        this.$onSelect = valueCallback;
        this.$trayItems = list;
        this.$selectedState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // Skips the body when the low two bits of the mask equal 2 and the composer allows
        // skipping, leaving the earlier output in place.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The trace key and label are used only while a composition trace is running.
                ComposerKt.traceEventStart(1516465866, i, -1, "me.twin.app.ui.profile.UserProfileMain.<anonymous>.<anonymous>.<anonymous> (UserProfileScreen.kt:868)");
            }
            // A fresh one-element list is built on each composition, so the index 0 passed below
            // points at its sole entry.
            List users = CollectionsKt.listOf(this.$user);
            composer.startReplaceGroup(381344016);
            Object objRememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // Created on first composition only; no key is checked, so later compositions reuse
            // the first instance.
            if (objRememberedValue == companion.getEmpty()) {
                objRememberedValue = new StateSetterLambda(0, this.$selectedState);
                composer.updateRememberedValue(objRememberedValue);
            }
            composer.endReplaceGroup();
            Function0 actionCallback = (Function0) objRememberedValue;
            composer.startReplaceGroup(381347088);
            MutableState mutableState = this.$viewerState;
            // Keyed on the viewer state object: a different state instance rebuilds the callback,
            // while the same one reuses it.
            boolean zChanged = composer.changed(mutableState);
            Object objRememberedValue2 = composer.rememberedValue();
            if (zChanged || objRememberedValue2 == companion.getEmpty()) {
                objRememberedValue2 = new ChatAlbum(18, mutableState);
                composer.updateRememberedValue(objRememberedValue2);
            }
            Function1 valueCallback = (Function1) objRememberedValue2;
            // The helper closes the current group and opens the next one before comparing the state.
            boolean stateChanged = ModifierExt.changedInGroup(composer, 381364205, mutableState);
            Object objRememberedValue3 = composer.rememberedValue();
            // Rebuilt when $viewerState differs from the remembered one; the callback captures
            // both $viewerState and $selectedState.
            if (stateChanged || objRememberedValue3 == companion.getEmpty()) {
                objRememberedValue3 = new ChatStateUpdater(6, mutableState, this.$selectedState);
                composer.updateRememberedValue(objRememberedValue3);
            }
            composer.endReplaceGroup();
            Function1 valueCallback2 = (Function1) objRememberedValue3;
            composer.startReplaceGroup(381382844);
            int i2 = this.$currentId;
            boolean zChanged2 = composer.changed(i2);
            Function1 valueCallback3 = this.$onSelect;
            boolean zChanged3 = zChanged2 | composer.changed(valueCallback3);
            Object objRememberedValue4 = composer.rememberedValue();
            // Rebuilt when $currentId or $onSelect changes, using case 1 of IndexChangeCallback.
            // An id above 0 that differs from $currentId sets $selectedState to false through
            // setBoolState1 and then calls $onSelect. With $currentId 3, id 8 does this and id 3
            // does nothing.
            if (zChanged3 || objRememberedValue4 == companion.getEmpty()) {
                objRememberedValue4 = new IndexChangeCallback(i2, valueCallback3, this.$selectedState, 1);
                composer.updateRememberedValue(objRememberedValue4);
            }
            composer.endReplaceGroup();
            // 0 and -1 are fixed position arguments, null fills one optional slot, and the two
            // trailing ints are the screen's flag arguments.
            app.ui.stories.StoryViewerScreenKt.StoryViewerScreen(this.$viewModel, users, 0, -1, actionCallback, null, valueCallback, valueCallback2, (Function1) objRememberedValue4, this.$trayItems, composer, 28104, 32);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
