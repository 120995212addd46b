/*
 * Holds every argument of one ChatContent call so that the scope can call it again with a new
 * composer when it must be redrawn. invoke passes the stored values back in the same positional
 * order they were captured in, adding only the composer and the changed masks. Nothing here reads
 * or alters the values; each field is final and set once in the constructor.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

import java.util.List;
import app.api.ApiClient;
import app.chat.ChatMessage;

/**
 * Each field mirrors one ChatContent parameter in order. Many neighbours share a type (seven
 * booleans, several Function0 and Function2 slots, three Lists, three Strings), so swapping two of
 * them compiles but silently passes the wrong values.
 */
public final class ChatContentRestart implements kotlin.jvm.functions.Function2 {
    /**
     * The two messages go to ChatContent's first two parameters as given; nothing here checks them
     * for null.
     */
    public final ChatMessage $message;
    public final ChatMessage $secondMessage;
    public final boolean $flag1;
    public final boolean $flag2;
    public final boolean $flag3;
    public final boolean $flag4;
    /**
     * The three lists are kept as the caller's own List objects, so any later changes to them show
     * up when the call is replayed.
     */
    public final List $items1;
    public final kotlin.jvm.functions.Function1 $onValue1;
    public final int $number1;
    public final boolean $flag5;
    public final int $number2;
    public final boolean $flag6;
    public final boolean $flag7;
    public final kotlin.jvm.functions.Function1 $onValue2;
    public final kotlin.jvm.functions.Function1 $onValue3;
    public final kotlin.jvm.functions.Function0 $onAction1;
    public final List $items2;
    public final kotlin.jvm.functions.Function0 $onAction2;
    public final String $text1;
    public final kotlin.jvm.functions.Function0 $onAction3;
    public final String $text2;
    public final String $text3;
    public final List $items3;
    public final ApiClient $repository;
    public final kotlin.jvm.functions.Function0 $onAction4;
    public final kotlin.jvm.functions.Function0 $onAction5;
    public final kotlin.jvm.functions.Function2 $content1;
    public final kotlin.jvm.functions.Function2 $content2;
    public final kotlin.jvm.functions.Function3 $content3;
    public final kotlin.jvm.functions.Function0 $onAction6;
    public final kotlin.jvm.functions.Function4 $content4;
    public final kotlin.jvm.functions.Function2 $content5;
    public final kotlin.jvm.functions.Function2 $content6;
    public final kotlin.jvm.functions.Function2 $content7;
    public final kotlin.jvm.functions.Function4 $content8;
    public final kotlin.jvm.functions.Function3 $content9;
    public final kotlin.jvm.functions.Function0 $onAction7;
    public final kotlin.jvm.functions.Function1 $onValue4;
    public final kotlin.jvm.functions.Function0 $onAction8;
    public final int $number3;
    public final kotlin.jvm.functions.Function1 $onValue5;
    public final int $changed1;
    public final int $changed2;
    public final int $changed3;
    public final int $changed4;
    public final int $changed5;
    public final int $changed6;
    public final int $changed7;

    /**
     * Parameters arrive in ChatContent's own order. A new parameter there needs a field, a
     * constructor slot and an argument in invoke, all at the same position.
     */
    public ChatContentRestart(ChatMessage message, ChatMessage secondMessage, boolean flag1, boolean flag2, boolean flag3,
            boolean flag4, List items1, kotlin.jvm.functions.Function1 onValue1, int number1, boolean flag5, int number2, boolean flag6,
            boolean flag7, kotlin.jvm.functions.Function1 onValue2, kotlin.jvm.functions.Function1 onValue3, kotlin.jvm.functions.Function0 onAction1, List items2, kotlin.jvm.functions.Function0 onAction2,
            String text1, kotlin.jvm.functions.Function0 onAction3, String text2, String text3, List items3, ApiClient repository,
            kotlin.jvm.functions.Function0 onAction4, kotlin.jvm.functions.Function0 onAction5, kotlin.jvm.functions.Function2 content1, kotlin.jvm.functions.Function2 content2, kotlin.jvm.functions.Function3 content3,
            kotlin.jvm.functions.Function0 onAction6, kotlin.jvm.functions.Function4 content4, kotlin.jvm.functions.Function2 content5, kotlin.jvm.functions.Function2 content6, kotlin.jvm.functions.Function2 content7,
            kotlin.jvm.functions.Function4 content8, kotlin.jvm.functions.Function3 content9, kotlin.jvm.functions.Function0 onAction7, kotlin.jvm.functions.Function1 onValue4, kotlin.jvm.functions.Function0 onAction8, int number3,
            kotlin.jvm.functions.Function1 onValue5, int changed1, int changed2, int changed3, int changed4, int changed5, int changed6,
            int changed7) {
        this.$message = message;
        this.$secondMessage = secondMessage;
        this.$flag1 = flag1;
        this.$flag2 = flag2;
        this.$flag3 = flag3;
        this.$flag4 = flag4;
        this.$items1 = items1;
        this.$onValue1 = onValue1;
        this.$number1 = number1;
        this.$flag5 = flag5;
        this.$number2 = number2;
        this.$flag6 = flag6;
        this.$flag7 = flag7;
        this.$onValue2 = onValue2;
        this.$onValue3 = onValue3;
        this.$onAction1 = onAction1;
        this.$items2 = items2;
        this.$onAction2 = onAction2;
        this.$text1 = text1;
        this.$onAction3 = onAction3;
        this.$text2 = text2;
        this.$text3 = text3;
        this.$items3 = items3;
        this.$repository = repository;
        this.$onAction4 = onAction4;
        this.$onAction5 = onAction5;
        this.$content1 = content1;
        this.$content2 = content2;
        this.$content3 = content3;
        this.$onAction6 = onAction6;
        this.$content4 = content4;
        this.$content5 = content5;
        this.$content6 = content6;
        this.$content7 = content7;
        this.$content8 = content8;
        this.$content9 = content9;
        this.$onAction7 = onAction7;
        this.$onValue4 = onValue4;
        this.$onAction8 = onAction8;
        this.$number3 = number3;
        this.$onValue5 = onValue5;
        // The seven changed masks are captured as given. Like the other restart lambdas in this
        // package, the first gets the force bit when the call is replayed.
        this.$changed1 = changed1;
        this.$changed2 = changed2;
        this.$changed3 = changed3;
        this.$changed4 = changed4;
        this.$changed5 = changed5;
        this.$changed6 = changed6;
        this.$changed7 = changed7;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The composer given for this replay is used. The second argument is only cast to Integer
        // and then ignored in favour of the stored masks, and a non-Integer there throws
        // ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int changed6 = this.$changed6;
        int changed7 = this.$changed7;
        // Only the first mask is changed here; masks two to seven are passed exactly as captured.
        ChatUiKt.ChatContent(this.$message, this.$secondMessage, this.$flag1, this.$flag2, this.$flag3, this.$flag4,
                this.$items1, this.$onValue1, this.$number1, this.$flag5, this.$number2, this.$flag6, this.$flag7,
                this.$onValue2, this.$onValue3, this.$onAction1, this.$items2, this.$onAction2, this.$text1,
                this.$onAction3, this.$text2, this.$text3, this.$items3, this.$repository, this.$onAction4,
                this.$onAction5, this.$content1, this.$content2, this.$content3, this.$onAction6, this.$content4,
                this.$content5, this.$content6, this.$content7, this.$content8, this.$content9, this.$onAction7,
                this.$onValue4, this.$onAction8, this.$number3, this.$onValue5, composer, this.$changed1 | 1,
                this.$changed2, this.$changed3, this.$changed4, this.$changed5, changed6, changed7);
        return kotlin.Unit.INSTANCE;
    }
}
