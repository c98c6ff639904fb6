/*
 * Saves a bitmap as a PNG in the shared media store from a coroutine body. It first writes the
 * bitmap to a fixed file in the app's private Pictures folder, then copies that file into a new
 * time-stamped media entry. create and invoke rebind the context and bitmap to a new continuation
 * before invokeSuspend runs once without suspending. Media-store failures start a detached IO
 * coroutine chosen by exception type, while errors writing the temporary file escape through
 * sneakyThrow.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class SaveScreenshotSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;
    public final Bitmap bitmap;

    /**
     * The bitmap is recycled once a save gets past the temporary file, so callers must not draw it
     * afterwards.
     */
    public SaveScreenshotSuspend(Context context, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveScreenshotSuspend(this.context, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveScreenshotSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The outer try lets checked exceptions such as IOException from the temporary file leave
        // a method whose signature declares none.
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            File file = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot.png");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            // Closed before copying so every compressed byte is on disk when the file is read back
            // below.
            fileOutputStream.close();
            try {
                String str = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", "screenshot_" + str + ".png");
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path", Environment.DIRECTORY_PICTURES);
                ContentResolver contentResolver = this.context.getContentResolver();
                Uri uriInsert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                OutputStream outputStreamOpenOutputStream;
                // With no Uri or stream the copy is skipped quietly, though the bitmap is still
                // recycled below.
                if (uriInsert != null && (outputStreamOpenOutputStream = contentResolver.openOutputStream(uriInsert)) != null) {
                    // Copy the temporary file into the media store entry, closing both streams.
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
                        // Deletes the partly written entry so a failed copy leaves no empty image
                        // in the gallery.
                        contentResolver.delete(uriInsert, null, null);
                        throw th;
                    }
                    CloseableKt.closeFinally(outputStreamOpenOutputStream, null);
                }
            } catch (SecurityException e2) {
                // SecurityException and other failures each launch their own detached coroutine on
                // IO; neither is rethrown, so the bitmap still gets recycled.
                CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AiLockDialogListener(this.context, null));
            } catch (Throwable th2) {
                CoroutineDispatcher defaultDispatcher2 = Dispatchers.getDefault();
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdMobListener(this.context, null));
            }
            // Reached after success or a handled media-store failure, and not when the temporary
            // file step threw.
            this.bitmap.recycle();
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Throws the given exception unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to an erased type checks nothing, so the exception propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
