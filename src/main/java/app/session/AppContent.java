/*
 * Builds the root composable content from a view model, an activity and a UI-state holder, then
 * hands everything to FlicktyAppKt.FlicktyApp in one call. On each composition it reads the
 * current AppUiState and a lifecycle-aware call state. It pulls several pending values from the
 * activity, such as usernames, a message id, share text, a chat id, a shortcut action and a login
 * QR payload, and pairs each with a remembered callback. It then wraps many AppViewModel methods
 * as remembered bound function references, so the same callback objects survive recompositions
 * while the view model instance stays the same. The order of the remember groups and of the
 * FlicktyApp arguments must stay fixed, because Compose matches remembered slots by position and
 * FlicktyApp takes its parameters by position.
 */
package app.session;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.FlowExtKt;

import app.api.ApiClient;
import app.call.CallUiState;
import app.chat.UserSession;
import app.refs.UnaryFunctionRef;
import app.ui.chat.LoginQrPayload;
import app.ui.nav.FlicktyAppKt;
import app.window.NullaryFunctionRef;

import kotlinx.coroutines.flow.SharedFlow;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.reflect.KFunction;

import me.twin.app.AppViewModel;
import me.twin.app.MainActivity;

/**
 * A two-argument function object taking a Composer and a changed-flags int, so it can be used as
 * composable content. The generic bridge unboxes its arguments and delegates to the typed invoke.
 * It holds only the three captured objects, so every call recomputes its output from them.
 */
public final class AppContent implements Function2 {
    /**
     * View model whose flows, API client and methods feed FlicktyApp. Each remember block keyed on
     * it uses changedInstance, which compares by instance identity, so a new view model instance
     * rebuilds every method reference.
     */
    public final AppViewModel $viewModel;
    /**
     * Activity that supplies the pending values and is passed to each PendingIntentClearer. Those
     * blocks key on it with changed, which compares with equals rather than identity.
     */
    public final MainActivity $this_apply;
    /**
     * State holder for the app UI state. Reading it during composition, both for uiState and later
     * for the session, registers this content as a reader, so a new value triggers recomposition.
     */
    public final State<AppUiState> $uiState;

    /**
     * Stores the three captured objects as given, with no checks. A null here only surfaces later,
     * when the typed invoke dereferences the field.
     */
    public AppContent(AppViewModel appViewModel, MainActivity mainActivity, State<AppUiState> state) {
        this.$viewModel = appViewModel;
        this.$this_apply = mainActivity;
        this.$uiState = state;
    }

    /**
     * Generic entry point that receives an untyped Composer and a numeric flags value. The casts
     * throw ClassCastException if other types arrive. The result is Kotlin's Unit because the
     * composable body returns nothing.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Runs one composition pass in five steps: subscribe to call and UI state, read the activity's
     * pending values, remember one callback per pending value and per view model operation, then
     * emit FlicktyApp with all of them. The $changed flags come from the caller and decide whether
     * the whole body may be skipped.
     */
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // The body runs unless the low two bits of $changed equal 2 and the composer reports that
        // it is skipping. In that case control jumps to skipToGroupEnd and the previous output is
        // kept. Example: $changed = 2 with skipping true gives (2 & 3) == 2, so the body is
        // skipped. With $changed = 0, (0 & 3) is 0, so the body runs whatever getSkipping returns.
        if ((($changed & 3) == 2 && $composer.getSkipping()) ? false : true) {
            // Trace start and trace end are both guarded by isTraceInProgress, so a section opened
            // here is closed before the method returns. The key and the label only tag the trace
            // event and do not affect composition.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1904420795, $changed, -1, "me.twin.app.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:110)");
            }
            AppViewModel appViewModel = this.$viewModel;
            // Collects the view model's call state flow as Compose State. The nulls and the
            // trailing mask leave lifecycle owner, minimum lifecycle state and coroutine context
            // at their defaults, so collection pauses while the lifecycle is below the default
            // minimum. Only the delegate is kept here; its value is read just before the
            // call-related callbacks, and that read is what subscribes this content.
            State callState$delegate = FlowExtKt.collectAsStateWithLifecycle(appViewModel.getCallUiState(), (LifecycleOwner) null, (Lifecycle.State) null, (CoroutineContext) null, $composer, 0, 7);
            // Reads the current AppUiState. This read registers the State with the composition, so
            // a new UI state recomposes this content and passes the fresh value down.
            AppUiState uiState = this.$uiState.getValue();
            // The API client and the two shared flows below are fetched from the view model on
            // every pass without remember and passed straight to FlicktyApp. Whether FlicktyApp
            // sees them as unchanged between passes depends on the view model returning the same
            // objects each time.
            ApiClient twintyApi = this.$viewModel.twintyApi();
            // getChatEvents and getOutboxDelivered both yield SharedFlows that FlicktyApp receives
            // unchanged. The second is held in a variable named outboxCommittedFlow.
            SharedFlow chatEventsFlow = this.$viewModel.getChatEvents();
            SharedFlow outboxCommittedFlow = this.$viewModel.getOutboxDelivered();
            // Each pending value is read directly from the activity on every pass. It reaches
            // FlicktyApp together with the callback remembered right after it, and that callback
            // is the next argument in the FlicktyApp call.
            String pendingJoinToken = this.$this_apply.getPendingJoinToken();
            // Replace group wrapping one remember slot. Every startReplaceGroup must be matched by
            // endReplaceGroup, and the integer key only identifies the group. The same pattern
            // repeats for every callback below.
            $composer.startReplaceGroup(-1442805700);
            MainActivity mainActivity = this.$this_apply;
            // changed compares the activity with the value recorded for this slot at the previous
            // composition using equals, and records the current one. A different activity
            // therefore invalidates the cached callback.
            boolean invalid$iv = $composer.changed(mainActivity);
            // rememberedValue returns the object stored in this slot, or
            // Composer.Companion.getEmpty() on the first composition of the group.
            Object it$iv = $composer.rememberedValue();
            // Rebuilds when the key changed or nothing is stored yet. Example: on the first pass
            // the slot is Empty, so a PendingIntentClearer with index 0 is created and stored. A
            // later pass with an equal activity skips this branch and reuses that instance, so
            // FlicktyApp receives the identical callback object and can skip work that depends on
            // it.
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Callback built from the activity and an index. The index here is 0, and the
                // blocks that follow use 1 through 7 in the same order as the pending values they
                // accompany. Changing an index, or reordering blocks, changes which callback
                // travels next to which value.
                Function0 actionCallback = (Function0) new PendingIntentClearer(mainActivity, 0);
                $composer.updateRememberedValue(actionCallback);
                it$iv = actionCallback;
            }
            // Ends the group before the cast, so the slot structure is the same whether or not the
            // branch ran.
            $composer.endReplaceGroup();
            // The cached object is cast back to Function0. The cast holds because only this block
            // writes to the slot, and it stores a Function0.
            Function0 actionCallback2 = (Function0) it$iv;
            // The channel username pairs with the callback built with index 1. The two are passed
            // as consecutive FlicktyApp arguments.
            String pendingChannelUsername = this.$this_apply.getPendingChannelUsername();
            $composer.startReplaceGroup(-1442800542);
            MainActivity mainActivity2 = this.$this_apply;
            boolean invalid$iv2 = $composer.changed(mainActivity2);
            Object it$iv2 = $composer.rememberedValue();
            if (invalid$iv2 || it$iv2 == Composer.Companion.getEmpty()) {
                Function0 actionCallback3 = (Function0) new PendingIntentClearer(mainActivity2, 1);
                $composer.updateRememberedValue(actionCallback3);
                it$iv2 = actionCallback3;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback4 = (Function0) it$iv2;
            // A username and a boxed message id share a single callback, the one built with index
            // 2. The Integer is passed as an Integer, so a null id needs no check at this point.
            String pendingChannelPostUsername = this.$this_apply.getPendingChannelPostUsername();
            Integer pendingChannelPostMessageId = this.$this_apply.getPendingChannelPostMessageId();
            $composer.startReplaceGroup(-1442792295);
            MainActivity mainActivity3 = this.$this_apply;
            boolean invalid$iv3 = $composer.changed(mainActivity3);
            Object it$iv3 = $composer.rememberedValue();
            if (invalid$iv3 || it$iv3 == Composer.Companion.getEmpty()) {
                Function0 actionCallback5 = (Function0) new PendingIntentClearer(mainActivity3, 2);
                $composer.updateRememberedValue(actionCallback5);
                it$iv3 = actionCallback5;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback6 = (Function0) it$iv3;
            // The profile username pairs with the callback built with index 3.
            String pendingProfileUsername = this.$this_apply.getPendingProfileUsername();
            $composer.startReplaceGroup(-1442783262);
            MainActivity mainActivity4 = this.$this_apply;
            boolean invalid$iv4 = $composer.changed(mainActivity4);
            Object it$iv4 = $composer.rememberedValue();
            if (invalid$iv4 || it$iv4 == Composer.Companion.getEmpty()) {
                Function0 actionCallback7 = (Function0) new PendingIntentClearer(mainActivity4, 3);
                $composer.updateRememberedValue(actionCallback7);
                it$iv4 = actionCallback7;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback8 = (Function0) it$iv4;
            // The share text pairs with the callback built with index 4.
            String pendingShareText = this.$this_apply.getPendingShareText();
            $composer.startReplaceGroup(-1442778500);
            MainActivity mainActivity5 = this.$this_apply;
            boolean invalid$iv5 = $composer.changed(mainActivity5);
            Object it$iv5 = $composer.rememberedValue();
            if (invalid$iv5 || it$iv5 == Composer.Companion.getEmpty()) {
                Function0 actionCallback9 = (Function0) new PendingIntentClearer(mainActivity5, 4);
                $composer.updateRememberedValue(actionCallback9);
                it$iv5 = actionCallback9;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback10 = (Function0) it$iv5;
            // The chat id pairs with the callback built with index 5.
            String pendingChatId = this.$this_apply.getPendingChatId();
            $composer.startReplaceGroup(-1442774215);
            MainActivity mainActivity6 = this.$this_apply;
            boolean invalid$iv6 = $composer.changed(mainActivity6);
            Object it$iv6 = $composer.rememberedValue();
            if (invalid$iv6 || it$iv6 == Composer.Companion.getEmpty()) {
                Function0 actionCallback11 = (Function0) new PendingIntentClearer(mainActivity6, 5);
                $composer.updateRememberedValue(actionCallback11);
                it$iv6 = actionCallback11;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback12 = (Function0) it$iv6;
            // The shortcut action pairs with the callback built with index 6.
            String pendingShortcutAction = this.$this_apply.getPendingShortcutAction();
            $composer.startReplaceGroup(-1442769247);
            MainActivity mainActivity7 = this.$this_apply;
            boolean invalid$iv7 = $composer.changed(mainActivity7);
            Object it$iv7 = $composer.rememberedValue();
            if (invalid$iv7 || it$iv7 == Composer.Companion.getEmpty()) {
                Function0 actionCallback13 = (Function0) new PendingIntentClearer(mainActivity7, 6);
                $composer.updateRememberedValue(actionCallback13);
                it$iv7 = actionCallback13;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback14 = (Function0) it$iv7;
            // The LoginQrPayload pairs with the callback built with index 7, the last of the
            // activity-keyed blocks.
            LoginQrPayload pendingLoginQr = this.$this_apply.getPendingLoginQr();
            $composer.startReplaceGroup(-1442764710);
            MainActivity mainActivity8 = this.$this_apply;
            boolean invalid$iv8 = $composer.changed(mainActivity8);
            Object it$iv8 = $composer.rememberedValue();
            if (invalid$iv8 || it$iv8 == Composer.Companion.getEmpty()) {
                Function0 actionCallback15 = (Function0) new PendingIntentClearer(mainActivity8, 7);
                $composer.updateRememberedValue(actionCallback15);
                it$iv8 = actionCallback15;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback16 = (Function0) it$iv8;
            // From here on, each remembered object is a bound reference to an AppViewModel method.
            // Each block keys on the view model with changedInstance, which compares by identity,
            // so even an equal but distinct view model instance rebuilds the reference.
            $composer.startReplaceGroup(-1442762767);
            AppViewModel appViewModel2 = this.$viewModel;
            boolean invalid$iv9 = $composer.changedInstance(appViewModel2);
            Object it$iv9 = $composer.rememberedValue();
            if (invalid$iv9 || it$iv9 == Composer.Companion.getEmpty()) {
                // ChatOpsRef is constructed with an arity of 2, the view model as bound receiver,
                // the owner class, a method name and a JVM signature; here they name login taking
                // two strings. The same class also wraps prepareChat, putThreadMessages,
                // putThreadPinned and setChatMuted below, each with a different final constructor
                // argument.
                ChatOpsRef chatOpsRef = new ChatOpsRef(2, appViewModel2, AppViewModel.class, "login", "login(Ljava/lang/String;Ljava/lang/String;)V", 0, 4);
                $composer.updateRememberedValue(chatOpsRef);
                it$iv9 = chatOpsRef;
            }
            $composer.endReplaceGroup();
            // Cast to Function2 to match the FlicktyApp parameter. The cast succeeds only if
            // ChatOpsRef implements both KFunction and Function2.
            Function2 function2 = (Function2) ((KFunction) it$iv9);
            $composer.startReplaceGroup(-1442761004);
            AppViewModel appViewModel3 = this.$viewModel;
            boolean invalid$iv10 = $composer.changedInstance(appViewModel3);
            Object it$iv10 = $composer.rememberedValue();
            if (invalid$iv10 || it$iv10 == Composer.Companion.getEmpty()) {
                // RegisterFunctionRef with an arity of 4 names register, which takes four strings.
                // It is cast to Function4 and held in a variable named lazyItemContent.
                RegisterFunctionRef registerFunctionRef = new RegisterFunctionRef(4, appViewModel3, AppViewModel.class, "register", "register(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", 0, 0);
                $composer.updateRememberedValue(registerFunctionRef);
                it$iv10 = registerFunctionRef;
            }
            $composer.endReplaceGroup();
            Function4 lazyItemContent = (Function4) ((KFunction) it$iv10);
            $composer.startReplaceGroup(-1442759049);
            AppViewModel appViewModel4 = this.$viewModel;
            boolean invalid$iv11 = $composer.changedInstance(appViewModel4);
            Object it$iv11 = $composer.rememberedValue();
            if (invalid$iv11 || it$iv11 == Composer.Companion.getEmpty()) {
                // UnaryFunctionRef wraps single-argument methods; this one names verifyEmail
                // taking a String. The same class is reused for many one-argument methods below,
                // each with its own name, signature and final constructor argument.
                UnaryFunctionRef unaryFunctionRef = new UnaryFunctionRef(1, appViewModel4, AppViewModel.class, "verifyEmail", "verifyEmail(Ljava/lang/String;)V", 0, 1);
                $composer.updateRememberedValue(unaryFunctionRef);
                it$iv11 = unaryFunctionRef;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback = (Function1) ((KFunction) it$iv11);
            $composer.startReplaceGroup(-1442756765);
            AppViewModel appViewModel5 = this.$viewModel;
            boolean invalid$iv12 = $composer.changedInstance(appViewModel5);
            Object it$iv12 = $composer.rememberedValue();
            if (invalid$iv12 || it$iv12 == Composer.Companion.getEmpty()) {
                // NullaryFunctionRef wraps zero-argument methods, here resendVerificationEmail,
                // and is used as a Function0.
                NullaryFunctionRef nullaryFunctionRef = new NullaryFunctionRef(0, appViewModel5, AppViewModel.class, "resendVerificationEmail", "resendVerificationEmail()V", 0, 2);
                $composer.updateRememberedValue(nullaryFunctionRef);
                it$iv12 = nullaryFunctionRef;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback17 = (Function0) ((KFunction) it$iv12);
            $composer.startReplaceGroup(-1442754048);
            AppViewModel appViewModel6 = this.$viewModel;
            boolean invalid$iv13 = $composer.changedInstance(appViewModel6);
            Object it$iv13 = $composer.rememberedValue();
            if (invalid$iv13 || it$iv13 == Composer.Companion.getEmpty()) {
                // refreshConversations takes one boolean according to its signature, yet this
                // reference is built with an arity of 0 and used as a Function0. Whatever boolean
                // reaches the method must therefore come from RefreshConversationsRef itself, not
                // from whoever invokes the callback. Unlike most blocks, the cast below does not
                // pass through KFunction.
                RefreshConversationsRef refreshConversationsRef = new RefreshConversationsRef(0, appViewModel6, AppViewModel.class, "refreshConversations", "refreshConversations(Z)V", 0);
                $composer.updateRememberedValue(refreshConversationsRef);
                it$iv13 = refreshConversationsRef;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback18 = (Function0) it$iv13;
            $composer.startReplaceGroup(-1442751521);
            AppViewModel appViewModel7 = this.$viewModel;
            boolean invalid$iv14 = $composer.changedInstance(appViewModel7);
            Object it$iv14 = $composer.rememberedValue();
            if (invalid$iv14 || it$iv14 == Composer.Companion.getEmpty()) {
                // Six-argument reference to onChannelSubscribed, which takes an int, three strings
                // and two booleans. It is cast to Function6 and held in a variable named
                // giftSender.
                ChannelEventRef channelEventRef = new ChannelEventRef(6, appViewModel7, AppViewModel.class, "onChannelSubscribed", "onChannelSubscribed(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;ZZ)V", 0, 0);
                $composer.updateRememberedValue(channelEventRef);
                it$iv14 = channelEventRef;
            }
            $composer.endReplaceGroup();
            Function6 giftSender = (Function6) ((KFunction) it$iv14);
            $composer.startReplaceGroup(-1442748895);
            AppViewModel appViewModel8 = this.$viewModel;
            boolean invalid$iv15 = $composer.changedInstance(appViewModel8);
            Object it$iv15 = $composer.rememberedValue();
            if (invalid$iv15 || it$iv15 == Composer.Companion.getEmpty()) {
                // undoChannelSubscribed takes an int, so this Function1 expects an Integer
                // argument when it is invoked.
                UnaryFunctionRef unaryFunctionRef2 = new UnaryFunctionRef(1, appViewModel8, AppViewModel.class, "undoChannelSubscribed", "undoChannelSubscribed(I)V", 0, 2);
                $composer.updateRememberedValue(unaryFunctionRef2);
                it$iv15 = unaryFunctionRef2;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback2 = (Function1) ((KFunction) it$iv15);
            $composer.startReplaceGroup(-1442746403);
            AppViewModel appViewModel9 = this.$viewModel;
            boolean invalid$iv16 = $composer.changedInstance(appViewModel9);
            Object it$iv16 = $composer.rememberedValue();
            if (invalid$iv16 || it$iv16 == Composer.Companion.getEmpty()) {
                // The same RegisterFunctionRef class as for register, now naming onOutgoingMessage
                // with three strings and a boolean. The final constructor argument is 1 here and 0
                // for register.
                RegisterFunctionRef registerFunctionRef2 = new RegisterFunctionRef(4, appViewModel9, AppViewModel.class, "onOutgoingMessage", "onOutgoingMessage(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V", 0, 1);
                $composer.updateRememberedValue(registerFunctionRef2);
                it$iv16 = registerFunctionRef2;
            }
            $composer.endReplaceGroup();
            Function4 lazyItemContent2 = (Function4) ((KFunction) it$iv16);
            $composer.startReplaceGroup(-1442744035);
            AppViewModel appViewModel10 = this.$viewModel;
            boolean invalid$iv17 = $composer.changedInstance(appViewModel10);
            Object it$iv17 = $composer.rememberedValue();
            if (invalid$iv17 || it$iv17 == Composer.Companion.getEmpty()) {
                // ChannelEventRef again, this time naming onGiftSentLocally, whose parameters are
                // an int, three strings, an int and a boolean. Its fifth parameter type differs
                // from onChannelSubscribed, so the two Function6 values are not interchangeable
                // even though both take six arguments.
                ChannelEventRef channelEventRef2 = new ChannelEventRef(6, appViewModel10, AppViewModel.class, "onGiftSentLocally", "onGiftSentLocally(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;IZ)V", 0, 1);
                $composer.updateRememberedValue(channelEventRef2);
                it$iv17 = channelEventRef2;
            }
            $composer.endReplaceGroup();
            Function6 giftSender2 = (Function6) ((KFunction) it$iv17);
            $composer.startReplaceGroup(-1442741900);
            AppViewModel appViewModel11 = this.$viewModel;
            boolean invalid$iv18 = $composer.changedInstance(appViewModel11);
            Object it$iv18 = $composer.rememberedValue();
            if (invalid$iv18 || it$iv18 == Composer.Companion.getEmpty()) {
                // warmChat takes a string and a boolean, but the reference has an arity of 1 and
                // is used as a Function1. The boolean must therefore come from WarmChatRef itself.
                // As with refreshConversations, the cast skips KFunction.
                WarmChatRef warmChatRef = new WarmChatRef(1, appViewModel11, AppViewModel.class, "warmChat", "warmChat(Ljava/lang/String;Z)V", 0);
                $composer.updateRememberedValue(warmChatRef);
                it$iv18 = warmChatRef;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback3 = (Function1) it$iv18;
            $composer.startReplaceGroup(-1442739945);
            AppViewModel appViewModel12 = this.$viewModel;
            boolean invalid$iv19 = $composer.changedInstance(appViewModel12);
            Object it$iv19 = $composer.rememberedValue();
            if (invalid$iv19 || it$iv19 == Composer.Companion.getEmpty()) {
                // prepareChat is a suspend method: its signature ends with a Continuation and
                // returns Object. The Function2 therefore takes the chat string plus a
                // Continuation, and may return the coroutine suspension marker instead of a
                // result, so it has to be driven as a suspend call.
                ChatOpsRef chatOpsRef2 = new ChatOpsRef(2, appViewModel12, AppViewModel.class, "prepareChat", "prepareChat(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 0);
                $composer.updateRememberedValue(chatOpsRef2);
                it$iv19 = chatOpsRef2;
            }
            $composer.endReplaceGroup();
            Function2 function22 = (Function2) ((KFunction) it$iv19);
            $composer.startReplaceGroup(-1442737930);
            AppViewModel appViewModel13 = this.$viewModel;
            boolean invalid$iv20 = $composer.changedInstance(appViewModel13);
            Object it$iv20 = $composer.rememberedValue();
            if (invalid$iv20 || it$iv20 == Composer.Companion.getEmpty()) {
                // peekThread returns a CachedThread, so this Function1 yields a value instead of
                // Unit.
                UnaryFunctionRef unaryFunctionRef3 = new UnaryFunctionRef(1, appViewModel13, AppViewModel.class, "peekThread", "peekThread(Ljava/lang/String;)Lme/twin/app/data/CachedThread;", 0, 3);
                $composer.updateRememberedValue(unaryFunctionRef3);
                it$iv20 = unaryFunctionRef3;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback4 = (Function1) ((KFunction) it$iv20);
            $composer.startReplaceGroup(-1442735651);
            AppViewModel appViewModel14 = this.$viewModel;
            boolean invalid$iv21 = $composer.changedInstance(appViewModel14);
            Object it$iv21 = $composer.rememberedValue();
            if (invalid$iv21 || it$iv21 == Composer.Companion.getEmpty()) {
                // putThreadMessages takes a chat string and a List, while putThreadPinned below
                // takes a string and a PinnedChatMessage. Both are Function2, so their positions
                // in the FlicktyApp call must not be swapped.
                ChatOpsRef chatOpsRef3 = new ChatOpsRef(2, appViewModel14, AppViewModel.class, "putThreadMessages", "putThreadMessages(Ljava/lang/String;Ljava/util/List;)V", 0, 1);
                $composer.updateRememberedValue(chatOpsRef3);
                it$iv21 = chatOpsRef3;
            }
            $composer.endReplaceGroup();
            Function2 function23 = (Function2) ((KFunction) it$iv21);
            $composer.startReplaceGroup(-1442733221);
            AppViewModel appViewModel15 = this.$viewModel;
            boolean invalid$iv22 = $composer.changedInstance(appViewModel15);
            Object it$iv22 = $composer.rememberedValue();
            if (invalid$iv22 || it$iv22 == Composer.Companion.getEmpty()) {
                ChatOpsRef chatOpsRef4 = new ChatOpsRef(2, appViewModel15, AppViewModel.class, "putThreadPinned", "putThreadPinned(Ljava/lang/String;Lme/twin/app/data/PinnedChatMessage;)V", 0, 2);
                $composer.updateRememberedValue(chatOpsRef4);
                it$iv22 = chatOpsRef4;
            }
            $composer.endReplaceGroup();
            Function2 function24 = (Function2) ((KFunction) it$iv22);
            $composer.startReplaceGroup(-1442730785);
            AppViewModel appViewModel16 = this.$viewModel;
            boolean invalid$iv23 = $composer.changedInstance(appViewModel16);
            Object it$iv23 = $composer.rememberedValue();
            if (invalid$iv23 || it$iv23 == Composer.Companion.getEmpty()) {
                // PresenceRef wraps three-argument methods. syncPartnerPresence and notifyTyping
                // share the parameter list String, boolean, String, so both become Function3 with
                // the same argument types. Only their position in the FlicktyApp call tells them
                // apart.
                PresenceRef presenceRef = new PresenceRef(3, appViewModel16, AppViewModel.class, "syncPartnerPresence", "syncPartnerPresence(Ljava/lang/String;ZLjava/lang/String;)V", 0, 0);
                $composer.updateRememberedValue(presenceRef);
                it$iv23 = presenceRef;
            }
            $composer.endReplaceGroup();
            Function3 composableFunction3 = (Function3) ((KFunction) it$iv23);
            $composer.startReplaceGroup(-1442728456);
            AppViewModel appViewModel17 = this.$viewModel;
            boolean invalid$iv24 = $composer.changedInstance(appViewModel17);
            Object it$iv24 = $composer.rememberedValue();
            if (invalid$iv24 || it$iv24 == Composer.Companion.getEmpty()) {
                PresenceRef presenceRef2 = new PresenceRef(3, appViewModel17, AppViewModel.class, "notifyTyping", "notifyTyping(Ljava/lang/String;ZLjava/lang/String;)V", 0, 1);
                $composer.updateRememberedValue(presenceRef2);
                it$iv24 = presenceRef2;
            }
            $composer.endReplaceGroup();
            Function3 composableFunction32 = (Function3) ((KFunction) it$iv24);
            $composer.startReplaceGroup(-1442726344);
            AppViewModel appViewModel18 = this.$viewModel;
            boolean invalid$iv25 = $composer.changedInstance(appViewModel18);
            Object it$iv25 = $composer.rememberedValue();
            if (invalid$iv25 || it$iv25 == Composer.Companion.getEmpty()) {
                // A run of one-string methods follows: markChatRead, setActiveChat, togglePinChat,
                // toggleArchiveChat, deleteChat, leaveGroup and deleteGroup. All are Function1
                // taking a String, so reordering them still compiles but sends each call to a
                // different method.
                UnaryFunctionRef unaryFunctionRef4 = new UnaryFunctionRef(1, appViewModel18, AppViewModel.class, "markChatRead", "markChatRead(Ljava/lang/String;)V", 0, 4);
                $composer.updateRememberedValue(unaryFunctionRef4);
                it$iv25 = unaryFunctionRef4;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback5 = (Function1) ((KFunction) it$iv25);
            $composer.startReplaceGroup(-1442724071);
            AppViewModel appViewModel19 = this.$viewModel;
            boolean invalid$iv26 = $composer.changedInstance(appViewModel19);
            Object it$iv26 = $composer.rememberedValue();
            if (invalid$iv26 || it$iv26 == Composer.Companion.getEmpty()) {
                UnaryFunctionRef unaryFunctionRef5 = new UnaryFunctionRef(1, appViewModel19, AppViewModel.class, "setActiveChat", "setActiveChat(Ljava/lang/String;)V", 0, 5);
                $composer.updateRememberedValue(unaryFunctionRef5);
                it$iv26 = unaryFunctionRef5;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback6 = (Function1) ((KFunction) it$iv26);
            $composer.startReplaceGroup(-1442722087);
            AppViewModel appViewModel20 = this.$viewModel;
            boolean invalid$iv27 = $composer.changedInstance(appViewModel20);
            Object it$iv27 = $composer.rememberedValue();
            if (invalid$iv27 || it$iv27 == Composer.Companion.getEmpty()) {
                UnaryFunctionRef unaryFunctionRef6 = new UnaryFunctionRef(1, appViewModel20, AppViewModel.class, "togglePinChat", "togglePinChat(Ljava/lang/String;)V", 0, 6);
                $composer.updateRememberedValue(unaryFunctionRef6);
                it$iv27 = unaryFunctionRef6;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback7 = (Function1) ((KFunction) it$iv27);
            $composer.startReplaceGroup(-1442719971);
            AppViewModel appViewModel21 = this.$viewModel;
            boolean invalid$iv28 = $composer.changedInstance(appViewModel21);
            Object it$iv28 = $composer.rememberedValue();
            if (invalid$iv28 || it$iv28 == Composer.Companion.getEmpty()) {
                UnaryFunctionRef unaryFunctionRef7 = new UnaryFunctionRef(1, appViewModel21, AppViewModel.class, "toggleArchiveChat", "toggleArchiveChat(Ljava/lang/String;)V", 0, 7);
                $composer.updateRememberedValue(unaryFunctionRef7);
                it$iv28 = unaryFunctionRef7;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback8 = (Function1) ((KFunction) it$iv28);
            $composer.startReplaceGroup(-1442717770);
            AppViewModel appViewModel22 = this.$viewModel;
            boolean invalid$iv29 = $composer.changedInstance(appViewModel22);
            Object it$iv29 = $composer.rememberedValue();
            if (invalid$iv29 || it$iv29 == Composer.Companion.getEmpty()) {
                UnaryFunctionRef unaryFunctionRef8 = new UnaryFunctionRef(1, appViewModel22, AppViewModel.class, "deleteChat", "deleteChat(Ljava/lang/String;)V", 0, 8);
                $composer.updateRememberedValue(unaryFunctionRef8);
                it$iv29 = unaryFunctionRef8;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback9 = (Function1) ((KFunction) it$iv29);
            $composer.startReplaceGroup(-1442715786);
            AppViewModel appViewModel23 = this.$viewModel;
            boolean invalid$iv30 = $composer.changedInstance(appViewModel23);
            Object it$iv30 = $composer.rememberedValue();
            if (invalid$iv30 || it$iv30 == Composer.Companion.getEmpty()) {
                UnaryFunctionRef unaryFunctionRef9 = new UnaryFunctionRef(1, appViewModel23, AppViewModel.class, "leaveGroup", "leaveGroup(Ljava/lang/String;)V", 0, 9);
                $composer.updateRememberedValue(unaryFunctionRef9);
                it$iv30 = unaryFunctionRef9;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback10 = (Function1) ((KFunction) it$iv30);
            $composer.startReplaceGroup(-1442713769);
            AppViewModel appViewModel24 = this.$viewModel;
            boolean invalid$iv31 = $composer.changedInstance(appViewModel24);
            Object it$iv31 = $composer.rememberedValue();
            if (invalid$iv31 || it$iv31 == Composer.Companion.getEmpty()) {
                UnaryFunctionRef unaryFunctionRef10 = new UnaryFunctionRef(1, appViewModel24, AppViewModel.class, "deleteGroup", "deleteGroup(Ljava/lang/String;)V", 0, 10);
                $composer.updateRememberedValue(unaryFunctionRef10);
                it$iv31 = unaryFunctionRef10;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback11 = (Function1) ((KFunction) it$iv31);
            $composer.startReplaceGroup(-1442711688);
            AppViewModel appViewModel25 = this.$viewModel;
            boolean invalid$iv32 = $composer.changedInstance(appViewModel25);
            Object it$iv32 = $composer.rememberedValue();
            if (invalid$iv32 || it$iv32 == Composer.Companion.getEmpty()) {
                // setChatMuted takes a string and a boolean, which makes it the one two-argument
                // reference among these chat actions.
                ChatOpsRef chatOpsRef5 = new ChatOpsRef(2, appViewModel25, AppViewModel.class, "setChatMuted", "setChatMuted(Ljava/lang/String;Z)V", 0, 3);
                $composer.updateRememberedValue(chatOpsRef5);
                it$iv32 = chatOpsRef5;
            }
            $composer.endReplaceGroup();
            Function2 function25 = (Function2) ((KFunction) it$iv32);
            $composer.startReplaceGroup(-1442709444);
            AppViewModel appViewModel26 = this.$viewModel;
            boolean invalid$iv33 = $composer.changedInstance(appViewModel26);
            Object it$iv33 = $composer.rememberedValue();
            if (invalid$iv33 || it$iv33 == Composer.Companion.getEmpty()) {
                // clearChatHistory takes the chat string, like the one-string actions above.
                UnaryFunctionRef unaryFunctionRef11 = new UnaryFunctionRef(1, appViewModel26, AppViewModel.class, "clearChatHistory", "clearChatHistory(Ljava/lang/String;)V", 0, 11);
                $composer.updateRememberedValue(unaryFunctionRef11);
                it$iv33 = unaryFunctionRef11;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback12 = (Function1) ((KFunction) it$iv33);
            $composer.startReplaceGroup(-1442707109);
            AppViewModel appViewModel27 = this.$viewModel;
            boolean invalid$iv34 = $composer.changedInstance(appViewModel27);
            Object it$iv34 = $composer.rememberedValue();
            if (invalid$iv34 || it$iv34 == Composer.Companion.getEmpty()) {
                // setContactAlias takes a ContactAlias object rather than a plain string.
                UnaryFunctionRef unaryFunctionRef12 = new UnaryFunctionRef(1, appViewModel27, AppViewModel.class, "setContactAlias", "setContactAlias(Lme/twin/app/data/ContactAlias;)V", 0, 12);
                $composer.updateRememberedValue(unaryFunctionRef12);
                it$iv34 = unaryFunctionRef12;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback13 = (Function1) ((KFunction) it$iv34);
            $composer.startReplaceGroup(-1442704871);
            AppViewModel appViewModel28 = this.$viewModel;
            boolean invalid$iv35 = $composer.changedInstance(appViewModel28);
            Object it$iv35 = $composer.rememberedValue();
            if (invalid$iv35 || it$iv35 == Composer.Companion.getEmpty()) {
                // deleteContact takes an int, unlike deleteChat which takes a string, so this
                // callback expects an Integer id.
                UnaryFunctionRef unaryFunctionRef13 = new UnaryFunctionRef(1, appViewModel28, AppViewModel.class, "deleteContact", "deleteContact(I)V", 0, 13);
                $composer.updateRememberedValue(unaryFunctionRef13);
                it$iv35 = unaryFunctionRef13;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback14 = (Function1) ((KFunction) it$iv35);
            $composer.startReplaceGroup(-1442702497);
            AppViewModel appViewModel29 = this.$viewModel;
            boolean invalid$iv36 = $composer.changedInstance(appViewModel29);
            Object it$iv36 = $composer.rememberedValue();
            if (invalid$iv36 || it$iv36 == Composer.Companion.getEmpty()) {
                // addMessengerContact takes an int, three strings and an int.
                // AddMessengerContactRef carries an arity of 5 and is cast to Function5.
                AddMessengerContactRef addMessengerContactRef = new AddMessengerContactRef(5, appViewModel29, AppViewModel.class, "addMessengerContact", "addMessengerContact(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V", 0);
                $composer.updateRememberedValue(addMessengerContactRef);
                it$iv36 = addMessengerContactRef;
            }
            $composer.endReplaceGroup();
            Function5 callback3 = (Function5) ((KFunction) it$iv36);
            $composer.startReplaceGroup(-1442700067);
            AppViewModel appViewModel30 = this.$viewModel;
            boolean invalid$iv37 = $composer.changedInstance(appViewModel30);
            Object it$iv37 = $composer.rememberedValue();
            if (invalid$iv37 || it$iv37 == Composer.Companion.getEmpty()) {
                // isExplicitContact returns a boolean, so this Function1 maps an Integer to a
                // Boolean.
                UnaryFunctionRef unaryFunctionRef14 = new UnaryFunctionRef(1, appViewModel30, AppViewModel.class, "isExplicitContact", "isExplicitContact(I)Z", 0, 14);
                $composer.updateRememberedValue(unaryFunctionRef14);
                it$iv37 = unaryFunctionRef14;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback15 = (Function1) ((KFunction) it$iv37);
            $composer.startReplaceGroup(-1442697528);
            AppViewModel appViewModel31 = this.$viewModel;
            boolean invalid$iv38 = $composer.changedInstance(appViewModel31);
            Object it$iv38 = $composer.rememberedValue();
            if (invalid$iv38 || it$iv38 == Composer.Companion.getEmpty()) {
                // rememberPhoneMatchedContacts takes a List as its single argument.
                UnaryFunctionRef unaryFunctionRef15 = new UnaryFunctionRef(1, appViewModel31, AppViewModel.class, "rememberPhoneMatchedContacts", "rememberPhoneMatchedContacts(Ljava/util/List;)V", 0, 15);
                $composer.updateRememberedValue(unaryFunctionRef15);
                it$iv38 = unaryFunctionRef15;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback16 = (Function1) ((KFunction) it$iv38);
            $composer.startReplaceGroup(-1442694887);
            AppViewModel appViewModel32 = this.$viewModel;
            boolean invalid$iv39 = $composer.changedInstance(appViewModel32);
            Object it$iv39 = $composer.rememberedValue();
            if (invalid$iv39 || it$iv39 == Composer.Companion.getEmpty()) {
                // enqueueOutbox takes an OutboxItem, and pendingOutboxMessages below returns a
                // List for a string key. Together with the outbox flow passed earlier, these give
                // FlicktyApp its outbox operations.
                UnaryFunctionRef unaryFunctionRef16 = new UnaryFunctionRef(1, appViewModel32, AppViewModel.class, "enqueueOutbox", "enqueueOutbox(Lme/twin/app/data/OutboxItem;)V", 0, 16);
                $composer.updateRememberedValue(unaryFunctionRef16);
                it$iv39 = unaryFunctionRef16;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback17 = (Function1) ((KFunction) it$iv39);
            $composer.startReplaceGroup(-1442692511);
            AppViewModel appViewModel33 = this.$viewModel;
            boolean invalid$iv40 = $composer.changedInstance(appViewModel33);
            Object it$iv40 = $composer.rememberedValue();
            if (invalid$iv40 || it$iv40 == Composer.Companion.getEmpty()) {
                UnaryFunctionRef unaryFunctionRef17 = new UnaryFunctionRef(1, appViewModel33, AppViewModel.class, "pendingOutboxMessages", "pendingOutboxMessages(Ljava/lang/String;)Ljava/util/List;", 0, 17);
                $composer.updateRememberedValue(unaryFunctionRef17);
                it$iv40 = unaryFunctionRef17;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback18 = (Function1) ((KFunction) it$iv40);
            $composer.startReplaceGroup(-1442689989);
            AppViewModel appViewModel34 = this.$viewModel;
            boolean invalid$iv41 = $composer.changedInstance(appViewModel34);
            Object it$iv41 = $composer.rememberedValue();
            if (invalid$iv41 || it$iv41 == Composer.Companion.getEmpty()) {
                // isNetworkOnline returns a boolean. Because the reference is invoked at call
                // time, each call reports the value at that moment, not at composition.
                NullaryFunctionRef nullaryFunctionRef2 = new NullaryFunctionRef(0, appViewModel34, AppViewModel.class, "isNetworkOnline", "isNetworkOnline()Z", 0, 3);
                $composer.updateRememberedValue(nullaryFunctionRef2);
                it$iv41 = nullaryFunctionRef2;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback19 = (Function0) ((KFunction) it$iv41);
            $composer.startReplaceGroup(-1442687714);
            AppViewModel appViewModel35 = this.$viewModel;
            boolean invalid$iv42 = $composer.changedInstance(appViewModel35);
            Object it$iv42 = $composer.rememberedValue();
            if (invalid$iv42 || it$iv42 == Composer.Companion.getEmpty()) {
                // PresenceRef is reused for updateLocalProfile, which takes three strings, with a
                // final constructor argument of 2.
                PresenceRef presenceRef3 = new PresenceRef(3, appViewModel35, AppViewModel.class, "updateLocalProfile", "updateLocalProfile(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", 0, 2);
                $composer.updateRememberedValue(presenceRef3);
                it$iv42 = presenceRef3;
            }
            $composer.endReplaceGroup();
            Function3 composableFunction33 = (Function3) ((KFunction) it$iv42);
            $composer.startReplaceGroup(-1442685218);
            AppViewModel appViewModel36 = this.$viewModel;
            boolean invalid$iv43 = $composer.changedInstance(appViewModel36);
            Object it$iv43 = $composer.rememberedValue();
            if (invalid$iv43 || it$iv43 == Composer.Companion.getEmpty()) {
                // applyAccountSwitch takes a TwintyAuthResult as its only argument.
                UnaryFunctionRef unaryFunctionRef18 = new UnaryFunctionRef(1, appViewModel36, AppViewModel.class, "applyAccountSwitch", "applyAccountSwitch(Lme/twin/app/data/twinty/TwintyAuthResult;)V", 0, 18);
                $composer.updateRememberedValue(unaryFunctionRef18);
                it$iv43 = unaryFunctionRef18;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback19 = (Function1) ((KFunction) it$iv43);
            $composer.startReplaceGroup(-1442682760);
            AppViewModel appViewModel37 = this.$viewModel;
            boolean invalid$iv44 = $composer.changedInstance(appViewModel37);
            Object it$iv44 = $composer.rememberedValue();
            if (invalid$iv44 || it$iv44 == Composer.Companion.getEmpty()) {
                // The settings references follow: setWallpaper takes a ChatWallpaper, setThemeMode
                // an AppThemeMode, setTextScale a float and setLanguage an AppLanguage.
                UnaryFunctionRef unaryFunctionRef19 = new UnaryFunctionRef(1, appViewModel37, AppViewModel.class, "setWallpaper", "setWallpaper(Lme/twin/app/data/ChatWallpaper;)V", 0, 19);
                $composer.updateRememberedValue(unaryFunctionRef19);
                it$iv44 = unaryFunctionRef19;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback20 = (Function1) ((KFunction) it$iv44);
            $composer.startReplaceGroup(-1442680488);
            AppViewModel appViewModel38 = this.$viewModel;
            boolean invalid$iv45 = $composer.changedInstance(appViewModel38);
            Object it$iv45 = $composer.rememberedValue();
            if (invalid$iv45 || it$iv45 == Composer.Companion.getEmpty()) {
                UnaryFunctionRef unaryFunctionRef20 = new UnaryFunctionRef(1, appViewModel38, AppViewModel.class, "setThemeMode", "setThemeMode(Lme/twin/app/data/AppThemeMode;)V", 0, 20);
                $composer.updateRememberedValue(unaryFunctionRef20);
                it$iv45 = unaryFunctionRef20;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback21 = (Function1) ((KFunction) it$iv45);
            $composer.startReplaceGroup(-1442678248);
            AppViewModel appViewModel39 = this.$viewModel;
            boolean invalid$iv46 = $composer.changedInstance(appViewModel39);
            Object it$iv46 = $composer.rememberedValue();
            if (invalid$iv46 || it$iv46 == Composer.Companion.getEmpty()) {
                // setTextScale takes a float, so this callback expects a Float argument.
                UnaryFunctionRef unaryFunctionRef21 = new UnaryFunctionRef(1, appViewModel39, AppViewModel.class, "setTextScale", "setTextScale(F)V", 0, 21);
                $composer.updateRememberedValue(unaryFunctionRef21);
                it$iv46 = unaryFunctionRef21;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback22 = (Function1) ((KFunction) it$iv46);
            $composer.startReplaceGroup(-1442676009);
            AppViewModel appViewModel40 = this.$viewModel;
            boolean invalid$iv47 = $composer.changedInstance(appViewModel40);
            Object it$iv47 = $composer.rememberedValue();
            if (invalid$iv47 || it$iv47 == Composer.Companion.getEmpty()) {
                UnaryFunctionRef unaryFunctionRef22 = new UnaryFunctionRef(1, appViewModel40, AppViewModel.class, "setLanguage", "setLanguage(Lme/twin/app/data/AppLanguage;)V", 0, 22);
                $composer.updateRememberedValue(unaryFunctionRef22);
                it$iv47 = unaryFunctionRef22;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback23 = (Function1) ((KFunction) it$iv47);
            // The session is read again from the State holder rather than from uiState; within one
            // composition both reads observe the same snapshot. A null session maps to userId 0.
            // Example: a null session gives 0, and a session whose getUserId returns 42 gives 42.
            UserSession session = this.$uiState.getValue().getSession();
            int userId = session != null ? session.getUserId() : 0;
            $composer.startReplaceGroup(-1442671780);
            AppViewModel appViewModel41 = this.$viewModel;
            boolean invalid$iv48 = $composer.changedInstance(appViewModel41);
            Object it$iv48 = $composer.rememberedValue();
            if (invalid$iv48 || it$iv48 == Composer.Companion.getEmpty()) {
                // storageBreakdown returns a StorageBreakdown, and clearLocalStorage below takes a
                // StorageCategory.
                NullaryFunctionRef nullaryFunctionRef3 = new NullaryFunctionRef(0, appViewModel41, AppViewModel.class, "storageBreakdown", "storageBreakdown()Lme/twin/app/data/StorageBreakdown;", 0, 4);
                $composer.updateRememberedValue(nullaryFunctionRef3);
                it$iv48 = nullaryFunctionRef3;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback20 = (Function0) ((KFunction) it$iv48);
            $composer.startReplaceGroup(-1442669539);
            AppViewModel appViewModel42 = this.$viewModel;
            boolean invalid$iv49 = $composer.changedInstance(appViewModel42);
            Object it$iv49 = $composer.rememberedValue();
            if (invalid$iv49 || it$iv49 == Composer.Companion.getEmpty()) {
                UnaryFunctionRef unaryFunctionRef23 = new UnaryFunctionRef(1, appViewModel42, AppViewModel.class, "clearLocalStorage", "clearLocalStorage(Lme/twin/app/data/StorageCategory;)V", 0, 23);
                $composer.updateRememberedValue(unaryFunctionRef23);
                it$iv49 = unaryFunctionRef23;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback24 = (Function1) ((KFunction) it$iv49);
            $composer.startReplaceGroup(-1442667470);
            AppViewModel appViewModel43 = this.$viewModel;
            boolean invalid$iv50 = $composer.changedInstance(appViewModel43);
            Object it$iv50 = $composer.rememberedValue();
            if (invalid$iv50 || it$iv50 == Composer.Companion.getEmpty()) {
                // logout takes no arguments and is passed just before the call state.
                NullaryFunctionRef nullaryFunctionRef4 = new NullaryFunctionRef(0, appViewModel43, AppViewModel.class, "logout", "logout()V", 0, 5);
                $composer.updateRememberedValue(nullaryFunctionRef4);
                it$iv50 = nullaryFunctionRef4;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback21 = (Function0) ((KFunction) it$iv50);
            // Reading the collected call state here subscribes to it, so a new CallUiState emitted
            // while collection is active recomposes this content.
            CallUiState callUiState$FlicktyApp = (CallUiState) callState$delegate.getValue();
            $composer.startReplaceGroup(-1442663910);
            AppViewModel appViewModel44 = this.$viewModel;
            boolean invalid$iv51 = $composer.changedInstance(appViewModel44);
            Object it$iv51 = $composer.rememberedValue();
            if (invalid$iv51 || it$iv51 == Composer.Companion.getEmpty()) {
                // startVoiceCall takes a TwintyCallPeer. The call controls below (accept, reject,
                // hang up, mute toggle, speaker toggle) are all zero-argument Function0
                // references.
                Object obj = new UnaryFunctionRef(1, appViewModel44, AppViewModel.class, "startVoiceCall", "startVoiceCall(Lme/twin/app/data/twinty/TwintyCallPeer;)V", 0, 24);
                $composer.updateRememberedValue(obj);
                it$iv51 = obj;
            }
            $composer.endReplaceGroup();
            Function1 valueCallback25 = (Function1) ((KFunction) it$iv51);
            $composer.startReplaceGroup(-1442661637);
            AppViewModel appViewModel45 = this.$viewModel;
            boolean invalid$iv52 = $composer.changedInstance(appViewModel45);
            Object it$iv52 = $composer.rememberedValue();
            if (invalid$iv52 || it$iv52 == Composer.Companion.getEmpty()) {
                NullaryFunctionRef nullaryFunctionRef5 = new NullaryFunctionRef(0, appViewModel45, AppViewModel.class, "acceptVoiceCall", "acceptVoiceCall()V", 0, 6);
                $composer.updateRememberedValue(nullaryFunctionRef5);
                it$iv52 = nullaryFunctionRef5;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback22 = (Function0) ((KFunction) it$iv52);
            $composer.startReplaceGroup(-1442659333);
            AppViewModel appViewModel46 = this.$viewModel;
            boolean invalid$iv53 = $composer.changedInstance(appViewModel46);
            Object it$iv53 = $composer.rememberedValue();
            if (invalid$iv53 || it$iv53 == Composer.Companion.getEmpty()) {
                NullaryFunctionRef nullaryFunctionRef6 = new NullaryFunctionRef(0, appViewModel46, AppViewModel.class, "rejectVoiceCall", "rejectVoiceCall()V", 0, 7);
                $composer.updateRememberedValue(nullaryFunctionRef6);
                it$iv53 = nullaryFunctionRef6;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback23 = (Function0) ((KFunction) it$iv53);
            $composer.startReplaceGroup(-1442657029);
            AppViewModel appViewModel47 = this.$viewModel;
            boolean invalid$iv54 = $composer.changedInstance(appViewModel47);
            Object it$iv54 = $composer.rememberedValue();
            if (invalid$iv54 || it$iv54 == Composer.Companion.getEmpty()) {
                NullaryFunctionRef nullaryFunctionRef7 = new NullaryFunctionRef(0, appViewModel47, AppViewModel.class, "hangupVoiceCall", "hangupVoiceCall()V", 0, 8);
                $composer.updateRememberedValue(nullaryFunctionRef7);
                it$iv54 = nullaryFunctionRef7;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback24 = (Function0) ((KFunction) it$iv54);
            $composer.startReplaceGroup(-1442654593);
            AppViewModel appViewModel48 = this.$viewModel;
            boolean invalid$iv55 = $composer.changedInstance(appViewModel48);
            Object it$iv55 = $composer.rememberedValue();
            if (invalid$iv55 || it$iv55 == Composer.Companion.getEmpty()) {
                NullaryFunctionRef nullaryFunctionRef8 = new NullaryFunctionRef(0, appViewModel48, AppViewModel.class, "toggleVoiceCallMute", "toggleVoiceCallMute()V", 0, 9);
                $composer.updateRememberedValue(nullaryFunctionRef8);
                it$iv55 = nullaryFunctionRef8;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback25 = (Function0) ((KFunction) it$iv55);
            $composer.startReplaceGroup(-1442651934);
            AppViewModel appViewModel49 = this.$viewModel;
            boolean invalid$iv56 = $composer.changedInstance(appViewModel49);
            Object it$iv56 = $composer.rememberedValue();
            if (invalid$iv56 || it$iv56 == Composer.Companion.getEmpty()) {
                NullaryFunctionRef nullaryFunctionRef9 = new NullaryFunctionRef(0, appViewModel49, AppViewModel.class, "toggleVoiceCallSpeaker", "toggleVoiceCallSpeaker()V", 0, 10);
                $composer.updateRememberedValue(nullaryFunctionRef9);
                it$iv56 = nullaryFunctionRef9;
            }
            $composer.endReplaceGroup();
            Function0 actionCallback26 = (Function0) ((KFunction) it$iv56);
            // Emits the app UI with every value and callback in a fixed positional order. Each
            // pending value is followed by its callback, then come the view model references in
            // the order they were remembered. userId sits between setLanguage and
            // storageBreakdown, and the call state sits between logout and startVoiceCall. The
            // integers after $composer are changed-flag words passed through to FlicktyApp, so
            // they must be updated whenever the parameter list changes.
            FlicktyAppKt.FlicktyApp(uiState, twintyApi, chatEventsFlow, outboxCommittedFlow, pendingJoinToken, actionCallback2, pendingChannelUsername, actionCallback4, pendingChannelPostUsername, pendingChannelPostMessageId, actionCallback6, pendingProfileUsername, actionCallback8, pendingShareText, actionCallback10, pendingChatId, actionCallback12, pendingShortcutAction, actionCallback14, pendingLoginQr, actionCallback16, function2, lazyItemContent, valueCallback, actionCallback17, actionCallback18, giftSender, valueCallback2, lazyItemContent2, giftSender2, valueCallback3, function22, valueCallback4, function23, function24, composableFunction3, composableFunction32, valueCallback5, valueCallback6, valueCallback7, valueCallback8, valueCallback9, valueCallback10, valueCallback11, function25, valueCallback12, valueCallback13, valueCallback14, callback3, valueCallback15, valueCallback16, valueCallback17, valueCallback18, actionCallback19, composableFunction33, valueCallback19, valueCallback20, valueCallback21, valueCallback22, valueCallback23, userId, actionCallback20, valueCallback24, actionCallback21, callUiState$FlicktyApp, valueCallback25, actionCallback22, actionCallback23, actionCallback24, actionCallback25, actionCallback26, $composer, 72, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            // Closes the trace section opened at the start. Both return paths end the method, so
            // nothing runs after FlicktyApp.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // Reached only when the skip check holds. It tells the composer to keep this group's
        // previous content without re-running any remember block or FlicktyApp.
        $composer.skipToGroupEnd();
    }
}
