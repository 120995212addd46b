package app.session;

import me.twin.app.MainActivity;

// Clears one pending deep-link value of MainActivity, selected by classId.
public final class PendingIntentClearer implements P2.a_2 {
    public final int classId;
    public final MainActivity activity;

    @Override
    public final Object invoke() {
        // Each case nulls one pending value. Unknown classIds fall to the default and clear the
        // login QR, so a new case must use a number not yet taken.
        switch (this.classId) {
            case 0:
                this.activity.setPendingJoinToken(null);
                return C2.B_2.a;
            case 1:
                this.activity.setPendingChannelUsername(null);
                return C2.B_2.a;
            // A channel post link is held in two fields. Both are cleared together so a username
            // is never left without its message id.
            case 2: {
                MainActivity mainActivity = this.activity;
                mainActivity.setPendingChannelPostUsername(null);
                mainActivity.setPendingChannelPostMessageId(null);
                return C2.B_2.a;
            }
            case 3:
                this.activity.setPendingProfileUsername(null);
                return C2.B_2.a;
            case 4:
                this.activity.setPendingShareText(null);
                return C2.B_2.a;
            case 5:
                this.activity.setPendingChatId(null);
                return C2.B_2.a;
            case 6:
                this.activity.setPendingShortcutAction(null);
                return C2.B_2.a;

            default:
                this.activity.setPendingLoginQr(null);
                return C2.B_2.a;
        }
    }

    public PendingIntentClearer(MainActivity mainActivity, int i) {
        this.classId = i;
        this.activity = mainActivity;
    }
}
