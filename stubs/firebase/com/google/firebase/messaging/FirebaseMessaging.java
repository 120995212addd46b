/* Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging): the device token comes
 * from Google's servers, which are out of reach here, so this hands out one token for the process instead.
 * Only the members the app calls. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = "standin-" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> deleteToken() {
        return Tasks.forResult(null);
    }
}
