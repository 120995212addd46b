/*
 * Holds every StoryViewerScreen argument plus the changed and defaults masks, so that a later
 * invoke with a Composer can run the screen with the same inputs. The changed mask is recomputed
 * from the captured one on each call, while defaults is passed through unchanged. The variant
 * field picks a branch, and both branches make the same call.
 */
package app.ui.stories;

import androidx.compose.runtime.RecomposeScopeImplKt;

// Restart lambda that re-invokes StoryViewerScreen with the captured arguments.
public final class StoryViewerLambda implements kotlin.jvm.functions.Function2
{
    public final int variant;
    /**
     * The changed mask captured from the original call; bit 0 is set before it goes through
     * updateChangedFlags.
     */
    public final int changed;
    /**
     * The mask of parameters that StoryViewerScreen fills with their default values; it is passed
     * through unmodified.
     */
    public final int defaults;
    public final app.api.ApiClient apiClient;
    public final java.util.List stories;
    public final int startIndex;
    public final int startItemIndex;
    public final kotlin.jvm.functions.Function0 firstAction;
    public final kotlin.jvm.functions.Function0 secondAction;
    public final kotlin.jvm.functions.Function1 firstCallback;
    public final kotlin.jvm.functions.Function1 secondCallback;
    public final kotlin.jvm.functions.Function1 thirdCallback;
    public final java.util.List extraItems;

    /**
     * The constructor order differs from the field order: changed, defaults and variant are the
     * last three parameters.
     */
    public StoryViewerLambda(app.api.ApiClient apiClient, java.util.List list, int i,
            int i2, kotlin.jvm.functions.Function0 actionCallback, kotlin.jvm.functions.Function0 actionCallback2,
            kotlin.jvm.functions.Function1 valueCallback, kotlin.jvm.functions.Function1 valueCallback2,
            kotlin.jvm.functions.Function1 valueCallback3, java.util.List list2, int i3, int i4, int i5) {
        this.variant = i5;
        this.apiClient = apiClient;
        this.stories = list;
        this.startIndex = i;
        this.startItemIndex = i2;
        this.firstAction = actionCallback;
        this.secondAction = actionCallback2;
        this.firstCallback = valueCallback;
        this.secondCallback = valueCallback2;
        this.thirdCallback = valueCallback3;
        this.extraItems = list2;
        this.changed = i3;
        this.defaults = i4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // ORing in 1 sets the force-recompose bit, and updateChangedFlags adjusts the captured
        // mask for reuse in this new call.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        switch (this.variant) {
            case 0:
                // Ten screen arguments come first, then the composer, the changed mask and the
                // defaults mask, in StoryViewerScreen's order.
                app.ui.stories.StoryViewerScreenKt.StoryViewerScreen(this.apiClient, this.stories, this.startIndex, this.startItemIndex, this.firstAction, this.secondAction, this.firstCallback, this.secondCallback,
                        this.thirdCallback, this.extraItems, composer, updatedFlags, defaults);
                break;
            default:
                app.ui.stories.StoryViewerScreenKt.StoryViewerScreen(this.apiClient, this.stories, this.startIndex, this.startItemIndex, this.firstAction, this.secondAction, this.firstCallback, this.secondCallback,
                        this.thirdCallback, this.extraItems, composer, updatedFlags, defaults);
                break;
        }
        return app.core.UnitValue.INSTANCE;
    }
}
