/*
 * Acts as a confirm callback. It hides a dialog by setting its state to false, then hands the
 * captured callbacks, state holders, list, scope, context, text, repository and flag to
 * ChatComposables.runSubmitAction. The dialog is closed first, so runSubmitAction already sees
 * dialogState as false, and a throw from it leaves the dialog closed.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.api.ApiClient;

public final class SubmitActionInvoker implements kotlin.jvm.functions.Function0 {
    public final boolean enabled;
    public final MutableState dialogState;
    public final SnapshotStateList items;
    /**
     * Despite the name, holds the CoroutineScope that is passed through to runSubmitAction.
     */
    public final kotlinx.coroutines.CoroutineScope info;
    public final MutableState selectedState;
    public final MutableState flagState;
    public final MutableState errorState;
    public final MutableState loadingState;
    public final MutableState checkedState;
    public final kotlin.jvm.functions.Function1 onSubmit;
    public final kotlin.jvm.functions.Function1 onCancel;
    public final ApiClient repository;
    public final String text;
    public final Context context;
    public final kotlin.jvm.functions.Function0 onConfirm;

    /**
     * Takes onConfirm first and enabled last, which differs from the order the fields are
     * declared.
     */
    public SubmitActionInvoker(kotlin.jvm.functions.Function0 onConfirm, kotlin.jvm.functions.Function1 onSubmit, kotlin.jvm.functions.Function1 onCancel, kotlinx.coroutines.CoroutineScope info, Context context, MutableState dialogState, MutableState selectedState, MutableState flagState, MutableState errorState, MutableState loadingState, MutableState checkedState, SnapshotStateList items, String text, ApiClient repository, boolean enabled) {
        this.enabled = enabled;
        this.dialogState = dialogState;
        this.items = items;
        this.info = info;
        this.selectedState = selectedState;
        this.flagState = flagState;
        this.errorState = errorState;
        this.loadingState = loadingState;
        this.checkedState = checkedState;
        this.onSubmit = onSubmit;
        this.onCancel = onCancel;
        this.repository = repository;
        this.text = text;
        this.context = context;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object invoke() {
        // Happens before runSubmitAction, which receives this same dialogState.
        dialogState.setValue(Boolean.FALSE);
        SnapshotStateList items = this.items;
        MutableState selectedState = this.selectedState;
        MutableState flagState = this.flagState;
        MutableState loadingState = this.loadingState;
        kotlin.jvm.functions.Function0 onConfirm = this.onConfirm;
        boolean enabled = this.enabled;
        kotlinx.coroutines.CoroutineScope info = this.info;
        MutableState errorState = this.errorState;
        MutableState checkedState = this.checkedState;
        kotlin.jvm.functions.Function1 onSubmit = this.onSubmit;
        kotlin.jvm.functions.Function1 onCancel = this.onCancel;
        // In this call errorState comes before dialogState, and dialogState comes before
        // loadingState. Swapping two MutableState arguments would still compile, so keep the
        // positions as shown.
        ChatComposables.runSubmitAction(onConfirm, onSubmit, onCancel, info, this.context, selectedState, flagState, errorState, dialogState, loadingState, checkedState, items, this.text, this.repository, enabled);
        return kotlin.Unit.INSTANCE;
    }
}
