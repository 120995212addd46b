/*
 * Composable content that opens the story viewer on a single story. It wraps the captured story in
 * a one-element list and calls StoryViewerScreen with the client, the extra item list and three
 * remembered callbacks. The dismiss callback works on the screen state, the change callback on the
 * story state, and the select callback on both. Remembering keeps the same callback objects across
 * recompositions, so the screen sees stable arguments.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.List;
import app.api.ApiClient;
import app.ui.chats.ChatsStateCallback;
import app.ui.stories.StoryEntry;
import app.ui.stories.StoryViewerScreenKt;

public final class StoryViewerContent implements kotlin.jvm.functions.Function2 {
    public final StoryEntry $story;
    public final ApiClient $repository;
    public final MutableState $storyState;
    public final List $items;
    public final MutableState $screenState;

    public StoryViewerContent(StoryEntry story, ApiClient repository, MutableState storyState, List items, MutableState screenState) {
        this.$story = story;
        this.$repository = repository;
        this.$storyState = storyState;
        this.$items = items;
        this.$screenState = screenState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // A mask whose low two bits equal 2, while the composer can skip, means nothing changed,
        // so the previous output stays.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1208138419, i, -1, "me.twin.app.ui.chat.ChatScreen.<anonymous>.<anonymous> (ChatScreen.kt:5231)");
        }
        List stories = kotlin.collections.CollectionsKt.listOf(this.$story);
        composer.startReplaceGroup(1889236953);
        // Each rememberedValue call reads the next slot, so the three reads must stay in this
        // order within their groups.
        Object remembered = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        Object empty = companion.getEmpty();
        MutableState screenState = this.$screenState;
        // Created only when the slot is empty and with no key, so it keeps the screen state
        // captured at first composition.
        if (remembered == empty) {
            remembered = new ChatStateAction(18, screenState);
            composer.updateRememberedValue(remembered);
        }
        kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) remembered;
        composer.endReplaceGroup();
        composer.startReplaceGroup(1889239557);
        MutableState storyState = this.$storyState;
        // Rebuilt whenever the story state object differs from the one in the last composition, so
        // the callback always writes to the current holder.
        boolean changed = composer.changed(storyState);
        Object remembered1 = composer.rememberedValue();
        if (changed || remembered1 == companion.getEmpty()) {
            remembered1 = new ChatStateCallback(10, storyState);
            composer.updateRememberedValue(remembered1);
        }
        kotlin.jvm.functions.Function1 onChange = (kotlin.jvm.functions.Function1) remembered1;
        // The helper's result, together with an empty slot, decides whether the select callback is
        // rebuilt.
        boolean changed1 = l0.c_2.t(composer, 1889253565, storyState);
        Object remembered2 = composer.rememberedValue();
        if (changed1 || remembered2 == companion.getEmpty()) {
            remembered2 = new ChatsStateCallback(11, storyState, screenState);
            composer.updateRememberedValue(remembered2);
        }
        kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) remembered2;
        composer.endReplaceGroup();
        List items = this.$items;
        // The story list is built anew on each composition, while the callbacks come from the
        // remembered slots.
        StoryViewerScreenKt.StoryViewerScreen(this.$repository, stories, 0, -1, onDismiss, null, onChange, onSelect, null, items, composer, 28096, 288);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
