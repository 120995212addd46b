/*
 * Click action with three variants that share ten generic fields. Each constructor stores
 * different types in those fields, and invoke casts them back according to the variant. Variant 0
 * checks two flags and launches a LinkCreateJob. Variant 1 passes its strings and list to
 * AppNavigationKt.navigateToGiftShop. Variant 2 reports an int through a callback and then resets
 * search state. Anyone changing a constructor must keep each field's type matched to the casts in
 * its switch branch, because a mismatch only fails with ClassCastException when the action runs.
 */
package app.ui.profile;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import app.api.ApiClient;
import app.core.UnitValue;
import app.ui.nav.AppNavigationKt;

public final class NavigationAction implements Function0 {
    /**
     * Role by variant: 0 the Context, 1 the NavHostController, 2 a MutableIntState.
     */
    public final Object $context$inlined;
    /**
     * Role by variant: 0 a Boolean state set to false before the launch, 1 the third string, 2 a
     * MutableState.
     */
    public final Object $hasContactInfo;
    /**
     * Role by variant: 0 the Boolean state that must be true for the launch, 1 the first string, 2
     * a MutableState.
     */
    public final Object $icon;
    public final Object $messageRepository$inlined;
    /**
     * Role by variant: 0 the busy flag, 1 the second string, 2 a MutableState.
     */
    public final Object $modifier$inlined;
    public final int variant;
    /**
     * In variants 0 and 1 this is the CoroutineScope used for the launch or the navigation.
     */
    public final Object $scope;
    /**
     * Role by variant: 0 the state handed to LinkCreateJob, 1 the List, 2 a MutableState.
     */
    public final Object $sendingState;
    public final int $size$inlined;
    public final Function1 $sortMode$inlined;

    public NavigationAction(int i, Function1 valueCallback, CoroutineScope coroutineScope, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, ApiClient apiClient) {
        this.variant = 0;
        this.$scope = coroutineScope;
        this.$icon = mutableState;
        this.$modifier$inlined = mutableState2;
        this.$hasContactInfo = mutableState3;
        this.$sortMode$inlined = valueCallback;
        this.$size$inlined = i;
        this.$context$inlined = context;
        this.$messageRepository$inlined = apiClient;
        this.$sendingState = mutableState4;
    }

    public NavigationAction(int i, Function1 valueCallback, CoroutineScope coroutineScope, NavHostController navHostController, String str, String str2, String str3, List list, ApiClient apiClient) {
        this.variant = 1;
        this.$size$inlined = i;
        this.$icon = str;
        this.$modifier$inlined = str2;
        this.$hasContactInfo = str3;
        this.$sendingState = list;
        this.$sortMode$inlined = valueCallback;
        this.$context$inlined = navHostController;
        this.$scope = coroutineScope;
        this.$messageRepository$inlined = apiClient;
    }

    /**
     * Variant 2: $scope is a second kotlin.jvm.functions.Function1 and $context$inlined is a MutableIntState.
     */
    public NavigationAction(Function1 valueCallback, int i, Function1 valueCallback2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableIntState mutableIntState, MutableState mutableState4, MutableState mutableState5) {
        this.variant = 2;
        this.$sortMode$inlined = valueCallback;
        this.$size$inlined = i;
        this.$scope = valueCallback2;
        this.$icon = mutableState;
        this.$modifier$inlined = mutableState2;
        this.$hasContactInfo = mutableState3;
        this.$context$inlined = mutableIntState;
        this.$sendingState = mutableState4;
        this.$messageRepository$inlined = mutableState5;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MutableState mutableState = (MutableState) this.$icon;
                // The launch needs $icon to be true and the busy flag in $modifier$inlined to be
                // false. Example: icon true and busy false launches the job, while icon false or
                // busy true returns Unit with nothing changed.
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    MutableState mutableState2 = (MutableState) this.$modifier$inlined;
                    if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                        ((MutableState) this.$hasContactInfo).setValue(Boolean.FALSE);
                        // The busy flag is set before the launch, so a repeated click finds it
                        // true and does nothing until something sets it back. The same state
                        // object is passed to LinkCreateJob.
                        mutableState2.setValue(Boolean.TRUE);
                        BuildersKt.launch((CoroutineScope) this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LinkCreateJob(this.$sortMode$inlined, this.$size$inlined, (Context) this.$context$inlined, (ApiClient) this.$messageRepository$inlined, (MutableState) this.$sendingState, mutableState2, null));
                    }
                }
                return UnitValue.INSTANCE;
            case 1:
                // The three strings arrive in the order the constructor received them, with the
                // fixed true placed between the first and the second.
                AppNavigationKt.navigateToGiftShop((List) this.$sendingState, this.$sortMode$inlined, (NavHostController) this.$context$inlined, (CoroutineScope) this.$scope, (ApiClient) this.$messageRepository$inlined, this.$size$inlined, (String) this.$icon, true, (String) this.$modifier$inlined, (String) this.$hasContactInfo);
                return UnitValue.INSTANCE;
            default:
                // The callback receives the boxed int first. After that, resetSearchState receives
                // the second Function1, the MutableIntState and the five MutableStates.
                this.$sortMode$inlined.invoke(Integer.valueOf(this.$size$inlined));
                AppNavigationKt.resetSearchState((Function1) this.$scope, (MutableState) this.$icon, (MutableState) this.$modifier$inlined, (MutableState) this.$hasContactInfo, (MutableIntState) this.$context$inlined, (MutableState) this.$sendingState, (MutableState) this.$messageRepository$inlined);
                return UnitValue.INSTANCE;
        }
    }
}
