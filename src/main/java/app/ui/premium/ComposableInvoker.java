/*
 * Binds a target object and an int into a composable call taking (Composer, ignored), picking the
 * row renderer by kind. The stored index is passed as the callee's last int argument.
 */
package app.ui.premium;

import androidx.compose.runtime.Composer;

import app.api.LedgerItem;
import app.chat.ChatMessage;
import app.ui.chat.IconButtonComposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {
    public final int kind;
    public final Object target;
    public final int index;

    public ComposableInvoker(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.target;
        // Kind 0 treats the target as a LedgerItem and draws it with showLedgerRow. Any other kind
        // treats it as a ChatMessage for messageItem. A target of the wrong type makes the cast
        // throw ClassCastException.
        switch (i) {
            case 0:
                LedgerItem ledgerItem = (LedgerItem) obj3;
                TwinTopupScreenKt.showLedgerRow(ledgerItem, (Composer) obj, this.index);
                return Unit.INSTANCE;
            default:
                ChatMessage chatMessage = (ChatMessage) obj3;
                IconButtonComposable.messageItem(chatMessage, (Composer) obj, this.index);
                return Unit.INSTANCE;
        }
    }
}
