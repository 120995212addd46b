/*
 * Restart lambda for the FlicktyApp composable. It captures every argument of one call, together
 * with that call's changed and default masks. When Compose invokes it with a Composer, it calls
 * FlicktyAppKt.FlicktyApp again with the same values. Data flows one way, from constructor to
 * fields to the call in invoke, and nothing is reassigned after construction. Fields, constructor
 * parameters and invoke arguments share one order, which must match FlicktyApp's parameter list.
 * Adding or moving a parameter means editing all three together and rechecking how many masks are
 * needed.
 */
package app.ui.nav;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import app.call.CallUiState;
import app.session.AppUiState;
import app.ui.chat.LoginQrPayload;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Implements the raw Function2, so invoke receives Object arguments and casts them itself. A first
 * argument that is not a Composer, or a second that is not an Integer, fails with
 * ClassCastException.
 */
public final class FlicktyAppComposable implements Function2 {
    /**
     * First of the 71 values forwarded unchanged to FlicktyApp: the app state, the API client and
     * the two event flows lead the list, in the position FlicktyApp expects.
     */
    public final AppUiState appState;
    public final ApiClient apiClient;
    public final kotlinx.coroutines.flow.SharedFlow chatEvents;
    public final kotlinx.coroutines.flow.SharedFlow callEvents;
    /**
     * Text values and the no-argument callbacks beside them are passed in the same interleaved
     * order they hold here. Nothing in this class checks them for null, so a null reaches
     * FlicktyApp as is.
     */
    public final String chatTitle;
    public final Function0 onChatTitle;
    public final String chatSubtitle;
    public final Function0 onChatSubtitle;
    public final String placeholder;
    /**
     * Boxed Integer, so it can carry null, unlike pageSize, which is a primitive int.
     */
    public final Integer badgeCount;
    public final Function0 onPlaceholder;
    public final String hintText;
    public final Function0 onHint;
    public final String infoText;
    public final Function0 onInfo;
    public final String errorText;
    public final Function0 onError;
    public final String loginHint;
    public final Function0 onLogin;
    public final LoginQrPayload loginPayload;
    public final Function0 onSearch;
    /**
     * Content lambdas of differing arities, from Function2 to Function6. Because the types are
     * raw, a change to an arity in FlicktyApp's signature gets no compile-time check here.
     */
    public final Function2 content;
    public final kotlin.jvm.functions.Function4 lazyContent;
    public final kotlin.jvm.functions.Function1 onItemSelected;
    public final Function0 onRetry;
    public final Function0 onRefresh;
    public final kotlin.jvm.functions.Function6 gridContent;
    public final kotlin.jvm.functions.Function1 onPick;
    public final kotlin.jvm.functions.Function4 giftSender;
    public final kotlin.jvm.functions.Function6 giftSender1;
    public final kotlin.jvm.functions.Function1 onGift;
    public final Function2 content1;
    public final kotlin.jvm.functions.Function1 onGift1;
    public final Function2 content2;
    public final Function2 content3;
    public final kotlin.jvm.functions.Function3 content4;
    public final kotlin.jvm.functions.Function3 content5;
    public final kotlin.jvm.functions.Function1 onGift2;
    public final kotlin.jvm.functions.Function1 onContent;
    /**
     * Style callbacks: all are Function1 except onButtonStyle, which is a Function2.
     */
    public final kotlin.jvm.functions.Function1 onTitleStyle;
    public final kotlin.jvm.functions.Function1 onSubtitleStyle;
    public final kotlin.jvm.functions.Function1 onBodyStyle;
    public final kotlin.jvm.functions.Function1 onCaptionStyle;
    public final kotlin.jvm.functions.Function1 onLabelStyle;
    public final Function2 onButtonStyle;
    public final kotlin.jvm.functions.Function1 onErrorStyle;
    public final kotlin.jvm.functions.Function1 onHintStyle;
    public final kotlin.jvm.functions.Function1 onFooterStyle;
    public final kotlin.jvm.functions.Function5 onSwipe;
    public final kotlin.jvm.functions.Function1 onLeave;
    public final kotlin.jvm.functions.Function1 onJoin;
    public final kotlin.jvm.functions.Function1 onMute;
    public final kotlin.jvm.functions.Function1 onPin;
    public final Function0 onDismiss;
    public final kotlin.jvm.functions.Function3 onShare;
    public final kotlin.jvm.functions.Function1 onBlock;
    public final kotlin.jvm.functions.Function1 onReport;
    public final kotlin.jvm.functions.Function1 onUnblock;
    public final kotlin.jvm.functions.Function1 onCopy;
    public final kotlin.jvm.functions.Function1 onBadge;
    /**
     * Plain int forwarded as is, with no range check here, so zero or negative values reach
     * FlicktyApp unchanged.
     */
    public final int pageSize;
    public final Function0 onClose;
    public final kotlin.jvm.functions.Function1 onOpen;
    public final Function0 onOpenLink;
    /**
     * Call screen state and its handlers, the last value group before the Composer argument.
     */
    public final CallUiState callState;
    public final kotlin.jvm.functions.Function1 onCallAction;
    public final Function0 onCallEnd;
    public final Function0 onCallMute;
    public final Function0 onCallSpeaker;
    public final Function0 onCallHangup;
    public final Function0 onCallRetry;
    /**
     * Changed masks recorded from the original call. Compose packs the change state of up to ten
     * parameters into each int, and FlicktyApp has 71 value parameters, so eight ints are needed:
     * 71 / 10, rounded up, is 8.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    public final int changedFlags3;
    public final int changedFlags4;
    public final int changedFlags5;
    public final int changedFlags6;
    public final int changedFlags7;
    /**
     * Default masks, with one bit per parameter marking where FlicktyApp should use that
     * parameter's default. The 71 bits fit in three 32-bit ints. They are passed back untouched,
     * not through updateChangedFlags.
     */
    public final int defaults;
    public final int defaults1;
    public final int defaults2;

    /**
     * Only stores its arguments. It does no validation and no copying, and nothing here derives a
     * value.
     */
    public FlicktyAppComposable(AppUiState appState, ApiClient apiClient, kotlinx.coroutines.flow.SharedFlow chatEvents, kotlinx.coroutines.flow.SharedFlow callEvents,
            String chatTitle, Function0 onChatTitle, String chatSubtitle, Function0 onChatSubtitle, String placeholder,
            Integer badgeCount, Function0 onPlaceholder, String hintText, Function0 onHint, String infoText,
            Function0 onInfo, String errorText, Function0 onError, String loginHint, Function0 onLogin,
            LoginQrPayload loginPayload, Function0 onSearch, Function2 content, kotlin.jvm.functions.Function4 lazyContent,
            kotlin.jvm.functions.Function1 onItemSelected, Function0 onRetry, Function0 onRefresh, kotlin.jvm.functions.Function6 gridContent, kotlin.jvm.functions.Function1 onPick,
            kotlin.jvm.functions.Function4 giftSender, kotlin.jvm.functions.Function6 giftSender1, kotlin.jvm.functions.Function1 onGift, Function2 content1, kotlin.jvm.functions.Function1 onGift1,
            Function2 content2, Function2 content3, kotlin.jvm.functions.Function3 content4, kotlin.jvm.functions.Function3 content5, kotlin.jvm.functions.Function1 onGift2,
            kotlin.jvm.functions.Function1 onContent, kotlin.jvm.functions.Function1 onTitleStyle, kotlin.jvm.functions.Function1 onSubtitleStyle, kotlin.jvm.functions.Function1 onBodyStyle, kotlin.jvm.functions.Function1 onCaptionStyle,
            kotlin.jvm.functions.Function1 onLabelStyle, Function2 onButtonStyle, kotlin.jvm.functions.Function1 onErrorStyle, kotlin.jvm.functions.Function1 onHintStyle,
            kotlin.jvm.functions.Function1 onFooterStyle, kotlin.jvm.functions.Function5 onSwipe, kotlin.jvm.functions.Function1 onLeave, kotlin.jvm.functions.Function1 onJoin, kotlin.jvm.functions.Function1 onMute, kotlin.jvm.functions.Function1 onPin,
            Function0 onDismiss, kotlin.jvm.functions.Function3 onShare, kotlin.jvm.functions.Function1 onBlock, kotlin.jvm.functions.Function1 onReport, kotlin.jvm.functions.Function1 onUnblock, kotlin.jvm.functions.Function1 onCopy,
            kotlin.jvm.functions.Function1 onBadge, int pageSize, Function0 onClose, kotlin.jvm.functions.Function1 onOpen, Function0 onOpenLink,
            CallUiState callState, kotlin.jvm.functions.Function1 onCallAction, Function0 onCallEnd, Function0 onCallMute,
            Function0 onCallSpeaker, Function0 onCallHangup, Function0 onCallRetry, int changedFlags,
            int changedFlags1, int changedFlags2, int changedFlags3, int changedFlags4, int changedFlags5,
            int changedFlags6, int changedFlags7, int defaults, int defaults1, int defaults2) {
        // Assignment order has no effect on behavior; only the argument order in invoke has to
        // match FlicktyApp.
        this.appState = appState;
        this.apiClient = apiClient;
        this.chatEvents = chatEvents;
        this.callEvents = callEvents;
        this.chatTitle = chatTitle;
        this.onChatTitle = onChatTitle;
        this.chatSubtitle = chatSubtitle;
        this.onChatSubtitle = onChatSubtitle;
        this.placeholder = placeholder;
        this.badgeCount = badgeCount;
        this.onPlaceholder = onPlaceholder;
        this.hintText = hintText;
        this.onHint = onHint;
        this.infoText = infoText;
        this.onInfo = onInfo;
        this.errorText = errorText;
        this.onError = onError;
        this.loginHint = loginHint;
        this.onLogin = onLogin;
        this.loginPayload = loginPayload;
        this.onSearch = onSearch;
        this.content = content;
        this.lazyContent = lazyContent;
        this.onItemSelected = onItemSelected;
        this.onRetry = onRetry;
        this.onRefresh = onRefresh;
        this.gridContent = gridContent;
        this.onPick = onPick;
        this.giftSender = giftSender;
        this.giftSender1 = giftSender1;
        this.onGift = onGift;
        this.content1 = content1;
        this.onGift1 = onGift1;
        this.content2 = content2;
        this.content3 = content3;
        this.content4 = content4;
        this.content5 = content5;
        this.onGift2 = onGift2;
        this.onContent = onContent;
        this.onTitleStyle = onTitleStyle;
        this.onSubtitleStyle = onSubtitleStyle;
        this.onBodyStyle = onBodyStyle;
        this.onCaptionStyle = onCaptionStyle;
        this.onLabelStyle = onLabelStyle;
        this.onButtonStyle = onButtonStyle;
        this.onErrorStyle = onErrorStyle;
        this.onHintStyle = onHintStyle;
        this.onFooterStyle = onFooterStyle;
        this.onSwipe = onSwipe;
        this.onLeave = onLeave;
        this.onJoin = onJoin;
        this.onMute = onMute;
        this.onPin = onPin;
        this.onDismiss = onDismiss;
        this.onShare = onShare;
        this.onBlock = onBlock;
        this.onReport = onReport;
        this.onUnblock = onUnblock;
        this.onCopy = onCopy;
        this.onBadge = onBadge;
        this.pageSize = pageSize;
        this.onClose = onClose;
        this.onOpen = onOpen;
        this.onOpenLink = onOpenLink;
        this.callState = callState;
        this.onCallAction = onCallAction;
        this.onCallEnd = onCallEnd;
        this.onCallMute = onCallMute;
        this.onCallSpeaker = onCallSpeaker;
        this.onCallHangup = onCallHangup;
        this.onCallRetry = onCallRetry;
        // The masks are stored raw and adjusted only inside invoke, so every restart recomputes
        // its masks from these same stored values.
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
        this.changedFlags4 = changedFlags4;
        this.changedFlags5 = changedFlags5;
        this.changedFlags6 = changedFlags6;
        this.changedFlags7 = changedFlags7;
        this.defaults = defaults;
        this.defaults1 = defaults1;
        this.defaults2 = defaults2;
    }

    /**
     * Called by Compose with a Composer and an int. It runs the FlicktyApp body again with every
     * captured value and returns Unit.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // The second argument is unboxed but its value is never used; only the stored masks drive
        // the call.
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // OR-ing 1 sets the lowest bit of the first mask, which Compose reads as a request to run
        // the body even if no argument changed. For example, a stored 0b110 becomes 0b111 before
        // updateChangedFlags sees it. The other seven masks get no such bit.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Every changed mask is passed through updateChangedFlags, which adapts the per-parameter
        // bits recorded for the earlier call before they are handed back to FlicktyApp.
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags4);
        int updateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags5);
        int updateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags6);
        int updateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags7);
        // The arguments mirror the field order exactly. The Composer comes after the last value
        // parameter, then the eight adjusted changed masks, then the three default masks. A slip
        // in this order would bind a value to the wrong parameter without a compile error wherever
        // the raw types coincide.
        FlicktyAppKt.FlicktyApp(this.appState, this.apiClient, this.chatEvents, this.callEvents, this.chatTitle,
                this.onChatTitle, this.chatSubtitle, this.onChatSubtitle, this.placeholder, this.badgeCount,
                this.onPlaceholder, this.hintText, this.onHint, this.infoText, this.onInfo, this.errorText,
                this.onError, this.loginHint, this.onLogin, this.loginPayload, this.onSearch, this.content,
                this.lazyContent, this.onItemSelected, this.onRetry, this.onRefresh, this.gridContent, this.onPick,
                this.giftSender, this.giftSender1, this.onGift, this.content1, this.onGift1, this.content2,
                this.content3, this.content4, this.content5, this.onGift2, this.onContent, this.onTitleStyle,
                this.onSubtitleStyle, this.onBodyStyle, this.onCaptionStyle, this.onLabelStyle, this.onButtonStyle,
                this.onErrorStyle, this.onHintStyle, this.onFooterStyle, this.onSwipe, this.onLeave, this.onJoin,
                this.onMute, this.onPin, this.onDismiss, this.onShare, this.onBlock, this.onReport, this.onUnblock,
                this.onCopy, this.onBadge, this.pageSize, this.onClose, this.onOpen, this.onOpenLink, this.callState,
                this.onCallAction, this.onCallEnd, this.onCallMute, this.onCallSpeaker, this.onCallHangup,
                this.onCallRetry, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3,
                updateChangedFlags4, updateChangedFlags5, updateChangedFlags6, updateChangedFlags7,
                updateChangedFlags8, this.defaults, this.defaults1, this.defaults2);
        // The restart lambda has no result of its own, so it always yields Unit.
        return Unit.INSTANCE;
    }
}
