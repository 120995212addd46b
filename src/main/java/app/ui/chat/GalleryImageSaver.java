/*
 * Reads the bytes for path through PhotoViewer.loadImageBytes and inserts a MediaStore Images row
 * named from the current time, with a MIME type guessed from the file extension. It writes the
 * bytes into that row and, on API 29 and above, clears the pending mark afterwards. pendingUri
 * tracks a row that exists but is not finished; it is reset only after a full write, so any error
 * after the insert leaves it set and triggers the delete at the end. create copies context and
 * path into a fresh instance, and invoke runs the body at once.
 */
package app.ui.chat;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

import java.io.OutputStream;

/**
 * Сохраняет изображение в общую «Фото» (Pictures/Twin) через MediaStore.
 * Возвращает true при успехе.
 */
public final class GalleryImageSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only through create; invokeSuspend reads it as the kotlinx.coroutines.CoroutineScope receiver.
     */
    public Object scope;
    public final Context context;
    /**
     * path is both the source handed to PhotoViewer.loadImageBytes and the text whose suffix picks
     * the MIME type.
     */
    public final String path;

    /**
     * Arity 2 matches kotlin.jvm.functions.Function2: the scope receiver plus the completion continuation.
     */
    public GalleryImageSaver(Context context, String path, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.path = path;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        GalleryImageSaver galleryImageSaver = new GalleryImageSaver(this.context, this.path, continuation);
        galleryImageSaver.scope = receiver;
        return galleryImageSaver;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object receiver, Object completion) {
        return ((GalleryImageSaver) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        OutputStream openOutputStream;
        Object saveResult;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        String path = this.path;
        Uri pendingUri = null;
        try {
            // A null result skips the MediaStore work entirely, and the method returns false
            // without inserting a row.
            byte[] imageBytes = PhotoViewer.loadImageBytes(context, path);
            boolean saved = false;
            if (imageBytes != null) {
                String mimeType = "image/jpeg";
                // The suffix test ignores case, so "a.PNG" maps to image/png. Anything not ending
                // in .png or .webp, including .gif, falls back to image/jpeg.
                if (StringsKt.endsWith(path, ".png", true)) {
                    mimeType = "image/png";
                } else if (StringsKt.endsWith(path, ".webp", true)) {
                    mimeType = "image/webp";
                }
                // The extension is derived back from the MIME type, so the stored name always
                // agrees with it: a path ending in .WebP gives "webp", and an unmatched path gives
                // "jpg".
                String extension = mimeType.equals("image/png") ? "png" : mimeType.equals("image/webp") ? "webp" : "jpg";
                // Names take the form Twin_<milliseconds>.<extension>, for example
                // Twin_<millis>.png for a PNG source.
                String displayName = "Twin_" + System.currentTimeMillis() + "." + extension;
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", displayName);
                contentValues.put("mime_type", mimeType);
                // The relative_path and is_pending columns are set only from API 29 on. Below
                // that, the row is inserted with just name and MIME type and has no pending phase.
                if (Build.VERSION.SDK_INT >= 29) {
                    contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/Twin");
                    contentValues.put("is_pending", new Integer(1));
                }
                ContentResolver contentResolver = context.getContentResolver();
                Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                pendingUri = insert;
                // If insert returns null or no stream can be opened, saved stays false and the
                // method returns false. When a row was created, it stays in pendingUri and is
                // deleted below.
                if (insert != null && (openOutputStream = contentResolver.openOutputStream(insert)) != null) {
                    try {
                        openOutputStream.write(imageBytes);
                    } catch (Throwable writeError) {
                        // Close the stream with the pending error, then propagate it
                        CloseableKt.closeFinally(openOutputStream, writeError);
                        throw writeError;
                    }
                    // closeFinally with null closes the stream normally. The bytes must be fully
                    // written and the stream closed before the pending mark is cleared.
                    CloseableKt.closeFinally(openOutputStream, null);
                    // clear() first drops the name and MIME values, so the update touches only
                    // is_pending, setting it back to 0 to finish the item.
                    if (Build.VERSION.SDK_INT >= 29) {
                        contentValues.clear();
                        contentValues.put("is_pending", new Integer(0));
                        contentResolver.update(insert, contentValues, null, null);
                    }
                    saved = true;
                    // Clearing pendingUri here is what keeps the cleanup below from deleting a
                    // successfully saved image.
                    pendingUri = null;
                }
            }
            saveResult = Boolean.valueOf(saved);
        } catch (Throwable th) {
            saveResult = ResultKt.createFailure(th);
        }
        // A row that was inserted but never completed is removed so no empty entry remains.
        if (pendingUri != null) {
            try {
                context.getContentResolver().delete(pendingUri, null, null);
            } catch (Throwable ignored) {
            }
        }
        // Any Throwable in the block is mapped to a kotlin.Result.Failure and reported as false. Callers
        // therefore only ever get a Boolean.
        return saveResult instanceof Result.Failure ? Boolean.FALSE : saveResult;
    }
}
