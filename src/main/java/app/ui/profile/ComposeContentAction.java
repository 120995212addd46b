package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.core.ErrorWrapper;
import app.core.UnitValue;
import app.ui.chat.IconButtonComposable;

/**
 * Variant 0 draws a stats section card, with $content as the title String and $contentAlignment as
 * the card's kotlin.jvm.functions.Function2 content. Any other variant draws an icon button, with $content as an
 * ImageVector and $contentAlignment as the click kotlin.jvm.functions.Function0.
 */
public final class ComposeContentAction implements Function2 {
    public final int $$changed;
    public final long $color;
    public final Object $content;
    public final ErrorWrapper $contentAlignment;
    public final int variant;

    public ComposeContentAction(Object obj, long j, ErrorWrapper errorWrapper, int i, int i2) {
        this.variant = i2;
        this.$content = obj;
        this.$color = j;
        this.$contentAlignment = errorWrapper;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The object must implement the interface its variant casts to. Otherwise the cast
                // throws ClassCastException.
                ChannelStatsKt.statsSectionCard((String) this.$content, this.$color, (Function2) this.$contentAlignment, composer, this.$$changed);
                return UnitValue.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                IconButtonComposable.showIconButton((ImageVector) this.$content, this.$color, (Function0) this.$contentAlignment, composer2, this.$$changed);
                return UnitValue.INSTANCE;
        }
    }
}
