/*
 * Renders a TextButton that uses GiftsButtonLambdas.ButtonIconLambda as content and a remembered
 * ChatActionLambda as its click handler. The handler captures the scope, context, API client, gift
 * and four states. It is rebuilt only when the scope, client, gift, purchase state or context
 * changes. The button is enabled while enabledState reads false. The Function2 form unboxes the
 * flags and delegates to the composable invoke.
 */
package app.ui.gifts;

import app.ui.chats.ChatActionLambda;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


import app.api.ApiClient;
import app.api.TwintyProfileGift;
import app.core.UnitValue;

public final class GiftsBuyButtonContent implements Function2 {
    public final CoroutineScope scope;
    public final Context context;
    public final MutableState enabledState;
    public final MutableState purchaseState;
    public final MutableState errorState;
    public final MutableState loadingState;
    public final ApiClient apiClient;
    public final TwintyProfileGift gift;

    /**
     * Argument order differs from field order. The first state becomes purchaseState, followed by
     * enabledState, errorState and loadingState.
     */
    public GiftsBuyButtonContent(CoroutineScope coroutineScope, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, ApiClient apiClient, TwintyProfileGift profileGift) {
        this.scope = coroutineScope;
        this.apiClient = apiClient;
        this.gift = profileGift;
        this.purchaseState = mutableState;
        this.context = context;
        this.enabledState = mutableState2;
        this.errorState = mutableState3;
        this.loadingState = mutableState4;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        int $dirty = $changed;
        // The body is skipped only when the low two bits equal 2 and the composer reports
        // skipping. For example, $changed 6 with skipping skips, while $changed 0 always runs the
        // body.
        if (($dirty & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1078464815, $dirty, -1, "me.twin.app.ui.gifts.ProfileGiftsSection.<anonymous>.<anonymous> (ProfileGiftsUi.kt:378)");
            }
            // The stored boolean is negated, so true in enabledState disables the button.
            boolean enabled = ProfileGiftsUiKt.getBooleanValue(this.enabledState) ? false : true;
            $composer.startReplaceGroup(-725239366);
            // Only five inputs are compared. Passing a new enabledState, errorState or
            // loadingState instance alone keeps the old handler, which still refers to the
            // previous states.
            boolean invalid$iv = $composer.changedInstance(this.scope) | $composer.changedInstance(this.apiClient) | $composer.changed(this.gift) | $composer.changed(this.purchaseState) | $composer.changedInstance(this.context);
            Object it$iv = $composer.rememberedValue();
            // The handler is built on first composition (empty slot) or after any compared input
            // changes. It is then stored, so later recompositions reuse the same instance.
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                Object actionCallback2 = new ChatActionLambda(this.scope, this.context, this.enabledState, this.purchaseState, this.errorState, this.loadingState, this.apiClient, this.gift);
                $composer.updateRememberedValue(actionCallback2);
                it$iv = actionCallback2;
            }
            Function0 actionCallback = (Function0) it$iv;
            // This call must pair with the startReplaceGroup above, or the composer's group
            // structure breaks.
            $composer.endReplaceGroup();
            // Only onClick, enabled and content are supplied. The null arguments leave the other
            // TextButton parameters to their defaults.
            ButtonKt.TextButton(actionCallback, null, enabled, null, null, null, null, null, null, GiftsButtonLambdas.ButtonIconLambda, $composer, 805306368, 506);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // With nothing changed, the whole group is skipped and the previous output is kept.
            $composer.skipToGroupEnd();
        }
    }
}
