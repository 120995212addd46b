/*
 * Starts story auto-advance for one feed story through StoryViewerScreenKt.startAutoAdvance. It
 * passes along the viewer's captured tray item, coroutine scope, API client, context and five
 * screen states. Only a positive story id triggers the call; otherwise invoking it does nothing.
 * The variant field selects a branch, and both branches make the same call with the final flag set
 * to true.
 */
package app.ui.stories;

public final class PageAdvanceAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    /**
     * The story's id is read when invoke runs, not at construction.
     */
    public final app.api.TwintyFeedStory feedStory;
    public final StoryTrayItem trayItem;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState firstState;
    public final androidx.compose.runtime.MutableState secondState;
    public final androidx.compose.runtime.MutableState thirdState;
    public final app.api.ApiClient apiClient;
    public final androidx.compose.runtime.MutableIntState indexState;
    public final androidx.compose.runtime.MutableState fourthState;
    public final androidx.compose.runtime.MutableState fifthState;
    public final android.content.Context context;

    public PageAdvanceAction(app.api.TwintyFeedStory feedStory, StoryTrayItem storyTrayItem, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, app.api.ApiClient apiClient, androidx.compose.runtime.MutableIntState mutableIntState, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableState mutableState5, android.content.Context context, int i) {
        // Any value other than 0 takes the default branch.
        this.variant = i;
        this.feedStory = feedStory;
        this.trayItem = storyTrayItem;
        this.scope = coroutineScope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.apiClient = apiClient;
        this.indexState = mutableIntState;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        app.core.UnitValue unitValue = app.core.UnitValue.INSTANCE;
        switch (this.variant) {
            case 0:
                int feedId = this.feedStory.getId();
                // Ids of zero or below are skipped, so such a story never reaches
                // startAutoAdvance.
                if (feedId > 0) {
                    // The argument order must match startAutoAdvance: tray item, scope, states one
                    // to three, client, index state, states four and five, context, id, then true.
                    app.ui.stories.StoryViewerScreenKt.startAutoAdvance(this.trayItem, this.scope, this.firstState, this.secondState, this.thirdState, this.apiClient, this.indexState, this.fourthState, this.fifthState, this.context, feedId, true);
                }
                return unitValue;
            default:
                int feedId2 = this.feedStory.getId();
                if (feedId2 > 0) {
                    app.ui.stories.StoryViewerScreenKt.startAutoAdvance(this.trayItem, this.scope, this.firstState, this.secondState, this.thirdState, this.apiClient, this.indexState, this.fourthState, this.fifthState, this.context, feedId2, true);
                }
                return unitValue;
        }
    }
}
