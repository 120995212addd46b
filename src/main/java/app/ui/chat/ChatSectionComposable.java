/*
 * Stores the arguments of a GIF search full-screen dialog call and replays them when invoked with
 * a composer. invoke passes the repository, title, item set, content lambda, back and selection
 * callbacks and flags to ChatSectionHeader.showGifSearchFullscreenDialog. The composer goes in
 * just before the flags.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

import java.util.Set;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Вызывает showGifSearchFullscreenDialog с сохранёнными аргументами.
 */
public final class ChatSectionComposable implements Function2 {

    public final ApiClient repository;
    public final String title;
    public final Set items;
    public final Function2 content;
    public final Function0 onBack;
    public final Function1 onSelect;
    public final Function1 onChange;
    /**
     * The only integer handed to the dialog. It goes last, after the composer, in place of the
     * integer given to invoke.
     */
    public final int flags;

    public ChatSectionComposable(ApiClient repository, String title, Set items,
                                Function2 content, Function0 onBack,
                                Function1 onSelect, Function1 onChange,
                                int flags) {
        this.repository = repository;
        this.title = title;
        this.items = items;
        this.content = content;
        this.onBack = onBack;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        Function1 onChange = this.onChange;
        int flags = this.flags;
        ChatSectionHeader.showGifSearchFullscreenDialog(this.repository, this.title, this.items, this.content, this.onBack, this.onSelect, onChange, composer, flags);
        return Unit.INSTANCE;
    }
}
