/*
 * Click handler that starts a post submission for the active hashtag. It holds the screen's
 * mutable state, callbacks, API client and coroutine scope. On invoke it checks several gates,
 * then sets triggerPost and launches a SubmitPostCoroutine on the view-model scope with all of
 * that state plus the hashtag number. Because the flag is set before the launch, a second invoke
 * arriving before the coroutine runs finds triggerPost true and returns without launching again.
 * If any gate fails, the call changes nothing and returns Unit.
 */
package app.ui.chat;

import android.content.Context;
import android.support.v4.media.session.b_2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ChatLaunchAction implements Function0 {
    /**
     * Hashtag identifier held as text. A launch happens only when b_2.o returns a non-null Integer
     * for it, and that Integer is passed to the coroutine.
     */
    public final String $activeHashtagId;
    /**
     * Called only after both flag checks pass; a false result blocks the launch. It is also handed
     * to the coroutine.
     */
    public final Function0 $checkRateLimit;
    public final ApiClient $client;
    /**
     * Forwarded unchanged to the coroutine and never called here.
     */
    public final Function5 $clipboardManager;
    public final Context $context;
    public final MutableState $creating;
    public final MutableState $currentUsername;
    public final MutableState $error;
    public final MutableState $hasNumericTagState;
    public final Function0 $hasPostedToCurrentHashtag;
    public final SnapshotStateList $listItems;
    public final Function1 $onHashtagChange;
    public final Function1 $onPosted;
    /**
     * Read before launching; while it is true, invoke does nothing.
     */
    public final MutableState<Boolean> $posted;
    public final MutableState $showHashtagPicker;
    public final MutableState $showNoPostsWarning;
    public final MutableState $showUsernameNotSet;
    public final MutableState $showedOptions;
    public final MutableState $text;
    public final MutableState $tone;
    public final MutableState $triggerHashtagExists;
    /**
     * Guard flag set to true just before launching. invoke never clears it, so resetting it is up
     * to the other holders of this state.
     */
    public final MutableState<Boolean> $triggerPost;
    public final MutableState $updateAvailable;
    public final CoroutineScope $viewModelScope;
    public final MutableIntState $wordCount;

    public ChatLaunchAction(String str, Function0 actionCallback, CoroutineScope coroutineScope, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, Context context, Function5 callback3, ApiClient apiClient, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, Function0 actionCallback2, MutableState mutableState11, MutableIntState mutableIntState, MutableState mutableState12, SnapshotStateList snapshotStateList, MutableState mutableState13, Function1 valueCallback, Function1 valueCallback2, MutableState mutableState14) {
        this.$activeHashtagId = str;
        this.$checkRateLimit = actionCallback;
        this.$viewModelScope = coroutineScope;
        this.$triggerPost = mutableState;
        this.$posted = mutableState2;
        this.$context = context;
        this.$clipboardManager = callback3;
        this.$client = apiClient;
        this.$creating = mutableState3;
        this.$showUsernameNotSet = mutableState4;
        this.$error = mutableState5;
        this.$updateAvailable = mutableState6;
        this.$text = mutableState7;
        this.$tone = mutableState8;
        this.$currentUsername = mutableState9;
        this.$showedOptions = mutableState10;
        this.$hasPostedToCurrentHashtag = actionCallback2;
        this.$showHashtagPicker = mutableState11;
        this.$wordCount = mutableIntState;
        this.$hasNumericTagState = mutableState12;
        this.$listItems = snapshotStateList;
        this.$showNoPostsWarning = mutableState13;
        this.$onHashtagChange = valueCallback;
        this.$onPosted = valueCallback2;
        this.$triggerHashtagExists = mutableState14;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Integer intOrNull = b_2.o(this.$activeHashtagId);
        if (intOrNull != null) {
            int intValue = intOrNull.intValue();
            // The rate-limit callback is evaluated last, so it runs only when both triggerPost and
            // posted are false.
            if (!((Boolean) this.$triggerPost.getValue()).booleanValue() && !((Boolean) this.$posted.getValue()).booleanValue() && ((Boolean) this.$checkRateLimit.invoke()).booleanValue()) {
                this.$triggerPost.setValue(Boolean.TRUE);
                // Launched with an empty extra context and default start, so it uses the scope's
                // own context. The trailing null is the continuation, and triggerPost and
                // checkRateLimit are passed along so the coroutine has access to them.
                BuildersKt.launch(this.$viewModelScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitPostCoroutine(this.$context, this.$clipboardManager, intValue, this.$client, this.$posted, this.$creating, this.$showUsernameNotSet, this.$error, this.$updateAvailable, this.$text, this.$tone, this.$currentUsername, this.$showedOptions, this.$hasPostedToCurrentHashtag, this.$activeHashtagId, this.$showHashtagPicker, this.$wordCount, this.$hasNumericTagState, this.$listItems, this.$viewModelScope, this.$showNoPostsWarning, this.$onHashtagChange, this.$onPosted, this.$triggerHashtagExists, this.$checkRateLimit, this.$triggerPost, null));
            }
        }
        return UnitValue.INSTANCE;
    }
}
