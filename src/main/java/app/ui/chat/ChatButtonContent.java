/*
 * Renders a chat-screen text button whose click action is built once and reused across
 * recompositions. The composable invoke compares most captured inputs with the composer's stored
 * values. If any differs, or nothing has been stored yet, it builds a new TermsDialogAction from
 * all captured states and callbacks and stores it in the composition. The button's content is a
 * remembered lambda wrapping RejectButtonContent with the captured theme colors. Every field is
 * final and set once in the constructor, so change reaches the action and the screen only through
 * the shared MutableState and list objects.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.api.ApiClient;
import app.ui.theme.ThemeColors;

public final class ChatButtonContent implements kotlin.jvm.functions.Function2 {

    /**
     * Compared with changed, which checks equality, so a different list value rebuilds the action.
     */
    public final SnapshotStateList messages;
    /**
     * Compared by identity through changedInstance, so only a different scope object forces a
     * rebuild; chatState and context are checked the same way.
     */
    public final kotlinx.coroutines.CoroutineScope scope;
    public final kotlin.jvm.functions.Function1 onClick;
    public final kotlin.jvm.functions.Function1 onLongClick;
    public final MutableState selectedState;
    public final ApiClient chatState;
    public final String label;
    public final kotlin.jvm.functions.Function3 onTap;
    public final Context context;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final MutableState expandedState;
    public final MutableState draftState;
    public final MutableState pendingState;
    public final MutableState errorState;
    public final MutableState retryState;
    public final MutableState scrollState;
    public final MutableState counterState;
    public final MutableState errorFlag;
    public final MutableIntState progress;
    public final LazyListState listState;
    public final kotlin.jvm.functions.Function1 onDone;
    /**
     * The three flags go through the boolean overload of changed, so flipping any one of them
     * rebuilds the action.
     */
    public final boolean isRequired;
    public final boolean dismissible;
    public final boolean cancelable;
    public final MutableState resultState;
    /**
     * This holder and the three after it are passed to the action but are not compared in invoke,
     * so a new holder here alone does not cause a rebuild.
     */
    public final MutableState dialogState;
    public final MutableState enabledState;
    public final MutableState visibleState;
    public final MutableState focusedState;
    /**
     * Read on every call and handed to the content lambda, not to the cached action.
     */
    public final ThemeColors buttonContent;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the caller's flags report nothing changed and the composer allows skipping, the
        // whole group is skipped and the previous output is kept.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing runs only while a trace is in progress; the start here is paired with the end at
        // the bottom of the body.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1965551437, i, -1, "me.twin.app.ui.chat.ChatScreen.<anonymous>.<anonymous> (ChatScreen.kt:5532)");
        }
        // The replace group brackets the remembered-value lookup, so the slot read by
        // rememberedValue is the same one written by updateRememberedValue.
        composer.startReplaceGroup(1889633376);
        SnapshotStateList snapshotStateList = messages;
        // The checks are joined with the non-short-circuit operator, so every changed call runs
        // and records its new value even after an earlier one returned true; stopping early would
        // leave later slots holding old values.
        boolean zChanged = composer.changed(snapshotStateList) | composer.changedInstance(scope) | composer.changed(onClick) | composer.changed(onLongClick);
        MutableState mutableState = selectedState;
        boolean zChanged2 = zChanged | composer.changed(mutableState) | composer.changedInstance(chatState) | composer.changed(label) | composer.changed(onTap) | composer.changedInstance(context) | composer.changed(onConfirm);
        MutableState mutableState2 = expandedState;
        boolean zChanged3 = zChanged2 | composer.changed(mutableState2);
        MutableState mutableState3 = draftState;
        boolean zChanged4 = zChanged3 | composer.changed(mutableState3) | composer.changed(pendingState) | composer.changed(errorState) | composer.changed(retryState) | composer.changed(scrollState) | composer.changed(counterState);
        MutableState mutableState4 = errorFlag;
        boolean zChanged5 = zChanged4 | composer.changed(mutableState4) | composer.changed(progress) | composer.changed(listState) | composer.changed(onDone) | composer.changed(isRequired) | composer.changed(dismissible) | composer.changed(cancelable) | composer.changed(resultState);
        Object objRememberedValue = composer.rememberedValue();
        // Rebuilds on any compared change, or on first composition, when the slot still holds the
        // Empty marker.
        if (zChanged5 || objRememberedValue == Composer.Companion.getEmpty()) {
            // Arguments follow the action's constructor order, not this class's field order; for
            // example dialogState comes first and focusedState sits between progress and
            // listState.
            kotlin.jvm.functions.Function0 action = new TermsDialogAction(dialogState, snapshotStateList, context, scope, onTap, enabledState, visibleState, onClick, onLongClick, mutableState, chatState, label, onConfirm, mutableState2, mutableState3, pendingState, errorState, retryState, scrollState, counterState, mutableState4, progress, focusedState, listState, onDone, isRequired, dismissible, cancelable, resultState);
            composer.updateRememberedValue(action);
            objRememberedValue = action;
        }
        // Either the new action or the stored one; the cast holds because this group writes only
        // Function0 values to its slot.
        kotlin.jvm.functions.Function0 onClickAction = (kotlin.jvm.functions.Function0) objRememberedValue;
        composer.endReplaceGroup();
        ThemeColors themeColors = buttonContent;
        // Because the click action is remembered, recompositions with unchanged inputs hand
        // TextButton the same Function0 instance.
        ButtonKt.TextButton(onClickAction, null, false, null, null, null, null, null, null, ComposableLambdaKt.rememberComposableLambda(-1536550672, true, new RejectButtonContent(themeColors), composer, 54), composer, 805306368, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Values are stored unchanged. The numbered MutableState parameters map to differently named
     * fields, for example mutableState11 to dialogState, so callers must pass them in exact
     * position.
     */
    public ChatButtonContent(SnapshotStateList snapshotStateList, kotlinx.coroutines.CoroutineScope scope, kotlin.jvm.functions.Function1 onClick, kotlin.jvm.functions.Function1 onLongClick, MutableState mutableState, ApiClient api, String str, kotlin.jvm.functions.Function3 onTap, Context context, kotlin.jvm.functions.Function0 onConfirm, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableIntState mutableIntState, LazyListState lazyListState, kotlin.jvm.functions.Function1 onDone, boolean z, boolean z2, boolean z3, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14, ThemeColors themeColors) {
        this.messages = snapshotStateList;
        this.scope = scope;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.selectedState = mutableState;
        this.chatState = api;
        this.label = str;
        this.onTap = onTap;
        this.context = context;
        this.onConfirm = onConfirm;
        this.expandedState = mutableState2;
        this.draftState = mutableState3;
        this.pendingState = mutableState4;
        this.errorState = mutableState5;
        this.retryState = mutableState6;
        this.scrollState = mutableState7;
        this.counterState = mutableState8;
        this.errorFlag = mutableState9;
        this.progress = mutableIntState;
        this.listState = lazyListState;
        this.onDone = onDone;
        this.isRequired = z;
        this.dismissible = z2;
        this.cancelable = z3;
        this.resultState = mutableState10;
        this.dialogState = mutableState11;
        this.enabledState = mutableState12;
        this.visibleState = mutableState13;
        this.focusedState = mutableState14;
        this.buttonContent = themeColors;
    }
}
