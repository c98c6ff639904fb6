package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperPreviewActivity;

import kotlin.coroutines.Continuation;

/**
 * Handles finish actions for wallpaper preview.
 */
public final class WallpaperPreviewFinishAction extends Ng.i_2 implements Vg.g_2
{
	public final WallpaperPreviewActivity activity;

	public WallpaperPreviewFinishAction( WallpaperPreviewActivity activity, Continuation continuation )
	{
		this.activity = activity;
		super( 2, continuation );
	}

	@Override
	public final Continuation create( Object param, Continuation continuation )
	{
		return new WallpaperPreviewFinishAction( this.activity, continuation );
	}

	@Override
	public final Object invoke( Object param, Object obj )
	{
		return ( ( WallpaperPreviewFinishAction ) create( ( gh.B_2 ) param, ( Continuation ) obj ) ).invokeSuspend( Gg.E_2.a );
	}

	@Override
	public final Object invokeSuspend( Object object )
	{
		Mg.a_2 coroutineSingletons = Mg.a_2.COROUTINE_SUSPENDED;
		Lh.b_2.R( object );
		// inProgress is cleared before finish, so nothing reading it afterwards sees a stale true.
		this.activity.inProgress = false;
		// The last argument 1 is Toast.LENGTH_LONG, and the text comes from a string resource id.
		Toast.makeText( this.activity, 2132017474, 1 ).show();
		this.activity.finish();
		return Gg.E_2.a;
	}
}
