/*
 * Holds the paused state of ChatImagePreloader.preloadUrls and, when resumed, hands itself back to
 * that method.
 */
package app.chat;

import android.content.Context;

import app.coroutines.InterceptedContinuation;

import java.util.ArrayList;

public final class ContactLoadContinuation extends InterceptedContinuation {
    public ArrayList contacts;
    public Context context;
    public final ChatImagePreloader owner;
    public ChatImagePreloader preloader;
    public Object result;
    public int label;

    public ContactLoadContinuation(ChatImagePreloader chatImagePreloader, InterceptedContinuation interceptedContinuation) {
        super(interceptedContinuation);
        this.owner = chatImagePreloader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, then calls preloadUrls again with null and zero arguments;
        // those arguments carry nothing, which leaves this object as the source of state for that
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.preloadUrls(null, null, 0, this);
    }
}
