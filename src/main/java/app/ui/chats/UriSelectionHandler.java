/*
 * A one-argument callback with two behaviours, fixed by which constructor built it. Kind 0
 * receives an Integer id and toggles it in the set held by the first state. It then removes the
 * matching story layer, copies StoryStateHolder.entries into the second state and reruns
 * ChatsScreenKt.launchSearch with the captured search inputs. Kind 1 receives a Uri and, when it
 * is not null, launches a PhotoUploadCoroutine in the captured scope. The five Object fields hold
 * different types per kind, so each branch of invoke must cast them back in the order its
 * constructor stored them.
 */
package app.ui.chats;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.core.UnitValue;
import app.ui.profile.PhotoUploadCoroutine;
import app.ui.stories.StoryStateHolder;
import collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;
import java.util.Set;

/** kotlin.jvm.functions.Function1 closures selected by kind. The generic value fields hold
 *  different captured values depending on kind. */
public final class UriSelectionHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    /**
     * Kind 0 keeps the state of the toggled id set here; kind 1 keeps the hasVideo state it was
     * given.
     */
    public final MutableState hasVideo;
    public final MutableState pageLoading;
    public final CoroutineScope scope;
    /**
     * For kind 1 these hold the context, the action, hasImage, galleryImage and lastState. For
     * kind 0 they hold the slugsWithTh list, the slugsWithoutTh list, the knownByTid set, photoCap
     * and fullCap.
     */
    public final Object firstValue, secondValue, thirdValue, fourthValue, fifthValue;
    public final int index;
    public final ApiClient api;

    /** Constructor for kind 1: a picked Uri starts a photo upload. */
    public UriSelectionHandler(
            CoroutineScope scope, Context context, int index,
            kotlin.jvm.functions.Function0 visionSearchAction,
            MutableState hasVideo, MutableState pageLoading,
            MutableState hasImage, MutableState galleryImage,
            ApiClient api, MutableState lastState) {
        this.kind = 1;
        this.scope = scope;
        this.firstValue = context;
        this.index = index;
        this.secondValue = visionSearchAction;
        this.hasVideo = hasVideo;
        this.pageLoading = pageLoading;
        this.thirdValue = hasImage;
        this.fourthValue = galleryImage;
        this.api = api;
        this.fifthValue = lastState;
    }

    /** Constructor for kind 0: a picked id is toggled and the search is rerun. */
    public UriSelectionHandler(
            int index, CoroutineScope scope,
            MutableState firstState, MutableState secondState,
            String photoCap, String fullCap,
            List slugsWithTh, List slugsWithoutTh,
            Set knownByTid, ApiClient api) {
        this.kind = 0;
        MutableState holy = firstState;
        this.hasVideo = holy;
        this.pageLoading = secondState;
        this.scope = scope;
        this.firstValue = slugsWithTh;
        this.secondValue = slugsWithoutTh;
        this.thirdValue = knownByTid;
        this.index = index;
        this.fourthValue = photoCap;
        this.fifthValue = fullCap;
        this.api = api;
    }

    @Override public Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                MutableState firstState = this.hasVideo;
                MutableState secondState = this.pageLoading;
                CoroutineScope scope = this.scope;
                List slugsWithTh = (List) this.firstValue;
                List slugsWithoutTh = (List) this.secondValue;
                Set knownByTid = (Set) this.thirdValue;
                int index = this.index;
                String color = (String) this.fourthValue;
                String typeParam = (String) this.fifthValue;
                ApiClient api = this.api;
                // An argument that is not an Integer throws ClassCastException here. A null one
                // throws NullPointerException when it is unboxed on the next line.
                Integer tid = (Integer) arg;
                int tidI = tid;
                // The new set is stored before launchSearch runs, so the search receives the
                // updated state.
                firstState.setValue(SetsKt.toggle((Set) firstState.getValue(), tid));
                StoryStateHolder.removeLayer(tidI);
                // Read after removeLayer has run, then written into the second state before the
                // search.
                secondState.setValue(StoryStateHolder.entries);
                // photoCap and fullCap go in as color and typeParam, in that order.
                ChatsScreenKt.launchSearch(index, scope, firstState, secondState, color, typeParam,
                        slugsWithTh, slugsWithoutTh, knownByTid, api);
                return UnitValue.INSTANCE;
            }
            default: {
                Uri u = (Uri) arg;
                // A null Uri launches nothing, and invoke still returns Unit.
                if (u != null) {
                    PhotoUploadCoroutine body = new PhotoUploadCoroutine(
                            (Context) this.firstValue, u,
                            this.index,
                            (kotlin.jvm.functions.Function0) this.secondValue,
                            this.hasVideo, this.pageLoading,
                            (MutableState) this.thirdValue, (MutableState) this.fourthValue,
                            this.api, (MutableState) this.fifthValue,
                            null);
                    // Returns right after scheduling. The upload then runs in the captured scope,
                    // with default start and no extra context.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, body);
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
