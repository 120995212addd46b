/*
 * Composable content that shows the highlight viewer for the highlight whose id is held in
 * $selectedIdState. On each composition it reads the selected id and works out whether the profile
 * is the user's own. It looks up the matching highlight in the list held by $highlightsState to
 * learn whether it is pinned. It then builds three callbacks kept across recompositions in
 * Compose's remember slots, and passes all of these to HighlightViewerScreen, with the callbacks
 * capturing the same two states.
 */
package app.ui.profile;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.Iterator;
import java.util.List;

import app.api.ApiClient;
import app.api.MessengerProfile;
import app.api.StoryHighlight;
import app.core.UnitValue;
import app.ui.main.IntStateUpdater;
import app.ui.stories.HighlightScreen;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import composeutil.ModifierExt;

public final class HighlightViewerContent implements Function2 {
    public final ApiClient $viewModel;
    public final MessengerProfile $profile;
    public final MutableState $highlightsState;
    public final int $currentId;
    public final Function1 $onSelect;
    public final MutableIntState $selectedIdState;

    public HighlightViewerContent(ApiClient apiClient, MessengerProfile messengerProfile, MutableState mutableState, int i, Function1 valueCallback, MutableIntState mutableIntState) {
        this.$viewModel = apiClient;
        this.$profile = messengerProfile;
        this.$highlightsState = mutableState;
        this.$currentId = i;
        this.$onSelect = valueCallback;
        this.$selectedIdState = mutableIntState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a Number; its int value is the changed-flags mask used by
        // the composable overload.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the low two bits of the mask equal 2 and the composer permits skipping, the whole
        // body is skipped and the previous output stays in place.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The numeric key and label identify this group in composition traces and are used
                // only while a trace is active.
                ComposerKt.traceEventStart(-262795145, i, -1, "me.twin.app.ui.profile.UserProfileMain.<anonymous>.<anonymous> (UserProfileScreen.kt:1318)");
            }
            MutableIntState mutableIntState = this.$selectedIdState;
            // Read once and passed to the screen; reading the state during composition also makes
            // this content recompose when the selected id changes.
            int intValue = mutableIntState.getIntValue();
            MessengerProfile messengerProfile = this.$profile;
            // A null profile counts as not the user's own.
            boolean z = messengerProfile != null && messengerProfile.isOwnProfile();
            MutableState mutableState = this.$highlightsState;
            // Linear search for the first highlight whose id matches the selected id; if none
            // matches, obj ends as null.
            Iterator it = ((List) mutableState.getValue()).iterator();
            Object obj;
            while (true) {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                } else {
                    obj = it.next();
                    if (((StoryHighlight) obj).getId() == mutableIntState.getIntValue()) {
                        break;
                    }
                }
            }
            StoryHighlight storyHighlight = (StoryHighlight) obj;
            // No match, including an empty list, gives false.
            boolean zIsPinned = storyHighlight != null ? storyHighlight.isPinned() : false;
            composer.startReplaceGroup(715475114);
            Object objRememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // Created on first composition only; no key is checked, so later compositions reuse
            // the same updater for $selectedIdState.
            if (objRememberedValue == companion.getEmpty()) {
                objRememberedValue = new IntStateUpdater(mutableIntState, 3);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function0 actionCallback = (Function0) objRememberedValue;
            // The helper closes the current group and opens the next one before comparing the state.
            boolean stateChanged = ModifierExt.changedInGroup(composer, 715478089, mutableState);
            Object objRememberedValue2 = composer.rememberedValue();
            // Rebuilt when the highlights state object differs from the remembered one; otherwise
            // the stored instance is reused.
            if (stateChanged || objRememberedValue2 == companion.getEmpty()) {
                objRememberedValue2 = new StoryListUpdater(mutableState, mutableIntState, 1);
                composer.updateRememberedValue(objRememberedValue2);
            }
            composer.endReplaceGroup();
            Function1 valueCallback = (Function1) objRememberedValue2;
            composer.startReplaceGroup(715502222);
            int i2 = this.$currentId;
            boolean zChanged = composer.changed(i2);
            Function1 valueCallback2 = this.$onSelect;
            boolean zChanged2 = zChanged | composer.changed(valueCallback2);
            Object objRememberedValue3 = composer.rememberedValue();
            // Rebuilt when either $currentId or $onSelect changes, so the callback never keeps an
            // old id. In case 0 of IndexChangeCallback, an id above 0 that differs from $currentId
            // resets $selectedIdState to 0 and is passed to $onSelect. For example, with
            // $currentId 5, an id of 7 resets and selects 7, while 5 or 0 does nothing.
            if (zChanged2 || objRememberedValue3 == companion.getEmpty()) {
                objRememberedValue3 = new IndexChangeCallback(i2, valueCallback2, mutableIntState, 0);
                composer.updateRememberedValue(objRememberedValue3);
            }
            composer.endReplaceGroup();
            // The null fills one optional argument, and the two trailing ints are passed to the
            // screen as its flag arguments.
            HighlightScreen.HighlightViewerScreen(this.$viewModel, intValue, z, zIsPinned, actionCallback, null, valueCallback, (Function1) objRememberedValue3, composer, 24584, 32);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
