/*
 * Composable content for a photo viewer that shows a list of pages starting at a clamped index. It
 * passes the pages, the start index forced into the list's bounds and the page-change callback to
 * PhotoViewerContent2.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

public final class PhotoPagerContent implements kotlin.jvm.functions.Function2 {

    public final List pages;
    public final int pageIndex;
    public final kotlin.jvm.functions.Function0 onPageChange;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // Skips the body when the caller reports no changes and the composer allows skipping.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1001892711, i, -1, "me.twin.app.ui.chat.PhotoViewerDialog.<anonymous> (PhotoViewer.kt:129)");
        }
        List list = pages;
        // Clamping keeps the index within 0..lastIndex: with 5 pages, 7 becomes 4 and -2 becomes
        // 0. An empty list gives the range 0..-1, which coerceIn rejects with an exception.
        PhotoViewer.PhotoViewerContent2(list, kotlin.ranges.RangesKt.coerceIn(pageIndex, 0, kotlin.collections.CollectionsKt.getLastIndex(list)), onPageChange, composer);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public PhotoPagerContent(List list, int i, kotlin.jvm.functions.Function0 onPageChange) {
        this.pages = list;
        this.pageIndex = i;
        this.onPageChange = onPageChange;
    }
}
