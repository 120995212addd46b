package app.ui.profile;

import app.api.StoryHighlight;

public final class ValueCallbackAction implements P2.a_2 {
    // 0 passes only the id, anything else the whole item
    public final int variant;
    public final P2.c_2 onTheme;
    public final StoryHighlight theme;

    public ValueCallbackAction(P2.c_2 valueCallback, StoryHighlight storyHighlight, int variant) {
        this.variant = variant;
        this.onTheme = valueCallback;
        this.theme = storyHighlight;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // The boxed id is passed as is, so a null id reaches the callback. theme itself
                // must not be null on either branch.
                Integer id = this.theme.id;
                this.onTheme.invoke(id);
                return C2.B_2.a;
            }
            default: {
                this.onTheme.invoke(this.theme);
                return C2.B_2.a;
            }
        }
    }
}
