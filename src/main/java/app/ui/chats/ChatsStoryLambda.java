/*
 * Renders the story viewer inside the chats screen as a composable lambda. invoke first builds or
 * reuses five callbacks kept in the composition's remembered slots, each in its own replace group.
 * It then passes them, with the captured users, folders and API client, to
 * StoryViewerScreenKt.StoryViewerScreen. A callback is rebuilt only when one of the captured
 * values it is keyed on changes; otherwise the instance stored by an earlier composition is
 * reused. The groups and remembered reads must run in the same order on every composition so that
 * each read finds its own slot.
 */
package app.ui.chats;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.ui.compose.ComposerGroups;
import app.ui.stories.StoryViewerScreenKt;

import java.util.List;
import java.util.Set;

/**
 * All captured state lives in final fields set once by the constructor, so invoke only reads them.
 */
public final class ChatsStoryLambda implements kotlin.jvm.functions.Function2 {
    public final ApiClient $appApi;
    public final List $chats;
    /**
     * A coroutine scope, whatever its name suggests; it is handed to StoryViewerAction and
     * StoriesLauncherCoroutine and compared by instance as a key for both.
     */
    public final kotlinx.coroutines.CoroutineScope $chatsState;
    public final List $folders;
    public final Set $selectionNow;
    public final int $selectionSizeNow;
    public final int $selectionCount;
    public final String $storySearch;
    public final String $storyTitle;
    /**
     * The only key of the ResetStateAction callback, so a new Function0 here rebuilds that
     * callback and nothing else.
     */
    public final kotlin.jvm.functions.Function0 $storyViewerCloseTimeMs;
    /**
     * The only key of the FilterCallbacks callback.
     */
    public final kotlin.jvm.functions.Function1 $storyViewerTextReplyPrivacy;
    /**
     * The three MutableState delegates are handed into the callbacks so they read and write shared
     * viewer state, but none of them is compared as a rebuild key.
     */
    public final MutableState $storyViewerUser$delegate;
    public final List $storyViewerUsers;
    public final MutableState $storyViewerUsersSelectionIndex$delegate;
    public final MutableState $storyViewerVisible$delegate;

    /**
     * Parameter order differs from field order: list fills $storyViewerUsers, list2 fills $chats,
     * list3 fills $folders and set fills $selectionNow, so callers must pass them in exactly this
     * positional order.
     */
    public ChatsStoryLambda(ApiClient $appApi, List list, int $selectionSizeNow, kotlinx.coroutines.CoroutineScope $chatsState, List list2, List list3, Set set, int $selectionCount, String $storySearch, String $storyTitle, kotlin.jvm.functions.Function0 $storyViewerCloseTimeMs, kotlin.jvm.functions.Function1 $storyViewerTextReplyPrivacy, MutableState $storyViewerUser$delegate, MutableState $storyViewerUsersSelectionIndex$delegate, MutableState $storyViewerVisible$delegate) {
        this.$appApi = $appApi;
        this.$storyViewerUsers = list;
        this.$selectionSizeNow = $selectionSizeNow;
        this.$chatsState = $chatsState;
        this.$chats = list2;
        this.$folders = list3;
        this.$selectionNow = set;
        this.$selectionCount = $selectionCount;
        this.$storySearch = $storySearch;
        this.$storyTitle = $storyTitle;
        this.$storyViewerCloseTimeMs = $storyViewerCloseTimeMs;
        this.$storyViewerTextReplyPrivacy = $storyViewerTextReplyPrivacy;
        this.$storyViewerUser$delegate = $storyViewerUser$delegate;
        this.$storyViewerUsersSelectionIndex$delegate = $storyViewerUsersSelectionIndex$delegate;
        this.$storyViewerVisible$delegate = $storyViewerVisible$delegate;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Compose passes the composer and the changed flags boxed. This unboxes them and returns
        // the shared kotlin.Unit.INSTANCE result.
        invoke((Composer) o, ((Number) o1).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // The body is skipped only when the low two bits of $changed equal 2 and the composer
        // reports it may skip. For example, $changed = 2 while skipping goes to skipToGroupEnd,
        // whereas $changed = 0 or 3 always recomposes.
        if (!(($changed & 3) == 2 && $composer.getSkipping())) {
            // Tracing is started only while a trace is in progress, and it is matched by the
            // traceEventEnd check after StoryViewerScreen.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1538326779, $changed, -1, "me.twin.app.ui.chats.ChatsScreen.<anonymous>.<anonymous> (ChatsScreen.kt:1651)");
            }
            $composer.startReplaceGroup(-211656287);
            // Eight keys: five captured objects compared by instance and three values compared
            // with changed. The results are combined with | rather than ||, so every changed call
            // runs and stores its key even when an earlier one already reports a change.
            boolean invalid$iv$iv$iv$iv = (((($composer.changedInstance(this.$chatsState) | $composer.changedInstance(this.$chats)) | $composer.changedInstance(this.$folders)) | $composer.changedInstance(this.$selectionNow)) | $composer.changedInstance(this.$appApi)) | $composer.changed(this.$selectionCount) | $composer.changed(this.$storySearch) | $composer.changed(this.$storyTitle);
            Object it$iv$iv$iv$iv = $composer.rememberedValue();
            // On a slot never written, rememberedValue returns Composer.Companion.getEmpty(), so
            // on the first composition the callback is built even when no key reports a change.
            if (invalid$iv$iv$iv$iv || it$iv$iv$iv$iv == Composer.Companion.getEmpty()) {
                Object value$iv$iv = new StoryViewerAction($storyViewerUser$delegate, $storyViewerUsersSelectionIndex$delegate, $chatsState, $chats, $folders, $selectionNow, $selectionCount, $storySearch, $storyTitle, $appApi, $storyViewerVisible$delegate, 1);
                $composer.updateRememberedValue(value$iv$iv);
                it$iv$iv$iv$iv = value$iv$iv;
            }
            kotlin.jvm.functions.Function0 to$iv = (kotlin.jvm.functions.Function0) it$iv$iv$iv$iv;
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(-211650818);
            boolean changed$iv = $composer.changed((Object) $storyViewerCloseTimeMs);
            Object it$iv$iv$iv$iv2 = $composer.rememberedValue();
            if (changed$iv || it$iv$iv$iv$iv2 == Composer.Companion.getEmpty()) {
                // Keyed only on $storyViewerCloseTimeMs; the two delegates are captured without
                // being compared.
                Object value$iv$iv2 = new ResetStateAction($storyViewerCloseTimeMs, $storyViewerUser$delegate, $storyViewerUsersSelectionIndex$delegate, 0);
                $composer.updateRememberedValue(value$iv$iv2);
                it$iv$iv$iv$iv2 = value$iv$iv2;
            }
            kotlin.jvm.functions.Function0 to$iv2 = (kotlin.jvm.functions.Function0) it$iv$iv$iv$iv2;
            // Closes the current group and opens the next one before reading its remembered value.
            Object it$iv$iv$iv$iv3 = ComposerGroups.nextGroupRememberedValue($composer, -211645428);
            // No key is checked here, so StateSetterLambda is built once, when the slot is empty,
            // and reused on every later composition.
            if (it$iv$iv$iv$iv3 == Composer.Companion.getEmpty()) {
                it$iv$iv$iv$iv3 = new StateSetterLambda(2, $storyViewerUsersSelectionIndex$delegate);
                $composer.updateRememberedValue(it$iv$iv$iv$iv3);
            }
            kotlin.jvm.functions.Function1 to$iv3 = (kotlin.jvm.functions.Function1) it$iv$iv$iv$iv3;
            // Uses the same eight keys as the first block, with $chatsState compared through
            // ComposerGroups.nextGroupChangedInstance under group key -211640394;
            // StoriesLauncherCoroutine is rebuilt whenever any of them changes.
            boolean invalid$iv$iv$iv$iv2 = ((((((ComposerGroups.nextGroupChangedInstance($composer, -211640394, this.$chatsState) | $composer.changedInstance(this.$chats)) | $composer.changedInstance(this.$folders)) | $composer.changedInstance(this.$selectionNow)) | $composer.changedInstance(this.$appApi)) | $composer.changed(this.$selectionCount)) | $composer.changed(this.$storySearch)) | $composer.changed(this.$storyTitle);
            Object it$iv$iv$iv$iv4 = $composer.rememberedValue();
            if (invalid$iv$iv$iv$iv2 || it$iv$iv$iv$iv4 == Composer.Companion.getEmpty()) {
                Object value$iv$iv3 = new StoriesLauncherCoroutine($selectionCount, $chatsState, $storyViewerVisible$delegate, $storyViewerUsersSelectionIndex$delegate, $storySearch, $storyTitle, $chats, $folders, $selectionNow, $appApi);
                $composer.updateRememberedValue(value$iv$iv3);
                it$iv$iv$iv$iv4 = value$iv$iv3;
            }
            kotlin.jvm.functions.Function1 to$iv4 = (kotlin.jvm.functions.Function1) it$iv$iv$iv$iv4;
            // Closes the group opened by the ComposerGroups helpers above, so that every opened
            // group gets exactly one end.
            $composer.endReplaceGroup();
            $composer.startReplaceGroup(-211632254);
            boolean changed$iv2 = $composer.changed((Object) $storyViewerTextReplyPrivacy);
            Object it$iv$iv$iv$iv5 = $composer.rememberedValue();
            if (changed$iv2 || it$iv$iv$iv$iv5 == Composer.Companion.getEmpty()) {
                // FilterCallbacks is rebuilt only when $storyViewerTextReplyPrivacy changes.
                Object value$iv$iv4 = new FilterCallbacks($storyViewerTextReplyPrivacy, $storyViewerUser$delegate, 0);
                $composer.updateRememberedValue(value$iv$iv4);
                it$iv$iv$iv$iv5 = value$iv$iv4;
            }
            kotlin.jvm.functions.Function1 to$iv5 = (kotlin.jvm.functions.Function1) it$iv$iv$iv$iv5;
            $composer.endReplaceGroup();
            // The five remembered callbacks are passed in the order they were built: to$iv and
            // to$iv2 are Function0, the other three are Function1. $storyViewerUsers and
            // $selectionSizeNow are not keys of any callback and go straight through.
            StoryViewerScreenKt.StoryViewerScreen(this.$appApi, this.$storyViewerUsers, this.$selectionSizeNow, -1, to$iv, to$iv2, to$iv3, to$iv4, to$iv5, this.$folders, $composer, 1575944, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Keeps this group's previous output in place without running the body.
            $composer.skipToGroupEnd();
        }
    }
}
