/*
 * Combines five screen actions into one click-handler type. Each constructor sets the branch and
 * stores its arguments in shared untyped fields, and invoke casts them back according to the
 * branch. Branch 0 sends a premium request through a Function5. Branches 1 and 3 flip a boolean
 * setting through GroupEditScreenKt helpers. Branch 2 starts loading member info and switches to
 * the main tab. Branch 4, or any other value, starts a report submission unless one is already
 * marked as running. What a field means depends on the branch, so it must be filled by the
 * constructor matching the branch that reads it.
 */
package app.ui.gifts;

import app.api.ApiClient;
import app.api.PremiumPlan;
import app.core.UnitValue;
import app.ui.profile.GroupEditScreenKt;
import app.ui.profile.LoadMemberInfoCoroutine;
import app.ui.profile.ScreenTab;
import app.ui.profile.SubmitReportCoroutine;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.collections.CollectionUtils2;

public final class GiftScreenAction implements Function0 {
    public final int branch;
    /**
     * Holds the Function5 in branch 0, a CoroutineScope in branches 1, 2 and 4, and
     * SharedPreferences in branch 3.
     */
    public final Object action;
    public final int index;
    public final MutableState stateA;
    /**
     * Holds a MutableState in branches 0, 2 and 4, and a Context in branches 1 and 3.
     */
    public final Object stateB;
    /**
     * Holds a MutableState in branches 0 and 2 (the plan list and the tab), and an ApiClient in
     * the others.
     */
    public final Object stateC;
    /**
     * Holds a String in branch 0, a Function0 in branch 1, an ApiClient in branch 2, a
     * CoroutineScope in branch 3 and a Context in branch 4.
     */
    public final Object text;

    /**
     * Branch 0: at invoke time, the index, the values of stateA and stateB, the text and a plan
     * duration are sent to the Function5.
     */
    public GiftScreenAction(int index, Function5 action, MutableState stateA, MutableState stateB, MutableState stateC, String text) {
        this.branch = 0;
        this.action = action;
        this.index = index;
        this.text = text;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
    }

    /**
     * Branch 4: stateA is the busy flag, and stateB, the context and the API client go to the
     * report coroutine.
     */
    public GiftScreenAction(kotlinx.coroutines.CoroutineScope scope, MutableState stateA, MutableState stateB, Context context, ApiClient api, int index) {
        this.branch = 4;
        this.action = scope;
        this.stateA = stateA;
        this.text = context;
        this.stateC = api;
        this.index = index;
        this.stateB = stateB;
    }

    /**
     * The only constructor whose branch comes from the caller; its field layout matches the casts
     * used in branches 1 and 3.
     */
    public GiftScreenAction(MutableState stateA, Object obj, int index, Object obj2, Context context, ApiClient api, int branch) {
        this.branch = branch;
        this.stateA = stateA;
        this.action = obj;
        this.index = index;
        this.text = obj2;
        this.stateB = context;
        this.stateC = api;
    }

    /**
     * Branch 2: stateA and stateB go to the member-info coroutine, and stateC receives the tab.
     */
    public GiftScreenAction(kotlinx.coroutines.CoroutineScope scope, ApiClient api, int index, MutableState stateA, MutableState stateB, MutableState stateC) {
        this.branch = 2;
        this.action = scope;
        this.text = api;
        this.index = index;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
    }

    @Override
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        Object obj = this.action;
        Object obj2 = this.stateC;
        Object obj3 = this.text;
        Object obj4 = this.stateB;
        switch (this.branch) {
            case 0:
                Integer num = (Integer) this.index;
                List list = GiftCardKt.rarityFilters;
                // Values are read at click time, so the latest contents of stateA and stateB are
                // sent, not what they held at construction.
                String str = (String) this.stateA.getValue();
                String str2 = (String) ((MutableState) obj4).getValue();
                List list2 = (List) ((MutableState) obj2).getValue();
                PremiumPlan premiumPlan = (PremiumPlan) CollectionUtils2.itemOrNull(list2);
                // Falls back to 30 days when no plan is available
                Integer days = premiumPlan != null ? premiumPlan.days : 30;
                ((Function5) obj).invoke(num, str, (String) obj3, str2, days);
                return unitValue;
            case 1:
                int i = GroupEditScreenKt.defaultFlags;
                MutableState state = this.stateA;
                // The value sent is the negation of the current one, for example false in stateA
                // sends true; any change to stateA itself is left to savePermissionToggle.
                GroupEditScreenKt.savePermissionToggle((kotlinx.coroutines.CoroutineScope) obj, state, this.index, (Function0) obj3, (Context) obj4, (ApiClient) obj2, !((Boolean) state.getValue()).booleanValue());
                return unitValue;
            case 2:
                MutableState state2 = this.stateA;
                MutableState state3 = (MutableState) obj4;
                LoadMemberInfoCoroutine loadMemberInfoCoroutine = new LoadMemberInfoCoroutine(this.index, null, state2, state3, (ApiClient) obj3);
                // launch returns at once, so the tab switch below can happen before the member
                // info has loaded.
                BuildersKt.launch((kotlinx.coroutines.CoroutineScope) obj, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadMemberInfoCoroutine);
                ScreenTab screenTab = ScreenTab.Main;
                int i3 = GroupEditScreenKt.defaultFlags;
                ((MutableState) obj2).setValue(screenTab);
                return unitValue;
            case 3:
                int i2 = GroupEditScreenKt.defaultFlags;
                MutableState state4 = this.stateA;
                // Same negation as branch 1, but the helper takes the preferences first and the
                // scope comes from the text field.
                GroupEditScreenKt.saveCommentsToggle((SharedPreferences) obj, this.index, (kotlinx.coroutines.CoroutineScope) obj3, state4, (Context) obj4, (ApiClient) obj2, !((Boolean) state4.getValue()).booleanValue());
                return unitValue;
            default:
                MutableState state5 = this.stateA;
                // stateA is a busy flag: it is set to true before the launch, so another tap while
                // it is still true starts nothing.
                if (!((Boolean) state5.getValue()).booleanValue()) {
                    state5.setValue(Boolean.TRUE);
                    SubmitReportCoroutine submitReportCoroutine = new SubmitReportCoroutine(this.index, null, (Context) obj3, (MutableState) obj4, state5, (ApiClient) obj2);
                    BuildersKt.launch((kotlinx.coroutines.CoroutineScope) obj, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, submitReportCoroutine);
                }
                return unitValue;
        }
    }
}
