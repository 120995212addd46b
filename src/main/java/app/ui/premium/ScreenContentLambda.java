/*
 * One callback class serves six composable screens and picks which one to call by kind. Three
 * constructors fill the same seven slots (first, second, third, flag, onClick, changed and kind)
 * in different ways. invoke casts each slot to the type its target expects, so a slot holding the
 * wrong type for its kind throws ClassCastException. The composer comes from the caller, but the
 * changed flags used are those captured at construction.
 */
package app.ui.premium;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.api.TwintyBusinessSettings;
import app.api.GroupDetails;
import app.api.Streak;
import app.core.ErrorWrapper;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.business.BusinessSettingsKt;
import app.ui.chat.SeriesChatUi;
import app.ui.profile.GroupInfoScreenKt;
import app.ui.profile.ProfileScreenKt;
import app.ui.screens.SectionContentKt;

// kotlin.jvm.functions.Function2<Composer,Integer,Unit>
public final class ScreenContentLambda implements Function2 {
    public  final Object first;
    public  final Object second;
    public final boolean flag;
    public final Function0 onClick;
    public final Object third;
    public final int changed;
    public final int kind;

    /**
     * General constructor: first and second are stored in order, cb1 becomes third, and wished
     * becomes the changed flags.
     */
    public ScreenContentLambda(Object first, Object second, boolean payable, Function0 cb, Function0 cb1, int wished, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = payable;
        this.onClick = cb;
        this.third = cb1;
        this.changed = wished;
    }

    /**
     * For this constructor, second holds the kotlin.jvm.functions.Function1 and third holds the ErrorWrapper.
     */
    public ScreenContentLambda(Object step, boolean body, Function0 onItemClick, Function1 errrorMsgCb, ErrorWrapper errColRes, int wished, int kind) {
        // kind is supplied by the caller here, so the slot types described above must match the
        // branch that kind selects.
        this.kind = kind;
        this.first = step;
        this.flag = body;
        this.onClick = onItemClick;
        this.second = errrorMsgCb;
        this.third = errColRes;
        this.changed = wished;
    }

    /**
     * Fixed to kind 2. subtitle goes to third and message to second, so the kind-2 branch can read
     * them back in title, subtitle, message order.
     */
    public ScreenContentLambda(String title, String subtitle, String message, boolean loading, Function0 onActionClick, int $changed) {
        this.kind = 2;
        this.first = title;
        this.third = subtitle;
        this.second = message;
        this.flag = loading;
        this.onClick = onActionClick;
        this.changed = $changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind){
            case 0: {
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                // Kind 0 reads first as a List, second as a Function1 and third as a Function0.
                TwinTopupScreenKt.showPackagesBottomSheet((List) first, flag, onClick, (Function1) second, (Function0) third, composer, changed);
                return UnitValue.INSTANCE;
            }
            case 1:{
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                // Kind 1 reads first as GroupDetails and both second and third as Function1.
                GroupInfoScreenKt.channelSubscribersScreenScoped((GroupDetails) first, flag, onClick, (Function1) second, (Function1) third, composer, changed);
                return UnitValue.INSTANCE;
            }
            case 2:{
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                // Reads first, third, then second, which restores the title, subtitle, message
                // order stored by the kind-2 constructor.
                SectionContentKt.content((String) first, (String) third, (String) second, flag, onClick, composer, changed);
                return UnitValue.INSTANCE;
            }
            case 3:{
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                // Kind 3 passes the String and the Function1 ahead of flag and onClick, unlike the
                // other kinds.
                ProfileScreenKt.showDeleteAccountDialog((String) first, (Function1) second, flag, onClick, (Function0) third, composer, changed);
                return UnitValue.INSTANCE;
            }
            case 4:{
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                // Kind 4 has the same slot layout as kind 1, with TwintyBusinessSettings as first.
                BusinessSettingsKt.renderHubPane((TwintyBusinessSettings) first, flag, onClick, (Function1) second, (Function1) third, composer, changed);
                return UnitValue.INSTANCE;
            }
            // Any kind outside 0 to 4 lands here. Only this branch sets bit 0 of changed before
            // updateChangedFlags; for example, changed 4 becomes 5.
            default:{
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                SeriesChatUi.SeriesStreakSheet((Streak) first, (String) second, flag, onClick, (Function0) third, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return UnitValue.INSTANCE;
            }
        }

    }
}
