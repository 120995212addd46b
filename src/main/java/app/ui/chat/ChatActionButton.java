/*
 * Composable content lambda that draws a text button and hands it a click handler built from many
 * shared states, callbacks and flags. None of those captured values is used for drawing. They are
 * only forwarded into a TermsDialogAction, which is remembered across recompositions, so the
 * button keeps the same handler instance until a watched input changes. The untyped two-argument
 * invoke unpacks the composer and change bits and delegates to the typed overload.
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
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import app.core.UnitValue;

public final class ChatActionButton implements Function2 {
    public final MutableState inputState;
    public final SnapshotStateList items;
    public final Context context;
    public final CoroutineScope scope;
    public final Function3 picker;
    public final MutableState replyState;
    public final MutableState editState;
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final MutableState selectState;
    public final ApiClient repo;
    public final String draft;
    public final Function0 sendAction;
    public final MutableState pinState;
    public final MutableState muteState;
    public final MutableState deleteState;
    public final MutableState forwardState;
    public final MutableState menuState;
    public final MutableState searchState;
    public final MutableState loadState;
    public final MutableState errorState;
    public final MutableIntState tabIndex;
    public final LazyListState listState;
    public final Function1 onScroll;
    public final boolean isEditing;
    public final boolean isSelecting;
    public final boolean isPinned;
    public final MutableState emptyState;
    public final MutableState scrollState;

    /**
     * Arguments are stored by position, and many of them share the type MutableState. The
     * thirteenth MutableState argument becomes emptyState and the fourteenth becomes scrollState,
     * so swapping two of them still compiles but wires the wrong state.
     */
    public ChatActionButton(MutableState mutableState, SnapshotStateList snapshotStateList, Context context, CoroutineScope coroutineScope, Function3 composableFunction3, MutableState mutableState2, MutableState mutableState3, Function1 valueCallback, Function1 valueCallback2, MutableState mutableState4, ApiClient apiClient, String str, Function0 actionCallback, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableIntState mutableIntState, MutableState mutableState13, LazyListState lazyListState, Function1 valueCallback3, boolean z, boolean z2, boolean z3, MutableState mutableState14) {
        this.repo = apiClient;
        this.context = context;
        this.items = snapshotStateList;
        this.scope = coroutineScope;
        this.onClick = valueCallback;
        this.onLongClick = valueCallback2;
        this.inputState = mutableState;
        this.draft = str;
        this.picker = composableFunction3;
        this.sendAction = actionCallback;
        this.replyState = mutableState2;
        this.editState = mutableState3;
        this.selectState = mutableState4;
        this.pinState = mutableState5;
        this.muteState = mutableState6;
        this.deleteState = mutableState7;
        this.forwardState = mutableState8;
        this.menuState = mutableState9;
        this.tabIndex = mutableIntState;
        this.listState = lazyListState;
        this.onScroll = valueCallback3;
        this.isEditing = z;
        this.isSelecting = z2;
        this.isPinned = z3;
        this.searchState = mutableState10;
        this.loadState = mutableState11;
        this.errorState = mutableState12;
        this.emptyState = mutableState13;
        this.scrollState = mutableState14;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The second argument must be a Number that carries the change bits, and the result is
        // always the unit value.
        invoke((Composer) composer, ((Number) changed).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the low two bits of the change flags equal 2 and the composer reports that it may
        // skip, nothing new is emitted and composition jumps to the end of this group.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(482867215, i, -1, "me.twin.app.ui.chat.ChatScreen.<anonymous>.<anonymous> (ChatScreen.kt:5519)");
        }
        // The replace group gives the remembered handler its own slot. It must be closed before
        // the button is emitted.
        composer.startReplaceGroup(1889615467);
        // Bitwise OR evaluates every term with no short circuit, so each input is recorded in the
        // composer even after an earlier one reports a change. repo, context and scope are
        // compared by identity, and the rest by equality. loadState, errorState, emptyState and
        // scrollState are not checked, so a change to only those keeps the old handler with the
        // instances it was built with.
        boolean changedInstance = composer.changedInstance(this.repo) | composer.changedInstance(this.context) | composer.changed(this.items) | composer.changedInstance(this.scope) | composer.changed(this.onClick) | composer.changed(this.onLongClick) | composer.changed(this.inputState) | composer.changed(this.draft) | composer.changed(this.picker) | composer.changed(this.sendAction) | composer.changed(this.replyState) | composer.changed(this.editState) | composer.changed(this.selectState) | composer.changed(this.pinState) | composer.changed(this.muteState) | composer.changed(this.deleteState) | composer.changed(this.forwardState) | composer.changed(this.menuState) | composer.changed(this.tabIndex) | composer.changed(this.listState) | composer.changed(this.onScroll) | composer.changed(this.isEditing) | composer.changed(this.isSelecting) | composer.changed(this.isPinned) | composer.changed(this.searchState);
        Object rememberedValue = composer.rememberedValue();
        // A new handler is built on first composition, when the slot still holds the Empty marker,
        // or when any checked input changed. Otherwise the stored handler is reused.
        if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
            TermsDialogAction termsDialogAction = new TermsDialogAction(this.repo, this.context, this.loadState, this.items, this.scope, this.picker, this.errorState, this.emptyState, this.onClick, this.onLongClick, this.inputState, this.draft, this.sendAction, this.replyState, this.editState, this.selectState, this.pinState, this.muteState, this.deleteState, this.forwardState, this.menuState, this.tabIndex, this.scrollState, this.listState, this.onScroll, this.isEditing, this.isSelecting, this.isPinned, this.searchState);
            composer.updateRememberedValue(termsDialogAction);
            rememberedValue = termsDialogAction;
        }
        Function0 actionCallback = (Function0) rememberedValue;
        composer.endReplaceGroup();
        // The remembered handler becomes the button's click action and
        // ChatScreenLambdas.buttonLabel draws its content. A click therefore runs
        // TermsDialogAction with the state captured at its last rebuild.
        ButtonKt.TextButton(actionCallback, null, false, null, null, null, null, null, null, ChatScreenLambdas.buttonLabel, composer, 805306368, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
