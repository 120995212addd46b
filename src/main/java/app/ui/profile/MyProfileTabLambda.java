/*
 * Re-invokes MyProfileTabScreen with the exact arguments captured at construction, as a function
 * of Composer and change mask that redraws the screen. The incoming mask is unboxed and discarded,
 * and the stored masks are passed on instead. The fields mirror the screen's parameter list one
 * for one, so the constructor order must match that call.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.api.ApiClient;

public final class MyProfileTabLambda implements kotlin.jvm.functions.Function2 {
    public final String name;
    public final String username;
    public final String bio;
    public final int tabIndex;
    public final List items;
    public final ApiClient api;
    public final kotlin.jvm.functions.Function3 headerContent;
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function0 onSettings;
    public final kotlin.jvm.functions.Function0 onLogout;
    public final kotlin.jvm.functions.Function1 onSelectTab;
    public final kotlin.jvm.functions.Function0 onAvatar;
    public final kotlin.jvm.functions.Function3 bodyContent;
    public final kotlin.jvm.functions.Function1 onSearch;
    public final kotlin.jvm.functions.Function0 onRefresh;
    /**
     * flagsOne to flagsThree travel as ordinary screen arguments placed between onRefresh and
     * onChange; they are not change masks.
     */
    public final int flagsOne;
    public final int flagsTwo;
    public final int flagsThree;
    public final kotlin.jvm.functions.Function1 onChange;
    public final kotlin.jvm.functions.Function0 onClear;
    /**
     * changedFlags, changedFlags2 and extraFlags are the three trailing mask arguments of the
     * screen call, in that order.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int extraFlags;

    public MyProfileTabLambda(String name, String username, String bio, int tabIndex, List items, ApiClient api, kotlin.jvm.functions.Function3 headerContent, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function0 onSettings, kotlin.jvm.functions.Function0 onLogout, kotlin.jvm.functions.Function1 onSelectTab, kotlin.jvm.functions.Function0 onAvatar, kotlin.jvm.functions.Function3 bodyContent, kotlin.jvm.functions.Function1 onSearch, kotlin.jvm.functions.Function0 onRefresh, int flagsOne, int flagsTwo, int flagsThree, kotlin.jvm.functions.Function1 onChange, kotlin.jvm.functions.Function0 onClear, int changedFlags, int changedFlags2, int extraFlags) {
        this.name = name;
        this.username = username;
        this.bio = bio;
        this.tabIndex = tabIndex;
        this.items = items;
        this.api = api;
        this.headerContent = headerContent;
        this.onBack = onBack;
        this.onSettings = onSettings;
        this.onLogout = onLogout;
        this.onSelectTab = onSelectTab;
        this.onAvatar = onAvatar;
        this.bodyContent = bodyContent;
        this.onSearch = onSearch;
        this.onRefresh = onRefresh;
        this.flagsOne = flagsOne;
        this.flagsTwo = flagsTwo;
        this.flagsThree = flagsThree;
        this.onChange = onChange;
        this.onClear = onClear;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Only the first mask gets bit 0 set before updateChangedFlags, which forces the screen
        // body to run instead of skipping. The second mask goes through updateChangedFlags without
        // that bit, and extraFlags is passed untouched. For example, a stored changedFlags of 0 is
        // sent as updateChangedFlags(1).
        MyProfileTabScreenKt.MyProfileTabScreen(this.name, this.username, this.bio, this.tabIndex, this.items, this.api, this.headerContent, this.onBack, this.onSettings, this.onLogout, this.onSelectTab, this.onAvatar, this.bodyContent, this.onSearch, this.onRefresh, this.flagsOne, this.flagsTwo, this.flagsThree, this.onChange, this.onClear, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2), this.extraFlags);
        return kotlin.Unit.INSTANCE;
    }
}
