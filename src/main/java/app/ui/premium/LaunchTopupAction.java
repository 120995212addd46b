/*
 * Click handler that starts the top-up flow. Each invoke launches a new coroutine on the stored
 * scope with the default start mode and an empty extra context, then returns at once without
 * waiting. All captured values, including the mutable states and the API client, go to
 * FolderAction2, so that coroutine reads and writes the same state objects the screen holds.
 */
package app.ui.premium;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import app.core.UnitValue;

public final class LaunchTopupAction implements Function0 {
    public final MutableState $$dirty;
    public final String $amount;
    public final Context $context;
    public final String $currency;
    public final String $label;
    public final int $method;
    public final boolean $redDotVisible;
    public final CoroutineScope $scope;
    public final int $value;
    public final MutableIntState $viewModel;
    public final MutableState $walletTab;
    public final ApiClient $watcher;
    public final MutableState $watchers;
    public final MutableState $watchersWatching;

    /**
     * Parameters are stored under names that do not follow their order; for example, the third
     * MutableState becomes the watchers field and the last one becomes the dirty field. Match by
     * position against FolderAction2 when changing either side.
     */
    public LaunchTopupAction(CoroutineScope coroutineScope, Context context, int i, String str, String str2, String str3, int i2, boolean z, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, ApiClient repository, MutableIntState mutableIntState, MutableState mutableState4) {
        this.$scope = coroutineScope;
        this.$context = context;
        this.$value = i;
        this.$currency = str;
        this.$amount = str2;
        this.$label = str3;
        this.$method = i2;
        this.$redDotVisible = z;
        this.$walletTab = mutableState;
        this.$watchersWatching = mutableState2;
        this.$watchers = mutableState3;
        this.$watcher = repository;
        this.$viewModel = mutableIntState;
        this.$$dirty = mutableState4;
    }

    @Override
    public final Object invoke() {
        // The trailing null fills the continuation slot, so each click creates a fresh coroutine
        // body, and repeated clicks each launch their own coroutine.
        BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FolderAction2(this.$context, this.$value, this.$currency, this.$amount, this.$label, this.$method, this.$redDotVisible, this.$walletTab, this.$watchersWatching, this.$watchers, this.$watcher, this.$viewModel, this.$$dirty, null));
        return UnitValue.INSTANCE;
    }
}
