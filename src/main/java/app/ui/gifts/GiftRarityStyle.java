/*
 * Immutable triple of packed Compose colours (background, foreground and border) with value
 * equality, hashing and a readable toString that all use the three colours.
 */
package app.ui.gifts;

import androidx.compose.ui.graphics.Color;

public final class GiftRarityStyle {
    /**
     * Each colour is held in Color's raw long form, so comparison, hashing and printing go through
     * Color's helper functions.
     */
    public final long background;
    public final long border;
    public final long foreground;

    /**
     * The order is background, foreground, border, which differs from the field declaration order;
     * positional callers must follow the constructor.
     */
    public GiftRarityStyle(long background, long foreground, long border) {
        this.background = background;
        this.foreground = foreground;
        this.border = border;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GiftRarityStyle)) {
            return false;
        }
        GiftRarityStyle giftRarityStyle = (GiftRarityStyle) obj;
        // Equal only when all three colours match; the class is final, so the instanceof check
        // admits no subclass.
        return Color.equals_impl0(this.background, giftRarityStyle.background) && Color.equals_impl0(this.foreground, giftRarityStyle.foreground) && Color.equals_impl0(this.border, giftRarityStyle.border);
    }

    @Override
    public final int hashCode() {
        // Built from all three colours, so two styles that are equal under equals also hash equal.
        return Color.hashCode_impl(this.border) + androidx.compose.animation.c_2.f(this.foreground, Color.hashCode_impl(this.background) * 31, 31);
    }

    @Override
    public final String toString() {
        // Prints as GiftRarityStyle(bg=…, fg=…, border=…) using Color's own text form for each
        // value.
        String backgroundText = Color.toString_impl(this.background);
        String foregroundText = Color.toString_impl(this.foreground);
        String borderText = Color.toString_impl(this.border);
        return androidx.compose.ui.focus.a_2.o(new StringBuilder("GiftRarityStyle(bg=").append(backgroundText).append(", fg=")
                .append(foregroundText).append(", border="), borderText, ")");
    }
}
