/*
 * Shares one Function2 class among three composable calls chosen by variant: 0 renders
 * contactList, 1 selectionDialog and 2 ProfileQrScreen. Each constructor fixes the variant and
 * fills the same fields with different types, which invoke casts back. The field names do not
 * describe what a slot holds in every branch.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.dialogs.SelectionDialogKt;
import app.ui.profile.ProfileQrScreenKt;

import java.util.List;

public final class ScreenLambda implements kotlin.jvm.functions.Function2 {
    public final int $destination;
    public final Object $finishAction;
    /**
     * $groupList holds a List for variants 0 and 1 and a String for variant 2; $finishAction and
     * $hiddenId likewise change type from one constructor to another.
     */
    public final Object $groupList;
    public final Object $hiddenId;
    public final kotlin.jvm.functions.Function0 $hiddenPassword;
    // Selects which screen invoke renders.
    public final int variant;

    /**
     * The three strings for ProfileQrScreen are stored in $groupList, $finishAction and $hiddenId,
     * the order in which invoke passes them.
     */
    public ScreenLambda(String groupList, String finishAction, String hiddenId, kotlin.jvm.functions.Function0 hiddenPassword, int destination) {
        this.variant = 2;
        this.$groupList = groupList;
        this.$finishAction = finishAction;
        this.$hiddenId = hiddenId;
        this.$hiddenPassword = hiddenPassword;
        this.$destination = destination;
    }

    /**
     * The String goes into $finishAction and the Function1 into $hiddenId, which selectionDialog
     * receives as its first and third arguments.
     */
    public ScreenLambda(String finishAction, List groupList, kotlin.jvm.functions.Function1 hiddenId, kotlin.jvm.functions.Function0 hiddenPassword, int destination) {
        this.variant = 1;
        this.$finishAction = finishAction;
        this.$groupList = groupList;
        this.$hiddenId = hiddenId;
        this.$hiddenPassword = hiddenPassword;
        this.$destination = destination;
    }

    public ScreenLambda(List groupList, kotlin.jvm.functions.Function0 hiddenPassword, kotlin.jvm.functions.Function1 hiddenId, kotlin.jvm.functions.Function0 finishAction, int destination) {
        this.variant = 0;
        this.$groupList = groupList;
        this.$hiddenPassword = hiddenPassword;
        this.$hiddenId = hiddenId;
        this.$finishAction = finishAction;
        this.$destination = destination;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0: {
                Composer $composer = (Composer) o;
                StartCommunicationScreenKt.contactList((List) this.$groupList, this.$hiddenPassword, (kotlin.jvm.functions.Function1) this.$hiddenId, (kotlin.jvm.functions.Function0) this.$finishAction, $composer, this.$destination);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Composer $composer = (Composer) o;
                SelectionDialogKt.selectionDialog((String) this.$finishAction, (List) this.$groupList, (kotlin.jvm.functions.Function1) this.$hiddenId, this.$hiddenPassword, $composer, this.$destination);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) o;
                // Only this branch sets the lowest bit of $destination before updateChangedFlags;
                // for example, 4 becomes 5. Variants 0 and 1 pass $destination unchanged.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$destination | 1);
                ProfileQrScreenKt.ProfileQrScreen((String) this.$groupList, (String) this.$finishAction, (String) this.$hiddenId, this.$hiddenPassword, $composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
