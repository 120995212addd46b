/*
 * Coroutine body that asks for the contacts read permission when the permission state shows it is
 * not granted. It holds the result launcher and the state. create builds a fresh copy for each
 * run, and invoke runs that copy straight through without suspending.
 */
package app.ui.contacts;

import kotlin.ResultKt;

import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ContactsPermissionJob extends SuspendLambda implements Function2 {
    public final androidx.activity.compose.ManagedActivityResultLauncher launcher;
    public final androidx.compose.runtime.MutableState permissionState;

    public ContactsPermissionJob(androidx.activity.compose.ManagedActivityResultLauncher launcher, androidx.compose.runtime.MutableState permissionState, Continuation continuation) {
        super(2, continuation);
        this.launcher = launcher;
        this.permissionState = permissionState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ContactsPermissionJob(launcher, permissionState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke works on a new instance from create, so this object itself is never resumed.
        ContactsPermissionJob job = (ContactsPermissionJob) create((CoroutineScope) scope, (Continuation) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in is rethrown before anything is launched.
        ResultKt.throwOnFailure(result);
        // When the state already reports the permission as granted, nothing is launched and the
        // job simply returns Unit.
        if (!ContactsScreenKt.isPermissionGranted(permissionState)) {
            launcher.launch("android.permission.READ_CONTACTS");
        }
        return UnitValue.INSTANCE;
    }
}
