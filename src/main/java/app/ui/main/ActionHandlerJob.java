/*
 * Reacts to one event string per run. The string is trimmed, and if it is not blank a general
 * callback fires; each of the two known event names then moves the shared UI to a destination. The
 * job keeps no state of its own besides the captured callbacks and Compose states, and every value
 * it writes goes into those shared MutableState and MutableIntState objects. invoke builds a fresh
 * copy through create and runs invokeSuspend once, straight through with no suspension point.
 */
package app.ui.main;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.ui.chats.ChatTab;

public final class ActionHandlerJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The raw event name, which may be null or padded with whitespace; invokeSuspend handles both
     * before matching.
     */
    public final String $onBusy;
    /**
     * Fired for every non-blank event before the name is checked, so an unknown name such as
     * "typing" still triggers it.
     */
    public final kotlin.jvm.functions.Function0 $onAction;
    public final kotlin.jvm.functions.Function0 $onStoryRequest;
    public final MutableState $setFlagOneError;
    public final MutableState $setFlagOneBox;
    public final MutableState $setFlagTwo;
    public final MutableState $setFlagFiveLoading$delegate;
    public final MutableState $setFlagThree;
    public final MutableState $setFlagFour;
    public final MutableState $setFlagSix;
    public final MutableState $setFlagNine;
    public final MutableState $setFlagOneMenu;
    public final MutableState $setFlagTwoscl;
    public final MutableState $setFlagTwosdf2;
    public final MutableState $setFlagTwoscl2;
    public final MutableState $setFlagTenReplyTarget;
    public final MutableState $setFlagTenHasNewMessages$delegate;
    public final MutableIntState $selectedTab;
    public final MutableState $chatTab;
    public final MutableState $chatFlag;

    public ActionHandlerJob(String onBusy, kotlin.jvm.functions.Function0 onAction, kotlin.jvm.functions.Function0 onStoryRequest, MutableState setFlagOneError, MutableState setFlagOneBox, MutableState setFlagTwo, MutableState setFlagFiveLoading, MutableState setFlagThree, MutableState setFlagFour, MutableState setFlagSix, MutableState setFlagNine, MutableState setFlagOneMenu, MutableState setFlagTwoscl, MutableState setFlagTwosdf2, MutableState setFlagTwoscl2, MutableState setFlagTenReplyTarget, MutableState setFlagTenHasNewMessages, MutableIntState selectedTab, MutableState chatTab, MutableState chatFlag, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$onBusy = onBusy;
        this.$onAction = onAction;
        this.$onStoryRequest = onStoryRequest;
        this.$setFlagOneError = setFlagOneError;
        this.$setFlagOneBox = setFlagOneBox;
        this.$setFlagTwo = setFlagTwo;
        this.$setFlagFiveLoading$delegate = setFlagFiveLoading;
        this.$setFlagThree = setFlagThree;
        this.$setFlagFour = setFlagFour;
        this.$setFlagSix = setFlagSix;
        this.$setFlagNine = setFlagNine;
        this.$setFlagOneMenu = setFlagOneMenu;
        this.$setFlagTwoscl = setFlagTwoscl;
        this.$setFlagTwosdf2 = setFlagTwosdf2;
        this.$setFlagTwoscl2 = setFlagTwoscl2;
        this.$setFlagTenReplyTarget = setFlagTenReplyTarget;
        this.$setFlagTenHasNewMessages$delegate = setFlagTenHasNewMessages;
        this.$selectedTab = selectedTab;
        this.$chatTab = chatTab;
        this.$chatFlag = chatFlag;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        MutableIntState selectedTab = this.$selectedTab;
        // Copies every captured reference into a new instance bound to the given completion, and
        // the value argument is ignored. The argument order must match the constructor, because
        // neighbouring parameters share the MutableState type and a swap would still compile.
        return new ActionHandlerJob(this.$onBusy, this.$onAction, this.$onStoryRequest, this.$setFlagOneError, this.$setFlagOneBox, this.$setFlagTwo, this.$setFlagFiveLoading$delegate, this.$setFlagThree, this.$setFlagFour, this.$setFlagSix, this.$setFlagNine, this.$setFlagOneMenu, this.$setFlagTwoscl, this.$setFlagTwosdf2, this.$setFlagTwoscl2, this.$setFlagTenReplyTarget, this.$setFlagTenHasNewMessages$delegate, selectedTab, this.$chatTab, this.$chatFlag, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ActionHandlerJob job = (ActionHandlerJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The job's own result is dropped and Unit is returned; invokeSuspend returns Unit on
        // every path anyway.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        String event = this.$onBusy;
        // Null becomes the empty string. For example, "  new_story\n" trims to "new_story" and
        // matches below, while "   " is blank and ends the job without calling anything.
        String trimmed = event != null ? kotlin.text.StringsKt.trim(event).toString() : null;
        String eventType = trimmed == null ? "" : trimmed;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (kotlin.text.StringsKt.isBlank(eventType)) {
            return unit;
        }
        this.$onAction.invoke();
        // Names are matched exactly and case-sensitively after trimming, so "New_Message" runs
        // $onAction but neither branch.
        if (eventType.equals("new_message")) {
            // Both branches pass the same fourteen states to resetFlags in the same order, and the
            // tab and chat states are written only after that call returns.
            MainShellComposables.resetFlags(this.$setFlagOneError, this.$setFlagOneBox, this.$setFlagTwo, this.$setFlagFiveLoading$delegate, this.$setFlagThree, this.$setFlagFour, this.$setFlagSix, this.$setFlagNine, this.$setFlagOneMenu, this.$setFlagTwoscl, this.$setFlagTwosdf2, this.$setFlagTwoscl2, this.$setFlagTenReplyTarget, this.$setFlagTenHasNewMessages$delegate);
            // Both branches set index 2. Only the message branch also switches the chat tab to
            // ChatTab.Main and sets the chat flag to true.
            this.$selectedTab.setIntValue(2);
            this.$chatTab.setValue(ChatTab.Main);
            MainShellComposables.setFlagTwo(this.$chatFlag, true);
        } else if (eventType.equals("new_story")) {
            MainShellComposables.resetFlags(this.$setFlagOneError, this.$setFlagOneBox, this.$setFlagTwo, this.$setFlagFiveLoading$delegate, this.$setFlagThree, this.$setFlagFour, this.$setFlagSix, this.$setFlagNine, this.$setFlagOneMenu, this.$setFlagTwoscl, this.$setFlagTwosdf2, this.$setFlagTwoscl2, this.$setFlagTenReplyTarget, this.$setFlagTenHasNewMessages$delegate);
            this.$selectedTab.setIntValue(2);
            // Runs after the tab change, so the story request fires with index 2 already stored.
            this.$onStoryRequest.invoke();
        }
        return unit;
    }
}
