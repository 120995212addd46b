/*
 * Bridges WebRTC's callback-based SdpObserver to a suspended Kotlin coroutine. Each instance wraps
 * one SafeContinuation and a resultType that chooses how the four callbacks respond. Creation
 * callbacks resume with the SessionDescription for an answer or an offer. Set callbacks resume
 * with Unit for local or remote. Failures resume with an IllegalStateException that carries the
 * WebRTC message or a fixed fallback text. onCreateSuccess is ignored by the set types, and
 * onSetSuccess and onSetFailure are ignored by the create types, but every resultType resumes on
 * onCreateFailure.
 */
package app.call;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public final class SdpResultObserver implements SdpObserver {
    public final kotlin.coroutines.SafeContinuation continuation;
    // 0 = create answer, 1 = create offer, 2 = set local, anything else = set remote
    public final int resultType;

    public SdpResultObserver(kotlin.coroutines.SafeContinuation continuation, int resultType) {
        this.resultType = resultType;
        this.continuation = continuation;
    }

    private final void handleAnswerDescription(SessionDescription description) {
        kotlin.coroutines.SafeContinuation continuation = this.continuation;
        // A null description is turned into a failure, so this path never resumes the waiting
        // coroutine with null.
        if (description != null) {
            continuation.resumeWith(description);
        } else {
            continuation.resumeWith(kotlin.ResultKt.createFailure(new IllegalStateException("empty answer")));
        }
    }

    private final void handleAnswerError(String message) {
        // When WebRTC supplies no message, a fixed text naming the failed step is used, so the
        // exception message is never null.
        this.continuation.resumeWith(kotlin.ResultKt.createFailure(new IllegalStateException(message == null ? "createAnswer fail" : message)));
    }

    private final void handleOfferDescription(SessionDescription description) {
        kotlin.coroutines.SafeContinuation continuation = this.continuation;
        if (description != null) {
            continuation.resumeWith(description);
        } else {
            continuation.resumeWith(kotlin.ResultKt.createFailure(new IllegalStateException("empty offer")));
        }
    }

    private final void handleOfferError(String message) {
        this.continuation.resumeWith(kotlin.ResultKt.createFailure(new IllegalStateException(message == null ? "createOffer fail" : message)));
    }

    private final void handleSetLocalSuccess() {
        this.continuation.resumeWith(kotlin.Unit.INSTANCE);
    }

    private final void handleSetRemoteSuccess() {
        this.continuation.resumeWith(kotlin.Unit.INSTANCE);
    }

    @Override
    public final void onCreateFailure(String message) {
        // Types other than 0 and 1 still resume here with a failure, so a set-local or set-remote
        // observer also ends its wait if WebRTC reports a creation failure to it.
        switch (this.resultType) {
            case 0:
                handleAnswerError(message);
                break;
            case 1:
                handleOfferError(message);
                break;
            case 2:
                handleSetLocalCreateError(message);
                break;
            default:
                handleSetRemoteCreateError(message);
                break;
        }
    }

    @Override
    public final void onCreateSuccess(SessionDescription description) {
        // Only the answer and offer observers take a description. For set observers this callback
        // does nothing, and their coroutine waits for onSetSuccess or onSetFailure instead.
        switch (this.resultType) {
            case 0:
                handleAnswerDescription(description);
                break;
            case 1:
                handleOfferDescription(description);
                break;
            default:
                break;
        }
    }

    private final void handleSetLocalError(String message) {
        this.continuation.resumeWith(kotlin.ResultKt.createFailure(new IllegalStateException(message == null ? "setLocal fail" : message)));
    }

    private final void handleSetLocalCreateError(String message) {
        this.continuation.resumeWith(kotlin.ResultKt.createFailure(new IllegalStateException(message == null ? "setLocal create fail" : message)));
    }

    private final void handleSetRemoteCreateError(String message) {
        this.continuation.resumeWith(kotlin.ResultKt.createFailure(new IllegalStateException(message == null ? "setRemote create fail" : message)));
    }

    private final void handleSetRemoteError(String message) {
        this.continuation.resumeWith(kotlin.ResultKt.createFailure(new IllegalStateException(message == null ? "setRemote fail" : message)));
    }

    @Override
    public final void onSetFailure(String message) {
        // Create observers ignore set callbacks. Type 2 reports a set-local failure, and every
        // other value, for example 3, reports a set-remote failure.
        switch (this.resultType) {
            case 0:
            case 1:
                break;
            case 2:
                handleSetLocalError(message);
                break;
            default:
                handleSetRemoteError(message);
                break;
        }
    }

    @Override
    public final void onSetSuccess() {
        // Example: an observer built with resultType 2 resumes with Unit here, while one built
        // with 0 or 1 stays suspended until a create callback arrives.
        switch (this.resultType) {
            case 0:
            case 1:
                break;
            case 2:
                handleSetLocalSuccess();
                break;
            default:
                handleSetRemoteSuccess();
                break;
        }
    }
}
