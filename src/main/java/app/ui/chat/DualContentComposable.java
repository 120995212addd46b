/*
 * One class serves two renderers. invoke calls ChatComposables.showDualContentLeft when kind is 0
 * and showDualContentRight for any other kind. Both get the same stored list, enabled flag, click
 * callback, modifier and the two saved change masks, with the composer placed before the masks.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Вызывает один из двух composable в зависимости от kind.
 */
public final class DualContentComposable implements Function2 {

    public final List items;
    public final boolean enabled;
    public final Function1 onClick;
    public final Modifier modifier;
    public final int changed;
    public final int changed1;
    /**
     * Only 0 is tested; 1, -1 and 7 all select the right-hand renderer.
     */
    public final int kind;

    public DualContentComposable(List items, boolean enabled, Function1 onClick, Modifier modifier, int changed, int changed1, int kind) {
        // Fields are independent, so the order of assignment has no effect.
        this.kind = kind;
        this.items = items;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                ChatComposables.showDualContentLeft(this.items, this.enabled, this.onClick, this.modifier, composer, this.changed, this.changed1);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                ChatComposables.showDualContentRight(this.items, this.enabled, this.onClick, this.modifier, composer, this.changed, this.changed1);
                return Unit.INSTANCE;
            }
        }
    }
}
