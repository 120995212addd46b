/*
 * Composable callback that holds every input for a wallet home screen and passes them unchanged to
 * one of three renderers chosen by kind. The inputs are an enabled flag, a header, a rating, an
 * item list, a Tag state and five callbacks. Kind 0 calls showWalletHomeDefault, kind 1 calls
 * showWalletHome, and anything else calls showWalletHomeRetained; all three get the same arguments
 * in the same order.
 */
package app.ui.premium;

import androidx.compose.runtime.Composer;

import java.util.List;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionContentLambda implements Function2 {
    public  final boolean isEnabled;
    public  final String header;
    public final double rating;
    public final List items;
    public final Tag itemState;
    public final Function0 onItemClick;
    public final Function1 onHeaderClick;
    public final Function0 onDismiss;
    public final Function0 onRetry;
    public final Function0 onAction;
    public final int changed;
    public final int kind;

    public SectionContentLambda(boolean isEnabled, String header, double rating, List items, Tag itemState, Function0 onItemClick, Function1 onHeaderClick, Function0 onDismiss, Function0 onRetry, Function0 onAction, int changed, int kind) {
        this.kind = kind;
        this.isEnabled = isEnabled;
        this.header = header;
        this.rating = rating;
        this.items = items;
        this.itemState = itemState;
        this.onItemClick = onItemClick;
        this.onHeaderClick = onHeaderClick;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both casts run before the switch, so a non-Integer second argument fails for every kind.
        Composer composer = (Composer) composerArg;
        int changedValue = (Integer) changedArg;
        switch (kind){
            case 0: {
                TwinTopupScreenKt.showWalletHomeDefault(isEnabled, header, rating, items, itemState, onItemClick, onHeaderClick, onDismiss, onRetry, onAction, composer, changed);
                break;
            }
            case 1: {
                TwinTopupScreenKt.showWalletHome(isEnabled, header, rating, items, itemState, onItemClick, onHeaderClick, onDismiss, onRetry, onAction, composer, changed);
                break;
            }
            // Kinds above 1 and negative kinds both reach the retained renderer.
            default: {
                TwinTopupScreenKt.showWalletHomeRetained(isEnabled, header, rating, items, itemState, onItemClick, onHeaderClick, onDismiss, onRetry, onAction, composer, changed);
                break;
            }
        }
        // Unit is returned after whichever renderer ran.
        return UnitValue.INSTANCE;
    }
}
