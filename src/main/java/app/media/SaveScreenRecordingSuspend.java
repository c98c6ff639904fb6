/*
 * Copies a recording already sitting in the app's private Movies folder into the shared media
 * store as a time-stamped MP4, as the body of a Kotlin coroutine. create binds a fresh copy to a
 * new continuation, invoke chains create and invokeSuspend, and invokeSuspend does all the work in
 * one pass without suspending. On failure it does not throw but starts a separate coroutine on the
 * IO dispatcher, chosen by whether the failure was a SecurityException.
 */
package app.media;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.io.ByteStreamsKt;

import kotlin.io.CloseableKt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class SaveScreenRecordingSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    /**
     * The arity 2 passed up matches Function2: a scope and a continuation.
     */
    public SaveScreenRecordingSuspend(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveScreenRecordingSuspend(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope is cast but otherwise unused; the new instance starts with Unit as its resume
        // value.
        return ((SaveScreenRecordingSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any file work begins.
        ResultKt.throwOnFailure(obj);
        // The source name is fixed, so this copies whatever the most recent recording left at that
        // path.
        File file = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "screenRecord.mp4");
        try {
            // The timestamp keeps display names distinct per second, e.g. a save at 2:05:09 pm
            // gives a name ending _140509.mp4.
            String str = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", "screenRecord_" + str + ".mp4");
            contentValues.put("mime_type", "video/mp4");
            contentValues.put("relative_path", Environment.DIRECTORY_MOVIES);
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uriInsert = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            OutputStream outputStreamOpenOutputStream;
            // A null insert Uri or null stream skips the copy with no error and no follow-up
            // coroutine.
            if (uriInsert != null && (outputStreamOpenOutputStream = contentResolver.openOutputStream(uriInsert)) != null) {
                // Copy the recorded file into the media store entry, closing both streams.
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        ByteStreamsKt.copyTo(fileInputStream, outputStreamOpenOutputStream, 8192);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(fileInputStream, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(fileInputStream, null);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(outputStreamOpenOutputStream, th);
                    // Removes the half-written media entry so a failed copy leaves no broken video
                    // listed.
                    contentResolver.delete(uriInsert, null, null);
                    throw th;
                }
                CloseableKt.closeFinally(outputStreamOpenOutputStream, null);
            }
        } catch (SecurityException e2) {
            // Permission failures start one follow-up coroutine, any other failure another; both
            // run detached on IO, so this method still returns Unit.
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AiUnlockCoroutine(this.context, null));
        } catch (Throwable th2) {
            CoroutineDispatcher defaultDispatcher2 = Dispatchers.getDefault();
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ControllerActions(this.context, null));
        }
        return Unit.INSTANCE;
    }
}
