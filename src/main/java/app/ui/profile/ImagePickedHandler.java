/*
 * Handles the Uri delivered by an image picker by starting a photo update. Every captured field
 * goes unchanged into a new PhotoUpdateCoroutine launched in the captured scope. That hands the
 * coroutine the screen's profile, name, description, tag, link and image URL states, the two
 * default strings, the request code and the launcher together. Nothing runs when the Uri is null
 * or loading is already true.
 */
package app.ui.profile;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class ImagePickedHandler implements kotlin.jvm.functions.Function1 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState loading;
    public final Context context;
    public final int requestCode;
    public final kotlin.jvm.functions.Function3 launcher;
    public final MutableState profileState;
    public final MutableState nameState;
    public final String defaultName;
    public final MutableState descriptionState;
    public final String defaultDescription;
    public final MutableState tagState;
    public final MutableState linkState;
    public final ApiClient repository;
    public final MutableState imageUrlState;

    public ImagePickedHandler(kotlinx.coroutines.CoroutineScope scope, MutableState loading, Context context, int requestCode, kotlin.jvm.functions.Function3 launcher, MutableState profileState, MutableState nameState, String defaultName, MutableState descriptionState, String defaultDescription, MutableState tagState, MutableState linkState, ApiClient repository, MutableState imageUrlState) {
        this.scope = scope;
        this.loading = loading;
        this.context = context;
        this.requestCode = requestCode;
        this.launcher = launcher;
        this.profileState = profileState;
        this.nameState = nameState;
        this.defaultName = defaultName;
        this.descriptionState = descriptionState;
        this.defaultDescription = defaultDescription;
        this.tagState = tagState;
        this.linkState = linkState;
        this.repository = repository;
        this.imageUrlState = imageUrlState;
    }

    @Override
    public final Object invoke(Object value) {
        Uri uri = (Uri) value;
        // loading is only read in this handler, never written; the coroutine receives the same
        // MutableState along with the other states.
        if (uri != null && !((Boolean) this.loading.getValue()).booleanValue()) {
            // An empty context and default start make the job inherit the scope's dispatcher and
            // begin as soon as that dispatcher schedules it. invoke returns Unit without waiting
            // for the upload.
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PhotoUpdateCoroutine(this.context, this.requestCode, uri, this.launcher, this.loading, this.profileState, this.nameState, this.defaultName, this.descriptionState, this.defaultDescription, this.tagState, this.linkState, this.repository, this.imageUrlState, null));
        }
        return kotlin.Unit.INSTANCE;
    }
}
