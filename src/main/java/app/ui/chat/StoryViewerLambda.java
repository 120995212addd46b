/*
 * Compose content that opens StoryViewerScreen on a single story tray item and wires four
 * callbacks, each built around one shared MutableState. Three of them are created once and kept in
 * remembered slots. The fourth, a MultiLambda, is rebuilt whenever onDismiss, userId or onSend
 * changes. The two-argument invoke unboxes the changed mask and hands over to the typed invoke,
 * which does the work.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.List;

import app.api.ApiClient;
import app.ui.main.MultiLambda;
import app.ui.stories.StoryTrayItem;
import app.ui.stories.StoryViewerScreenKt;

public final class StoryViewerLambda implements kotlin.jvm.functions.Function2
{
    public final StoryTrayItem viewModel;
    public final ApiClient repository;
    public final int index;
    public final kotlin.jvm.functions.Function1 onDismiss;
    public final Integer userId;
    public final kotlin.jvm.functions.Function0 onSend;
    public final List stories;
    public final MutableState state;

    public StoryViewerLambda(StoryTrayItem storyTrayItem, ApiClient repository, int i, kotlin.jvm.functions.Function1 onDismiss,
                             Integer num, kotlin.jvm.functions.Function0 onSend, List list, MutableState mutableState)
    {
        viewModel = storyTrayItem;
        this.repository = repository;
        index = i;
        this.onDismiss = onDismiss;
        userId = num;
        this.onSend = onSend;
        stories = list;
        state = mutableState;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject)
    {
        // The second argument must be a Number, and its int value becomes the changed mask.
        invoke((Composer)composerObject, ((Number)changedObject).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @ComposableTarget(applier="androidx.compose.ui.UiComposable")
    @Composable
    public final void invoke(Composer composer, int changed)
    {
        // When the low two bits of changed equal 2 and the composer may skip, nothing is emitted.
        // For example, changed 6 (binary 110) has low bits 10 and skips, while 7 does not.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1448131665, changed, -1, "com.example.app.ui.chat.ChatScreen.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:5268)");
            }
            // Only viewModel goes into the list handed to StoryViewerScreen; the full stories list
            // is passed separately, after the callbacks.
            List storyList = kotlin.collections.CollectionsKt.listOf(viewModel);
            composer.startReplaceGroup(-220398120);
            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            Object empty = companion.getEmpty();
            MutableState storyBackground = state;
            // Remembered values are stored by position in the composition, so these reads and
            // writes must keep the same order on every pass. The empty marker means the slot is
            // new, and it then gets a fresh StateResetAction.
            if (remembered == empty) {
                remembered = new StateResetAction(19, storyBackground);
                composer.updateRememberedValue(remembered);
            }
            kotlin.jvm.functions.Function0 actionCallback = (kotlin.jvm.functions.Function0)remembered;
            Object remembered1 = l0.c_2.d(composer, -220395599);
            if (remembered1 == companion.getEmpty()) {
                remembered1 = new StateUpdater(11, storyBackground);
                composer.updateRememberedValue(remembered1);
            }
            kotlin.jvm.functions.Function1 valueCallback = (kotlin.jvm.functions.Function1)remembered1;
            Object remembered2 = l0.c_2.d(composer, -220380176);
            if (remembered2 == companion.getEmpty()) {
                remembered2 = new StateUpdater(12, storyBackground);
                composer.updateRememberedValue(remembered2);
            }
            kotlin.jvm.functions.Function1 valueCallback2 = (kotlin.jvm.functions.Function1)remembered2;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-220360976);
            kotlin.jvm.functions.Function1 onDismiss = this.onDismiss;
            // Each changed call runs on every pass, even after changedArgs is true, because each
            // call also records its value in a slot; skipping one would shift the slots that
            // follow.
            boolean changedArgs = composer.changed(onDismiss);
            Integer num = userId;
            changedArgs |= composer.changed(num);
            kotlin.jvm.functions.Function0 onSend = this.onSend;
            changedArgs |= composer.changed(onSend);
            Object remembered3 = composer.rememberedValue();
            if (changedArgs || remembered3 == companion.getEmpty()) {
                // The shared state is not among the compared keys, so passing a new MutableState
                // later would not by itself rebuild this callback.
                remembered3 = new MultiLambda(onDismiss, num, onSend, storyBackground);
                composer.updateRememberedValue(remembered3);
            }
            kotlin.jvm.functions.Function1 valueCallback3 = (kotlin.jvm.functions.Function1)remembered3;
            composer.endReplaceGroup();
            List fullStories = this.stories;
            // The position before index is fixed at 0 and null fills the sixth parameter. The two
            // trailing ints go to the call as given.
            StoryViewerScreenKt.StoryViewerScreen(repository, storyList, 0, this.index, actionCallback, null, valueCallback, valueCallback2, valueCallback3, fullStories, composer, 14180800, 32);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
