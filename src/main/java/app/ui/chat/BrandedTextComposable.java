/*
 * Forwards a stored text, four flags, a brush, a color, a modifier and two ints to
 * ChatComposables.brandedText each time Compose invokes it as a two-argument lambda.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;

public final class BrandedTextComposable implements kotlin.jvm.functions.Function2 {
    public final String text;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final Brush brush;
    public final Color color;
    public final Modifier modifier;
    /**
     * Despite its name, padding is passed as brandedText's first int after the composer. It is not
     * applied to the modifier.
     */
    public final int padding;
    public final int extraFlags;

    public BrandedTextComposable(String text, boolean flagA, boolean flagB, boolean flagC, boolean flagD, Brush brush, Color color, Modifier modifier, int padding, int extraFlags) {
        this.text = text;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.brush = brush;
        this.color = color;
        this.modifier = modifier;
        this.padding = padding;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        int tmp = this.padding;
        int tmp2 = this.extraFlags;
        // The composer handed in by Compose goes between modifier and padding. Both ints come from
        // fields, not from the call.
        ChatComposables.brandedText(this.text, this.flagA, this.flagB, this.flagC, this.flagD, this.brush, this.color, this.modifier, $composer, tmp, tmp2);
        return kotlin.Unit.INSTANCE;
    }
}
