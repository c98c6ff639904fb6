package app.handlers;

import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity;

import kotlin.coroutines.Continuation;

/**
 * Handles resume actions for theme installation.
 */
public final class ThemeInstallResumeAction extends Ng.i_2 implements Vg.g_2
{
	public final ThemeInstallActivity activity;
	public final View view;

	public ThemeInstallResumeAction( ThemeInstallActivity activity, View view, Continuation continuation )
	{
		this.activity = activity;
		this.view = view;
		super( 2, continuation );
	}

	@Override
	public final Continuation create( Object param, Continuation continuation )
	{
		ThemeInstallActivity activity = this.activity;
		// A fresh instance is made for each continuation, keeping the same activity and view.
		return new ThemeInstallResumeAction( activity, this.view, continuation );
	}

	@Override
	public final Object invoke( Object param, Object obj )
	{
		// The first argument must be a gh.B_2 or the cast throws.
		return ( ( ThemeInstallResumeAction ) create( ( gh.B_2 ) param, ( Continuation ) obj ) ).invokeSuspend( Gg.E_2.a );
	}

	@Override
	public final Object invokeSuspend( Object object )
	{
		Mg.a_2 coroutineSingletons = Mg.a_2.COROUTINE_SUSPENDED;
		Lh.b_2.R( object );
		ThemeInstallActivity activity = this.activity;
		// These fields are updated before the refresh calls so that status, views and
		// shouldInstall see the reduced count and the unlocked flag.
		activity.remaining -= activity.consumedAmount();
		activity.installUnlocked = true;
		this.view.setEnabled( true );
		activity.refreshStatus();
		activity.refreshViews();
		if ( activity.shouldInstall() )
		{
			ThemeInstallActivity.startInstall( activity );
		}

		return Gg.E_2.a;
	}
}
