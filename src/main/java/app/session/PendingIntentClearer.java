/*
 * A no-argument function object that clears pending navigation values held by the main activity,
 * with the target chosen by classId. Cases 0 to 6 each set one or two specific values to null, and
 * every other value clears the pending login QR value. invoke always returns Unit.
 */
package app.session;

import me.twin.app.MainActivity;

// Clears one pending deep-link value of MainActivity, selected by classId.
public final class PendingIntentClearer implements kotlin.jvm.functions.Function0 {
    public final int classId;
    public final MainActivity activity;

    @Override
    public final Object invoke() {
        // 0 is the join token, 1 the channel username, 2 the channel post, 3 the profile username,
        // 4 the share text, 5 the chat id, and 6 the shortcut action.
        switch (this.classId) {
            case 0:
                this.activity.setPendingJoinToken(null);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.activity.setPendingChannelUsername(null);
                return kotlin.Unit.INSTANCE;
            // A channel post is identified by a username and a message id together, so both are
            // cleared here. Clearing only one would leave a partial target behind.
            case 2: {
                MainActivity mainActivity = this.activity;
                mainActivity.setPendingChannelPostUsername(null);
                mainActivity.setPendingChannelPostMessageId(null);
                return kotlin.Unit.INSTANCE;
            }
            case 3:
                this.activity.setPendingProfileUsername(null);
                return kotlin.Unit.INSTANCE;
            case 4:
                this.activity.setPendingShareText(null);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.activity.setPendingChatId(null);
                return kotlin.Unit.INSTANCE;
            case 6:
                this.activity.setPendingShortcutAction(null);
                return kotlin.Unit.INSTANCE;

            // Any classId of 7 or more, or below 0, falls through to this branch.
            default:
                this.activity.setPendingLoginQr(null);
                return kotlin.Unit.INSTANCE;
        }
    }

    public PendingIntentClearer(MainActivity mainActivity, int i) {
        this.classId = i;
        this.activity = mainActivity;
    }
}
