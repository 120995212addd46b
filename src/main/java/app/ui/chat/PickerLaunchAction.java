package app.ui.chat;

import androidx.compose.runtime.MutableState;

/**
 * Hides the menu, then launches a picker. Class id 0 sends a media request; any other id sends a
 * MIME filter.
 */
public final class PickerLaunchAction implements P2.a_2 {
    public final int $r$classId;
    public final e.m_2 $launcher;
    public final MutableState $menuVisible;

    public PickerLaunchAction(e.m_2 launcher, MutableState menuVisible, int classId) {
        this.$r$classId = classId;
        this.$launcher = launcher;
        this.$menuVisible = menuVisible;
    }

    @Override
    public final Object invoke() {
        switch (this.$r$classId) {
            case 0: {
                this.$menuVisible.setValue(Boolean.FALSE);
                h.c_2 mediaType = h.c_2.a;
                g.l_2 request = new g.l_2();
                request.a = mediaType;
                this.$launcher.a(request);
                return C2.B_2.a;
            }
            // This branch passes a String array, while case 0 passes a request object, so the
            // launcher must accept the matching input type.
            default: {
                this.$menuVisible.setValue(Boolean.FALSE);
                String[] mimeTypes = {"*/*"};
                this.$launcher.a(mimeTypes);
                return C2.B_2.a;
            }
        }
    }
}
