/*
 * Replays one of two MyProfileTabScreenKt composables, chosen by kind. Kind 0 calls
 * showProfileInfo and any other kind calls showInfoCard, each with the same three strings and the
 * stored flags.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class ItemActionLambda implements Function2 {
    /**
     * Arguments are stored by position: the last int becomes kind, the first int becomes
     * changedFlags, and src, mimeType and target fill title, subtitle and text.
     */
    public ItemActionLambda(int anim, String src, String mimeType, String target, int count) {
        this.kind = count;
        this.title = src;
        this.subtitle = mimeType;
        this.text = target;
        this.changedFlags = anim;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        String text = this.text;
        switch (this.kind) {
            // Both branches forward changedFlags unchanged, without updateChangedFlags or bit 0.
            case 0: {
                ((Integer) changedArg).getClass();
                MyProfileTabScreenKt.showProfileInfo(this.title, this.subtitle, text, (Composer) composerArg, this.changedFlags);
                return UnitValue.INSTANCE;
            }
            default: {
                ((Integer) changedArg).getClass();
                MyProfileTabScreenKt.showInfoCard(this.title, this.subtitle, text, (Composer) composerArg, this.changedFlags);
                return UnitValue.INSTANCE;
            }
        }
    }

    public final int kind;
    public final String title;
    public final String subtitle;
    public final String text;
    public final int changedFlags;
}
