/*
 * One restart lambda class serving three composables, chosen by kind: the group topics screen, the
 * settings profile card and a text icon button. Each constructor fixes kind and fills the untyped
 * slots valueA to valueD with the types its target expects, and invoke casts them back, so a slot
 * must never hold another branch's type.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.api.ApiClient;
import app.ui.settings.SettingsScreenKt;
import app.ui.chat.IconButtonComposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    /**
     * 0 for group topics, 1 for the profile card, any other value for the text icon button; set
     * only by the constructors.
     */
    public final int kind;
    public final int selectedIndex;
    /**
     * Slot types by kind: 0 holds client, list, content and action; 1 holds four strings; 2 holds
     * the text, the change callback and two more callbacks.
     */
    public final Object valueA;
    public final Object valueB;
    public final Function0 onBack;
    public final Object valueC;
    public final Object valueD;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Group topics form; kind 0.
     */
    public ScreenContent(int selectedIndex, ApiClient apiClient, List list, Function0 onBack, Function2 content, Function0 onAction, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.selectedIndex = selectedIndex;
        this.valueA = apiClient;
        this.valueB = list;
        this.onBack = onBack;
        this.valueC = content;
        this.valueD = onAction;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Text button form; kind 2, with onFirst kept in valueC and onSecond in valueD.
     */
    public ScreenContent(String text, Function1 onChange, int selectedIndex, int changedFlags, Function0 onBack, Function0 onFirst, Function0 onSecond, int defaultFlags) {
        this.kind = 2;
        this.valueA = text;
        this.valueB = onChange;
        this.selectedIndex = selectedIndex;
        this.changedFlags = changedFlags;
        this.onBack = onBack;
        this.valueC = onFirst;
        this.valueD = onSecond;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Profile card form; kind 1, with the four strings stored in order.
     */
    public ScreenContent(String first, String second, String third, String fourth, int selectedIndex, Function0 onBack, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.valueA = first;
        this.valueB = second;
        this.valueC = third;
        this.valueD = fourth;
        this.selectedIndex = selectedIndex;
        this.onBack = onBack;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                // Only this branch sets bit 0 and runs updateChangedFlags; the other two pass
                // their flags unchanged.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                GroupTopicsUi.GroupTopicsScreen(this.selectedIndex, (ApiClient) this.valueA, (List) this.valueB, this.onBack, (Function2) this.valueC, (Function0) this.valueD, composer, updateChangedFlags, this.defaultFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = this.changedFlags;
                String first = (String) this.valueA;
                String second = (String) this.valueB;
                SettingsScreenKt.showProfileCard(first, second, (String) this.valueC, (String) this.valueD, this.selectedIndex, this.onBack, composer, flags, this.defaultFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                String string = (String) this.valueA;
                Function1 value = (Function1) this.valueB;
                Function0 action = (Function0) this.valueD;
                Function0 valueC = (Function0) this.valueC;
                // changedFlags goes in as a plain argument before onBack, and defaultFlags is the
                // last argument; valueC then valueD keep onFirst ahead of onSecond.
                IconButtonComposable.textIconButton(string, value, this.selectedIndex, this.changedFlags, this.onBack, valueC, action, composer, this.defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
