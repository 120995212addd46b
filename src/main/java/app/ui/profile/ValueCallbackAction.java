/*
 * A no-argument handler that invokes the captured Function1 with data from one StoryHighlight:
 * either its id or the highlight itself, depending on variant.
 */
package app.ui.profile;

import app.api.StoryHighlight;

public final class ValueCallbackAction implements kotlin.jvm.functions.Function0 {
    // 0 passes only the id, anything else the whole item
    public final int variant;
    public final kotlin.jvm.functions.Function1 onTheme;
    public final StoryHighlight theme;

    public ValueCallbackAction(kotlin.jvm.functions.Function1 valueCallback, StoryHighlight storyHighlight, int variant) {
        this.variant = variant;
        this.onTheme = valueCallback;
        this.theme = storyHighlight;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // getId yields a boxed Integer, which is passed to the callback as is.
                Integer id = this.theme.getId();
                this.onTheme.invoke(id);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                this.onTheme.invoke(this.theme);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
