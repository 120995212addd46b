/*
 * Zero-argument callbacks of two kinds, with the kind fixed by which constructor built the object.
 * Index 0 passes fourteen held states to MainShellComposables.resetFlags and then sets the page
 * index to 4. Index 1 sets a loading state to true and launches a DeleteItemTask for a feed story
 * on the given coroutine scope. It returns at once without waiting for that task. Several
 * Object-typed fields hold a different kind of value depending on the constructor, so each branch
 * casts them back to what its own constructor stored.
 */
package app.ui.main;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;


import app.api.ApiClient;
import app.api.TwintyFeedStory;
import app.ui.stories.DeleteItemTask;
import app.ui.stories.StoryViewerScreenKt;

import android.content.Context;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class TabAnimationAction implements Function0 {
    /**
     * A MutableState for index 0; for index 1, the Function1 value callback handed to the task.
     */
    public final Object callback;
    /**
     * A MutableState for index 0; for index 1, the android Context.
     */
    public final Object context;
    public final MutableState dialogState;
    public final int index;
    /**
     * A MutableState for index 0; for index 1, a MutableIntState that the branch casts back before
     * use.
     */
    public final MutableState indexState;
    public final MutableState loadingState;
    public final MutableState pageState;
    public final MutableIntState pageIndex;
    /**
     * A MutableState for index 0; for index 1, the CoroutineScope that launches the task.
     */
    public final Object repository;
    public final MutableState scrollState;
    /**
     * A MutableState for index 0; for index 1, the feed story whose id and object are passed to
     * the task.
     */
    public final Object source;
    public final MutableState tabState;
    public final MutableState menuState;
    /**
     * A MutableState for index 0; for index 1, the ApiClient.
     */
    public final Object route;
    /**
     * A MutableState for index 0; for index 1, the Function0 action callback.
     */
    public final Object handler;
    /**
     * A MutableState for index 0; for index 1, the Animatable.
     */
    public final Object animatable;

    /**
     * Index 0 constructor. Every argument is a MutableState, which is what lets the reset branch
     * cast the Object fields to MutableState.
     */
    public TabAnimationAction(MutableState loadingState, MutableState tabState, MutableState scrollState, MutableState pageState, MutableState menuState, MutableState dialogState, MutableState source, MutableState repository, MutableState route, MutableState callback, MutableState handler, MutableState indexState, MutableState animatable, MutableState context, MutableIntState pageIndex) {
        this.index = 0;
        this.loadingState = loadingState;
        this.tabState = tabState;
        this.scrollState = scrollState;
        this.pageState = pageState;
        this.menuState = menuState;
        this.dialogState = dialogState;
        this.source = source;
        this.repository = repository;
        this.route = route;
        this.callback = callback;
        this.handler = handler;
        this.indexState = indexState;
        this.animatable = animatable;
        this.context = context;
        this.pageIndex = pageIndex;
    }

    /**
     * Index 1 constructor. The Object-typed fields receive the story, scope, client, callbacks,
     * animatable and context, so the MutableState casts of branch 0 would fail on such an object.
     */
    public TabAnimationAction(TwintyFeedStory story, CoroutineScope coroutineScope, MutableState loadingState, ApiClient apiClient, MutableState tabState, MutableState scrollState, Function1 valueCallback, Function0 actionCallback, MutableState pageState, MutableIntState pageIndex, MutableIntState indexIntState, MutableState menuState, MutableState dialogState, Animatable animatable, Context context) {
        this.index = 1;
        this.source = story;
        this.repository = coroutineScope;
        this.loadingState = loadingState;
        this.route = apiClient;
        this.tabState = tabState;
        this.scrollState = scrollState;
        this.callback = valueCallback;
        this.handler = actionCallback;
        this.pageState = pageState;
        this.pageIndex = pageIndex;
        this.indexState = indexIntState;
        this.menuState = menuState;
        this.dialogState = dialogState;
        this.animatable = animatable;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        Object repositoryValue = this.repository;
        Object handlerValue = this.handler;
        Object callbackValue = this.callback;
        Object routeValue = this.route;
        Object contextValue = this.context;
        Object animatableValue = this.animatable;
        Object sourceValue = this.source;
        switch (this.index) {
            case 0: {
                MutableState loadingState = this.loadingState;
                MutableState tabState = this.tabState;
                MutableState scrollState = this.scrollState;
                MutableState pageState = this.pageState;
                MutableState menuState = this.menuState;
                MutableState dialogState = this.dialogState;
                // These casts hold only because index 0 objects come from the all-MutableState
                // constructor.
                MutableState sourceState = (MutableState) sourceValue;
                MutableState repositoryState = (MutableState) repositoryValue;
                MutableState routeState = (MutableState) routeValue;
                MutableState callbackState = (MutableState) callbackValue;
                MutableState handlerState = (MutableState) handlerValue;
                MutableState contextState = (MutableState) contextValue;
                MutableState animatableState = (MutableState) animatableValue;
                MutableState indexState = this.indexState;
                // The argument order is fixed here. indexState is passed before animatableState
                // and contextState, which is not the order in which the fields are declared.
                MainShellComposables.resetFlags(loadingState, tabState, scrollState, pageState, menuState, dialogState, sourceState, repositoryState, routeState, callbackState, handlerState, indexState, animatableState, contextState);
                // The fixed page index 4 is written only after resetFlags returns.
                this.pageIndex.setIntValue(4);
                return unitValue;
            }
            default: {
                TwintyFeedStory story = (TwintyFeedStory) sourceValue;
                int defaultIndex = StoryViewerScreenKt.defaultIndex;
                MutableState loadingState = this.loadingState;
                // Loading becomes true synchronously, before the launch, so it is already true
                // when this callback returns even though the task runs later.
                loadingState.setValue(Boolean.TRUE);
                MutableState tabState = this.tabState;
                MutableState scrollState = this.scrollState;
                MutableState pageState = this.pageState;
                MutableIntState pageIndex = this.pageIndex;
                MutableIntState indexIntState = (MutableIntState) this.indexState;
                MutableState menuState = this.menuState;
                Animatable animatable = (Animatable) animatableValue;
                Context context = (Context) contextValue;
                ApiClient apiClient = (ApiClient) routeValue;
                CoroutineScope coroutineScope = (CoroutineScope) repositoryValue;
                Function0 actionCallback = (Function0) handlerValue;
                // story.id is read before launch; a null story throws here after loading has
                // already been set to true. EmptyCoroutineContext adds nothing to the scope's
                // context, CoroutineStart.DEFAULT schedules the task by that context, the scope
                // itself is also passed into the task, and the trailing null fills the task's
                // continuation argument.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteItemTask(apiClient, story.id, loadingState, tabState, scrollState, story, (Function1) callbackValue, actionCallback, pageState, pageIndex, indexIntState, coroutineScope, menuState, this.dialogState, animatable, context, null));
                return unitValue;
            }
        }
    }
}
