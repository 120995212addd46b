/*
 * Composable body that shows the sender name above a group of messages. The name comes from the
 * first message in the list, and nothing is drawn when it is blank. Otherwise a handler is
 * remembered from the display flag, member list, message, both sender callbacks and shared state,
 * then passed with the name to IconButtonComposable.MessageGroupSenderName as its callback.
 */
package app.ui.chat;

import app.ui.profile.JoinCheckAction;

public final class MessageGroupLambda implements kotlin.jvm.functions.Function2 {
    public final java.util.ArrayList messages;
    public final boolean showSender;
    public final androidx.compose.runtime.snapshots.SnapshotStateList reactionsState;
    public final java.util.ArrayList members;
    public final kotlin.jvm.functions.Function1 onSenderClick;
    public final kotlin.jvm.functions.Function1 onSenderLongClick;
    public final androidx.compose.runtime.MutableState pendingAction;
    public final androidx.compose.runtime.MutableState pendingSenderName;

    public MessageGroupLambda(java.util.ArrayList messages, boolean showSender, androidx.compose.runtime.snapshots.SnapshotStateList reactionsState, java.util.ArrayList members, kotlin.jvm.functions.Function1 onSenderClick, kotlin.jvm.functions.Function1 onSenderLongClick, androidx.compose.runtime.MutableState pendingAction, androidx.compose.runtime.MutableState pendingSenderName) {
        this.messages = messages;
        this.showSender = showSender;
        this.reactionsState = reactionsState;
        this.members = members;
        this.onSenderClick = onSenderClick;
        this.onSenderLongClick = onSenderLongClick;
        this.pendingAction = pendingAction;
        this.pendingSenderName = pendingSenderName;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        invoke((androidx.compose.runtime.Composer) p1, ((Number) p2).intValue());
        return app.core.UnitValue.INSTANCE;
    }

    @androidx.compose.runtime.Composable
    @androidx.compose.runtime.ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(androidx.compose.runtime.Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
            androidx.compose.runtime.ComposerKt.traceEventStart(1919974271, $changed, -1, "me.twin.app.ui.chat.ChatScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:3704)");
        }
        // An empty list gives null here, which leaves the name empty so nothing is drawn.
        app.chat.ChatMessage message = (app.chat.ChatMessage) kotlin.collections.CollectionsKt.firstOrNull(this.messages);
        String senderNameRaw = "";
        String senderName = "";
        // Sender name of the first message, trimmed and without a leading "@".
        if (message != null) {
            // A null senderUsername leaves the name as the empty string it started with.
            String str = message.senderUsername;
            if (str != null) {
                senderNameRaw = kotlin.text.StringsKt.trim(str).toString();
                if (senderNameRaw != null) {
                    // removePrefix drops one leading "@" only; e.g. "  @user42 " trims to
                    // "@user42" and becomes "user42", while "@@x" becomes "@x".
                    senderName = kotlin.text.StringsKt.removePrefix(senderNameRaw, "@");
                }
            }
            if (senderName == null) {
                senderName = "";
            }
        }
        String skinData = senderName;
        // Whitespace-only text counts as blank, so a raw value of " @ " (trimmed to "@", then
        // emptied by the prefix removal) also draws nothing.
        if (!kotlin.text.StringsKt.isBlank(skinData)) {
            // This replace group and its remembered slot exist only on the non-blank path, so a
            // switch between blank and non-blank adds or drops the group.
            $composer.startReplaceGroup(825152828);
            // The computed name is itself a key, so a new name rebuilds the handler; members uses
            // changedInstance, and | makes every check run on each pass.
            boolean cached = $composer.changed(this.showSender) | $composer.changed(this.reactionsState) | $composer.changedInstance(this.members) | $composer.changed(message) | $composer.changed(this.onSenderClick) | $composer.changed(this.onSenderLongClick) | $composer.changed(skinData);
            Object occurredAt = $composer.rememberedValue();
            if (cached || occurredAt == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                occurredAt = new JoinCheckAction(this.showSender, this.members, message, this.onSenderClick, this.onSenderLongClick, skinData, this.reactionsState, this.pendingAction, this.pendingSenderName);
                $composer.updateRememberedValue(occurredAt);
            }
            // The remembered JoinCheckAction is used as a no-argument callback, so the cast throws
            // unless that type implements Function0.
            kotlin.jvm.functions.Function0 onSenderClick = (kotlin.jvm.functions.Function0) occurredAt;
            $composer.endReplaceGroup();
            IconButtonComposable.MessageGroupSenderName(skinData, null, onSenderClick, $composer, 0, 2);
        }
        if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
            androidx.compose.runtime.ComposerKt.traceEventEnd();
        }
    }
}
