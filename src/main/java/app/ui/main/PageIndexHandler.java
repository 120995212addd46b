/*
 * One-argument callback that moves the shell to a new page. Given an Integer, it passes fourteen
 * held states to MainShellComposables.resetFlags, then passes false to setFlagTwo for the focused
 * state and to setFlagThree for the dirty state, sets mode to ChatStateHolder.Main, and only then
 * writes the new page index. The states come from the caller and are shared with it, so each write
 * here is visible to every other holder.
 */
package app.ui.main;

import app.ui.chats.ChatStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;


import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class PageIndexHandler implements Function1 {
    public final MutableState cursor;
    public final MutableState dirty;
    public final MutableState errorMessage;
    public final MutableState expanded;
    public final MutableState filters;
    public final MutableState focused;
    public final MutableState items;
    public final MutableIntState pageIndex;
    public final MutableState scrollPosition;
    public final MutableState scrollState;
    public final MutableState searchQuery;
    public final MutableState sortOrder;
    public final MutableState subtitle;
    public final MutableState tabState;
    public final MutableState title;
    public final MutableState mode;
    public final MutableState selection;
    public final MutableState loading;

    /**
     * Parameter order differs from field order. Every parameter but the last has the same type, so
     * swapping two of them still compiles and silently sends writes to the wrong state.
     */
    public PageIndexHandler(MutableState tabState, MutableState scrollState, MutableState title, MutableState subtitle, MutableState searchQuery, MutableState filters, MutableState sortOrder, MutableState items, MutableState selection, MutableState cursor, MutableState loading, MutableState errorMessage, MutableState expanded, MutableState scrollPosition, MutableState focused, MutableState dirty, MutableState mode, MutableIntState pageIndex) {
        this.tabState = tabState;
        this.scrollState = scrollState;
        this.title = title;
        this.subtitle = subtitle;
        this.searchQuery = searchQuery;
        this.filters = filters;
        this.sortOrder = sortOrder;
        this.items = items;
        this.selection = selection;
        this.cursor = cursor;
        this.loading = loading;
        this.errorMessage = errorMessage;
        this.expanded = expanded;
        this.scrollPosition = scrollPosition;
        this.focused = focused;
        this.dirty = dirty;
        this.mode = mode;
        this.pageIndex = pageIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast and unboxed before any state is touched. A non-Integer throws
        // ClassCastException and a null throws NullPointerException, leaving all states unchanged.
        int newIndex = (Integer) obj;
        MainShellComposables.resetFlags(this.tabState, this.scrollState, this.title, this.subtitle, this.searchQuery, this.filters, this.sortOrder, this.items, this.selection, this.cursor, this.loading, this.errorMessage, this.expanded, this.scrollPosition);
        MainShellComposables.setFlagTwo(this.focused, false);
        MainShellComposables.setFlagThree(this.dirty, false);
        this.mode.setValue(ChatStateHolder.Main);
        // The page index is written after every other write above, so when it changes, the reset,
        // flag and mode updates have already been applied.
        this.pageIndex.setIntValue(newIndex);
        return Unit.INSTANCE;
    }
}
