/*
 * A Kotlin suspend lambda that applies a finished unlock to ThemeInstallActivity. It subtracts
 * consumedAmount from remaining, marks the install unlocked, re-enables the given view, refreshes
 * status and views, then starts the install when shouldInstall returns true. There is no
 * suspension point, so it completes in a single invokeSuspend call.
 */
package app.handlers;

import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Handles resume actions for theme installation.
 */
public final class ThemeInstallResumeAction extends SuspendLambda implements Function2<Object, Object, Object>
{
	public final ThemeInstallActivity activity;
	public final View view;

	public ThemeInstallResumeAction( ThemeInstallActivity activity, View view, Continuation continuation )
	{
		super( 2, continuation );
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Makes a fresh copy tied to the new continuation, carrying the same activity and view; the
	 * param argument is ignored.
	 */
	@Override
	public final Continuation create( Object param, Continuation continuation )
	{
		ThemeInstallActivity activity = this.activity;
		return new ThemeInstallResumeAction( activity, this.view, continuation );
	}

	@Override
	public final Object invoke( Object param, Object obj )
	{
		// Casts param to CoroutineScope, which throws ClassCastException for any other argument,
		// then runs the fresh copy at once.
		return ( ( ThemeInstallResumeAction ) create( ( CoroutineScope ) param, ( Continuation ) obj ) ).invokeSuspend( Unit.INSTANCE );
	}

	@Override
	public final Object invokeSuspend( Object object )
	{
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// Rethrows when the resumed value is a failed Result, so none of the state below changes
		// after a failure.
		ResultKt.throwOnFailure( object );
		ThemeInstallActivity activity = this.activity;
		// For example, remaining 10 and consumedAmount 3 leave 7; refreshStatus and refreshViews
		// run only after this and the unlock flag are updated.
		activity.remaining -= activity.consumedAmount();
		activity.installUnlocked = true;
		this.view.setEnabled( true );
		activity.refreshStatus();
		activity.refreshViews();
		if ( activity.shouldInstall() )
		{
			ThemeInstallActivity.startInstall( activity );
		}

		return Unit.INSTANCE;
	}
}
