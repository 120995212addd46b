/*
 * Function2 that, given a Composer and an int, calls one of three chip composables again with the
 * arguments it captured, chosen by variant. Variant 0 calls MyProfileTabScreenKt.showActionChip, 1
 * calls UserProfileScreenKt.showPeerActionChip, and any other value calls
 * StickerUiKt.showGifLibraryChip.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.core.UnitValue;
import app.ui.chat.StickerUiKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableActionWrapper implements Function2 {
    public final int $changed;
    public final int $changed1;
    public final String $contentDescription;
    public final ImageVector $icon;
    public final int variant;
    public final boolean $tint;
    public final Function0 $value;
    public final Modifier $visible;

    /**
     * The last int picks the variant. Only 0 and 1 have their own branches; every other value
     * takes the gif library branch.
     */
    public ComposableActionWrapper(ImageVector imageVector, String str, Function0 actionCallback, Modifier modifier, boolean z, int i, int i2, int i3) {
        this.variant = i3;
        this.$icon = imageVector;
        this.$contentDescription = str;
        this.$value = actionCallback;
        this.$visible = modifier;
        this.$tint = z;
        this.$changed = i;
        this.$changed1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Number) obj2).intValue();
                // The int argument is unboxed, but the chip receives the stored $changed and
                // $changed1, so every call repeats the flags captured at construction.
                MyProfileTabScreenKt.showActionChip(this.$icon, this.$contentDescription, this.$value, this.$visible, this.$tint, (Composer) obj, this.$changed, this.$changed1);
                return UnitValue.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                UserProfileScreenKt.showPeerActionChip(this.$icon, this.$contentDescription, this.$value, this.$visible, this.$tint, (Composer) obj, this.$changed, this.$changed1);
                return UnitValue.INSTANCE;
            default:
                ((Number) obj2).intValue();
                StickerUiKt.showGifLibraryChip(this.$icon, this.$contentDescription, this.$value, this.$visible, this.$tint, (Composer) obj, this.$changed, this.$changed1);
                return UnitValue.INSTANCE;
        }
    }

    /**
     * Always sets variant 2, so invoke takes the default branch. The argument order differs from
     * the other constructor: the description comes first and the icon second.
     */
    public ComposableActionWrapper(String str, ImageVector imageVector, boolean z, Function0 actionCallback, Modifier modifier, int i, int i2) {
        this.variant = 2;
        this.$contentDescription = str;
        this.$icon = imageVector;
        this.$tint = z;
        this.$value = actionCallback;
        this.$visible = modifier;
        this.$changed = i;
        this.$changed1 = i2;
    }
}
