/*
 * Coroutine body that reconciles a chosen value with the current set of options. It reads the
 * options state and the previous-choice state, then writes the result into the chosen state. It
 * does this once per run, without suspending.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

import java.util.Set;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SelectionSyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
            public final MutableState $options;
            public final MutableState $previous;
            public final MutableState $chosen;

            public SelectionSyncTask(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
                super(2, continuation);
                this.$options = mutableState;
                this.$previous = mutableState2;
                this.$chosen = mutableState3;
            }

            @Override
            public final Continuation create(Object obj, Continuation continuation) {
                return new SelectionSyncTask(this.$options, this.$previous, this.$chosen, continuation);
            }

            @Override // kotlin.jvm.functions.Function2
            public final Object invoke(Object obj, Object obj2) {
                // The value from invokeSuspend is discarded, and invoke always answers UnitValue.
                SelectionSyncTask selectionSyncTask = (SelectionSyncTask) create((CoroutineScope)obj, (Continuation)obj2);
                UnitValue unitValue = UnitValue.INSTANCE;
                selectionSyncTask.invokeSuspend(unitValue);
                return unitValue;
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                String strSingle;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // The rules: empty options give null, a single option is chosen automatically, and
                // with several options the previous choice is kept only if it is still present.
                if (((Set) this.$options.getValue()).isEmpty()) {
                    strSingle = null;
                } else {
                    // Example: options {a} pick a whatever the previous value was. Options {a, b}
                    // with previous b keep b. With previous c, the check below clears the choice
                    // to null.
                    strSingle = ((Set) this.$options.getValue()).size() == 1 ? (String) CollectionsKt.single((Iterable) (Set) this.$options.getValue()) : (String) this.$previous.getValue();
                    if (strSingle != null && !((Set) this.$options.getValue()).contains(strSingle)) {
                        strSingle = null;
                    }
                }
                // This is the only write; $options and $previous are only read.
                this.$chosen.setValue(strSingle);
                return UnitValue.INSTANCE;
            }
        }
