/*
 * Holds two strings and changed flags and renders them through one of three two-text composables
 * chosen by kind. Kind 0 shows the gift avatar with stars, kind 1 the empty-calls hint, and any
 * other value the icon button renderer.
 */
package app.ui.gifts;

import androidx.compose.runtime.Composer;

import app.core.UnitValue;
import app.ui.calls.CallsScreenKt;
import app.ui.chat.IconButtonComposable;

import kotlin.jvm.functions.Function2;

public final class GiftsScreenContent implements Function2 {
    public final int kind;
    public final String title;
    public final String subtitle;
    public final int flags;

    /**
     * i is the changed flags and i2 is the kind. kind is not range-checked, so values such as 7 or
     * -1 use the default branch.
     */
    public GiftsScreenContent(String str, String str2, int i, int i2) {
        this.kind = i2;
        this.title = str;
        this.subtitle = str2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // kind selects which composable gets the two texts
        switch (this.kind) {
            case 0:
                Composer $composer = (Composer) obj;
                ((Number) obj2).intValue();
                int $changed$iv = this.flags;
                GiftMarketplaceUi.showGiftAvatarWithStars(this.title, this.subtitle, $composer, $changed$iv);
                break;
            case 1:
                Composer $composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int $changed$iv2 = this.flags;
                CallsScreenKt.showEmptyCallsHint(this.title, this.subtitle, $composer2, $changed$iv2);
                break;
            // The default branch shows the icon button with the two stored texts. In each branch,
            // the incoming integer is unboxed and ignored in favour of the stored flags.
            default:
                Composer $composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int $changed$iv3 = this.flags;
                IconButtonComposable.render(this.title, this.subtitle, $composer3, $changed$iv3);
                break;
        }
        return UnitValue.INSTANCE;
    }
}
