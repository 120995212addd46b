/*
 * Composable body that draws the chat input row for one album source. It reads the id of the
 * album's first photo and the current query text, remembers two callbacks in separate replace
 * groups, and hands them with the message list and the searching and reply flags to
 * IconButtonComposable.ChatInputRow. The MutableState and SnapshotStateList fields are held by
 * reference, so the callbacks built here act on the same state objects the enclosing code reads.
 */
package app.ui.chat;

public final class ChatInputLambda implements kotlin.jvm.functions.Function2 {
    public final java.util.ArrayList messages;
    public final Album source;
    public final androidx.compose.runtime.MutableState query;
    public final boolean isSearching;
    public final boolean canReply;
    public final androidx.compose.runtime.snapshots.SnapshotStateList selectedIds;
    public final androidx.compose.ui.hapticfeedback.HapticFeedback haptics;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final app.api.ApiClient repository;
    public final String chatId;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function1 onDeselect;
    public final androidx.compose.runtime.MutableState isLoading;
    public final android.content.Context context;
    public final kotlin.jvm.functions.Function0 onBack;
    public final androidx.compose.runtime.MutableState isMenuOpen;
    public final androidx.compose.runtime.MutableState isDialogOpen;
    public final androidx.compose.runtime.MutableState draft;
    public final androidx.compose.runtime.MutableState attachments;
    public final androidx.compose.runtime.MutableState errorMessage;

    public ChatInputLambda(java.util.ArrayList messages, Album source, androidx.compose.runtime.MutableState query, boolean isSearching, boolean canReply, androidx.compose.runtime.snapshots.SnapshotStateList selectedIds, androidx.compose.ui.hapticfeedback.HapticFeedback haptics, kotlinx.coroutines.CoroutineScope scope, app.api.ApiClient repository, String chatId, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function1 onDeselect, androidx.compose.runtime.MutableState isLoading, android.content.Context context, kotlin.jvm.functions.Function0 onBack, androidx.compose.runtime.MutableState isMenuOpen, androidx.compose.runtime.MutableState isDialogOpen, androidx.compose.runtime.MutableState draft, androidx.compose.runtime.MutableState attachments, androidx.compose.runtime.MutableState errorMessage) {
        this.messages = messages;
        this.source = source;
        this.query = query;
        this.isSearching = isSearching;
        this.canReply = canReply;
        this.selectedIds = selectedIds;
        this.haptics = haptics;
        this.scope = scope;
        this.repository = repository;
        this.chatId = chatId;
        this.onSelect = onSelect;
        this.onDeselect = onDeselect;
        this.isLoading = isLoading;
        this.context = context;
        this.onBack = onBack;
        this.isMenuOpen = isMenuOpen;
        this.isDialogOpen = isDialogOpen;
        this.draft = draft;
        this.attachments = attachments;
        this.errorMessage = errorMessage;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The second argument is unboxed as a Number, so any boxed numeric type is accepted, and
        // the Unit value is returned once the typed overload finishes.
        invoke((androidx.compose.runtime.Composer) p1, ((Number) p2).intValue());
        return app.core.UnitValue.INSTANCE;
    }

    @androidx.compose.runtime.Composable
    @androidx.compose.runtime.ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(androidx.compose.runtime.Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 and the composer reports it may skip, the
        // whole body is skipped and the previous output stays; any other value runs it.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
            androidx.compose.runtime.ComposerKt.traceEventStart(-518647119, $changed, -1, "me.twin.app.ui.chat.ChatScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:3810)");
        }
        // A missing first photo and a photo with a null id both end up as the empty string, so
        // ChatInputRow gets "" rather than null in either case.
        app.chat.ChatMessage firstPhoto = this.source.firstPhoto();
        String string = "";
        String firstPhotoId = firstPhoto != null ? firstPhoto.id : null;
        if (firstPhotoId == null) {
            firstPhotoId = string;
        }
        String firstPhotoIdForInput = firstPhotoId;
        // The query state is read during composition, so a later change to its value makes this
        // body run again.
        String str = (String) this.query.getValue();
        $composer.startReplaceGroup(825413252);
        // The query callback is rebuilt only when changed reports the query state object as
        // different from the one remembered, or when the slot is still empty.
        boolean changed = $composer.changed(this.query);
        Object rememberedValue = $composer.rememberedValue();
        if (changed || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
            rememberedValue = new StateUpdater(9, this.query);
            $composer.updateRememberedValue(rememberedValue);
        }
        kotlin.jvm.functions.Function1 onQueryChange = (kotlin.jvm.functions.Function1) rememberedValue;
        $composer.endReplaceGroup();
        $composer.startReplaceGroup(825432549);
        // Objects whose identity matters use changedInstance, the rest use changed; the
        // non-short-circuit | makes every check run on each pass, so each key's slot is read and
        // updated in the same order every time.
        boolean changed2 = $composer.changedInstance(this.source) | $composer.changed(this.selectedIds);
        boolean cached = $composer.changed(this.query) | changed2 | $composer.changedInstance(this.haptics) | $composer.changedInstance(this.scope) | $composer.changedInstance(this.repository) | $composer.changed(this.chatId) | $composer.changed(this.onSelect) | $composer.changed(this.onDeselect) | $composer.changed(this.isLoading) | $composer.changedInstance(this.context) | $composer.changed(this.onBack);
        Object rememberedValue2 = $composer.rememberedValue();
        if (cached || rememberedValue2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
            // A new EmojiSelectAction replaces the remembered one and is stored, so later passes
            // with unchanged keys reuse this same instance.
            rememberedValue2 = new EmojiSelectAction(this.source, this.selectedIds, this.haptics, this.scope, this.query, this.isMenuOpen, this.isDialogOpen, this.draft, this.attachments, this.repository, this.chatId, this.errorMessage, this.onSelect, this.onDeselect, this.isLoading, this.context, this.onBack, 2);
            $composer.updateRememberedValue(rememberedValue2);
        }
        kotlin.jvm.functions.Function1 onItemAction = (kotlin.jvm.functions.Function1) rememberedValue2;
        $composer.endReplaceGroup();
        // The remembered instances are passed down, so ChatInputRow receives identical callback
        // objects for as long as their keys stay the same.
        IconButtonComposable.ChatInputRow(this.messages, firstPhotoIdForInput, str, onQueryChange, this.isSearching, this.canReply, onItemAction, null, $composer, 0, 128);
        if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
            androidx.compose.runtime.ComposerKt.traceEventEnd();
        }
    }
}
