/*
 * Composable content lambda that, when called with a Composer and an Integer, forwards its
 * captured arguments to one of three composables: ChatsScreenKt.chatsHeader,
 * GroupEditScreenKt.channelTypeAndLinkScreen or IconButtonComposable.messageBubble. Each
 * constructor sets $r8$classId, so the constructor chosen at the call site decides both the target
 * and how the shared fields are cast back. Nothing is changed after construction, and every call
 * reads the same fields again.
 */
package app.ui.chats;

import app.api.ApiClient;
import app.chat.ChatMessageReply;
import app.core.UnitValue;
import app.ui.chat.IconButtonComposable;
import app.ui.profile.GroupEditScreenKt;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * One class backing three composables. Fields are reused across them, so their names don't match
 * what they hold. For example, $title holds a kotlin.jvm.functions.Function1, an ApiClient or a Brush depending on
 * the variant.
 */
public final class ComposableLambda2 implements Function2 {
    /**
     * 0 comes from the constructor led by three booleans, 1 from the one led by an int and an
     * ApiClient, and 2 from the one led by a ChatMessageReply. Any value other than 0 or 1 reaches
     * messageBubble.
     */
    public final int $r8$classId;
    /**
     * Always passed as the last int argument of the target. $index is passed as the other int:
     * last but one for ids 0 and 2, and first for id 1.
     */
    public final int $$changed;
    public final Function0 $iconColor;
    public final int $index;
    public final boolean $muted;
    public final boolean $pinned;
    public final boolean $savedMessages;
    public final Object $this_items;
    public final Object $title;
    public final Object $typingIds;
    public final Object $unread;

    /**
     * In this variant $this_items keeps the Function4 item content and $typingIds keeps the List.
     */
    public ComposableLambda2(int i, ApiClient apiClient, List list, String str, boolean z, boolean z2, boolean z3, Function0 function0, Function4 lazyItemContent, int i2) {
        this.$r8$classId = 1;
        this.$index = i;
        this.$title = apiClient;
        this.$typingIds = list;
        this.$unread = str;
        this.$muted = z;
        this.$savedMessages = z2;
        this.$pinned = z3;
        this.$iconColor = function0;
        this.$this_items = lazyItemContent;
        this.$$changed = i2;
    }

    /**
     * In this variant $typingIds keeps the Color and $this_items keeps the Modifier.
     */
    public ComposableLambda2(ChatMessageReply chatMessageReply, boolean z, boolean z2, boolean z3, Brush brush, Color color, Function0 function0, Modifier modifier, int i, int i2) {
        this.$r8$classId = 2;
        this.$unread = chatMessageReply;
        this.$muted = z;
        this.$savedMessages = z2;
        this.$pinned = z3;
        this.$title = brush;
        this.$typingIds = color;
        this.$iconColor = function0;
        this.$this_items = modifier;
        this.$index = i;
        this.$$changed = i2;
    }

    /**
     * In this variant $iconColor, $typingIds and $this_items keep the three Function0 callbacks,
     * in that order.
     */
    public ComposableLambda2(boolean z, boolean z2, boolean z3, String str, Function1 valueCallback, Function0 function0, Function0 function02, Function0 function03, int i, int i2) {
        this.$r8$classId = 0;
        this.$muted = z;
        this.$savedMessages = z2;
        this.$pinned = z3;
        this.$unread = str;
        this.$title = valueCallback;
        this.$iconColor = function0;
        this.$typingIds = function02;
        this.$this_items = function03;
        this.$index = i;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        // Only the Composer is used. The Integer argument is only checked for null, which throws
        // NullPointerException if it is absent; the stored $$changed is passed on instead of it.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int i3 = this.$$changed;
                ChatsScreenKt.chatsHeader(this.$muted, this.$savedMessages, this.$pinned, (String) this.$unread, (Function1) this.$title, this.$iconColor, (Function0) this.$typingIds, (Function0) this.$this_items, composer, this.$index, i3);
                return UnitValue.INSTANCE;
            case 1:
                Function4 lazyItemContent = (Function4) this.$this_items;
                int i4 = this.$$changed;
                GroupEditScreenKt.channelTypeAndLinkScreen(this.$index, (ApiClient) this.$title, (List) this.$typingIds, (String) this.$unread, this.$muted, this.$savedMessages, this.$pinned, this.$iconColor, lazyItemContent, composer, i4);
                return UnitValue.INSTANCE;
            default:
                int i5 = this.$$changed;
                IconButtonComposable.messageBubble((ChatMessageReply) this.$unread, this.$muted, this.$savedMessages, this.$pinned, (Brush) this.$title, (Color) this.$typingIds, this.$iconColor, (Modifier) this.$this_items, composer, this.$index, i5);
                return UnitValue.INSTANCE;
        }
    }
}
