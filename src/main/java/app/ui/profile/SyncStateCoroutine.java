/*
 * Coroutine body that copies a chat preview and cached group details into Compose state for the
 * current conversation. It runs only when the conversation id is positive. It stores the preview
 * and raises a count state to the largest of its current value, the count parsed from the subtitle
 * and the cached member count. It also turns on two verification flags when either source has them
 * set. It only ever sets the flags to true, never back to false, and nothing suspends.
 */
package app.ui.profile;

import java.util.concurrent.ConcurrentHashMap;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.GroupDetails;
import app.chat.ChatDetailsCache;
import app.chat.ChatPreview;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SyncStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set to true when either source is grey verified.
     */
    public final MutableState $containerColor;
    /**
     * Int state holding the conversation id. Zero or a negative value makes the body return at
     * once.
     */
    public final MutableState $conversationId$delegate;
    public final ChatPreview $data;
    /**
     * Set to true when either source is verified.
     */
    public final MutableState $edges;
    public final MutableState $preview;
    /**
     * Int count state that can only grow here.
     */
    public final MutableState $selectedIndex;
    /**
     * Receives the cached GroupDetails when one exists.
     */
    public final MutableState $groupDetails;

    public SyncStateCoroutine(ChatPreview chatPreview, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, Continuation continuation) {
        super(2, continuation);
        this.$data = chatPreview;
        this.$conversationId$delegate = mutableState;
        this.$preview = mutableState2;
        this.$selectedIndex = mutableState3;
        this.$edges = mutableState4;
        this.$containerColor = mutableState5;
        this.$groupDetails = mutableState6;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.$containerColor;
        MutableState mutableState2 = this.$groupDetails;
        return new SyncStateCoroutine(this.$data, this.$conversationId$delegate, this.$preview, this.$selectedIndex, this.$edges, mutableState, mutableState2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        SyncStateCoroutine syncStateCoroutine = (SyncStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        syncStateCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        UnitValue unitValue = UnitValue.INSTANCE;
        if (((Number) this.$conversationId$delegate.getValue()).intValue() <= 0) {
            return unitValue;
        }
        MutableState mutableState = this.$preview;
        ChatPreview chatPreview = this.$data;
        // The preview is written even when it is null, so a null $data replaces any earlier
        // preview with null.
        mutableState.setValue(chatPreview);
        if (chatPreview != null) {
            str = chatPreview.subtitle;
        } else {
            str = null;
        }
        // A missing preview or subtitle is parsed as the empty string.
        if (str == null) {
            str = "";
        }
        int parseCount = MyProfileTabScreenKt.parseCount(str);
        MutableState mutableState2 = this.$selectedIndex;
        // Example: a stored 10 and a parsed 12 give 12. A cached memberCount of 15 then gives 15,
        // while 8 leaves 12.
        if (parseCount > MyProfileTabScreenKt.readIndex(mutableState2)) {
            mutableState2.setValue(Integer.valueOf(parseCount));
        }
        if (chatPreview != null && chatPreview.isVerified) {
            this.$edges.setValue(Boolean.TRUE);
        }
        if (chatPreview != null && chatPreview.isVerifiedGrey) {
            this.$containerColor.setValue(Boolean.TRUE);
        }
        ConcurrentHashMap concurrentHashMap = ChatDetailsCache.detailsById;
        // The id is read from state again here instead of reusing the value checked above.
        GroupDetails details = ChatDetailsCache.getDetails(((Number) this.$conversationId$delegate.getValue()).intValue());
        if (details != null) {
            this.$groupDetails.setValue(details);
            // This comparison reads the state directly, not through readIndex, and sees the value
            // written just above.
            if (details.memberCount > ((Number) mutableState2.getValue()).intValue()) {
                mutableState2.setValue(Integer.valueOf(details.memberCount));
            }
            if (details.isVerified) {
                this.$edges.setValue(Boolean.TRUE);
            }
            if (details.isVerifiedGrey) {
                this.$containerColor.setValue(Boolean.TRUE);
            }
        }
        return unitValue;
    }
}
