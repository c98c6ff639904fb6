/*
 * A Kotlin suspend lambda that closes WallpaperPreviewActivity once it runs in a coroutine. It
 * clears the activity's inProgress flag, shows a toast from a string resource, then finishes the
 * activity. It never suspends, returning Unit from the first invokeSuspend call.
 */
package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperPreviewActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Handles finish actions for wallpaper preview.
 */
public final class WallpaperPreviewFinishAction extends SuspendLambda implements Function2<Object, Object, Object>
{
	public final WallpaperPreviewActivity activity;

	public WallpaperPreviewFinishAction( WallpaperPreviewActivity activity, Continuation continuation )
	{
		super( 2, continuation );
		this.activity = activity;
	}

	@Override
	public final Continuation create( Object param, Continuation continuation )
	{
		// Copies the lambda for a new continuation; param is not used.
		return new WallpaperPreviewFinishAction( this.activity, continuation );
	}

	@Override
	public final Object invoke( Object param, Object obj )
	{
		// The cast requires a CoroutineScope argument before the copy runs.
		return ( ( WallpaperPreviewFinishAction ) create( ( CoroutineScope ) param, ( Continuation ) obj ) ).invokeSuspend( Unit.INSTANCE );
	}

	@Override
	public final Object invokeSuspend( Object object )
	{
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed Result is rethrown here, so the flag change, toast and finish are all skipped.
		ResultKt.throwOnFailure( object );
		this.activity.inProgress = false;
		// The toast uses the activity as its Context and is shown before finish is called.
		Toast.makeText( this.activity, 2132017474, 1 ).show();
		this.activity.finish();
		return Unit.INSTANCE;
	}
}
