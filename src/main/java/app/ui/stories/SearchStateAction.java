/*
 * Handles two actions over six shared MutableStates, chosen by kind. Kind 0 closes whichever layer
 * is open first among stateA, stateC and stateE, and clears stateB along with it. It calls
 * fallback only when none of the three is open. Any other kind closes a menu and then decides what
 * to show based on two checks: whether stateB holds a loadable URL string, and whether stateC
 * holds a StoryTrayItem that has stories.
 */
package app.ui.stories;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import app.core.UnitValue;
import app.ui.chat.IconButtonComposable;
import app.ui.chat.PhotoViewer;

public final class SearchStateAction implements Function0 {
    public final int kind;
    /**
     * Must be non-null for kind 0, which calls it without a check. The other kind skips the call
     * when it is null.
     */
    public final Function0 fallback;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;
    public final MutableState stateE;
    public final MutableState stateF;

    public SearchStateAction(Function0 fallback, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, MutableState stateE, MutableState stateF, int kind) {
        this.kind = kind;
        this.fallback = fallback;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.stateF = stateF;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                boolean isVisible = (Boolean) this.stateA.getValue();
                if (isVisible) {
                    this.stateA.setValue(false);
                    this.stateB.setValue(false);
                } else if ((Boolean) this.stateC.getValue()) {
                    boolean isImageViewerVisible = StoryViewerScreenKt.isVisible(this.stateD);
                    if (!isImageViewerVisible) {
                        this.stateC.setValue(false);
                        this.stateB.setValue(false);
                    }
                } else if ((Boolean) this.stateE.getValue()) {
                    // Same rule for stateE: it stays open while the stateF check returns true.
                    boolean isVideoPlayerVisible = StoryViewerScreenKt.isEnabled(this.stateF);
                    if (!isVideoPlayerVisible) {
                        this.stateE.setValue(false);
                        this.stateB.setValue(false);
                    }
                } else {
                    this.fallback.invoke();
                }
                return UnitValue.INSTANCE;
            }
            // Here the states hold different data: stateB holds a String and stateC holds a
            // StoryTrayItem that can be null.
            default: {
                IconButtonComposable.setMenuExpanded(this.stateA, false);
                String currentUser = (String) this.stateB.getValue();
                boolean hasUser = PhotoViewer.isLoadableUrl(currentUser);
                StoryTrayItem storyTrayItem = (StoryTrayItem) this.stateC.getValue();
                // Becomes true only when the tray item exists and its stories collection is
                // non-null and non-empty.
                boolean hasVideo = false;
                if (storyTrayItem != null) {
                    Collection stories = storyTrayItem.getStories();
                    if (stories != null && !stories.isEmpty()) {
                        hasVideo = true;
                    }
                }
                // Stories and a loadable URL together set stateD. Stories alone show the stories
                // view through stateE. A loadable URL alone fills stateF with the collected image
                // list and a start index of 0.
                if (hasVideo && hasUser) {
                    this.stateD.setValue(true);
                } else if (hasVideo) {
                    IconButtonComposable.setStoriesVisible(this.stateE, true);
                } else if (hasUser) {
                    ArrayList photoUrls = PhotoViewer.collectProfileImages((String) this.stateB.getValue(), null);
                    this.stateF.setValue(new Pair(photoUrls, 0));
                } else {
                    // Reached when there are neither stories nor a loadable URL.
                    Function0 callback = this.fallback;
                    if (callback != null) {
                        callback.invoke();
                    }
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
