/*
 * Wraps the next, play/pause and previous ImageViews of a ConstraintLayout-rooted layout, using
 * ids from IdResources. bind returns a binding only when all three are found and the root has the
 * expected type; otherwise it throws.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import theme.IdResources;

/**
 * Binds the next, play/pause and previous buttons of a layout.
 */
public final class PlayerControlsBinding
{
	public final ImageView nextButton;

	public final ImageView playPauseButton;

	public final ImageView previousButton;

	public PlayerControlsBinding( ImageView nextButton, ImageView playPauseButton, ImageView previousButton )
	{
		this.nextButton = nextButton;
		this.playPauseButton = playPauseButton;
		this.previousButton = previousButton;
	}

	/**
	 * Checks next, then play_pause, then previous, and reports only the first one absent. With
	 * next present and play_pause missing, viewId becomes IdResources.play_pause and previous is
	 * never searched.
	 */
	public static PlayerControlsBinding bind( View rootView )
	{
		int viewId = IdResources.next;

		ImageView nextButton =
				( ImageView ) ViewBindings.findChildViewById( rootView, IdResources.next );
		if ( nextButton != null )
		{
			ImageView playPauseButton =
					( ImageView ) ViewBindings.findChildViewById( rootView, IdResources.play_pause );
			if ( playPauseButton != null )
			{
				ImageView previousButton =
						( ImageView ) ViewBindings.findChildViewById( rootView, IdResources.previous );
				if ( previousButton != null )
				{
					// Any root other than a ConstraintLayout makes this cast throw
					// ClassCastException.
					ConstraintLayout constraintLayout = ( ConstraintLayout ) rootView;
					return new PlayerControlsBinding( nextButton, playPauseButton, previousButton );
				}

				viewId = IdResources.previous;
			}
			else
			{
				viewId = IdResources.play_pause;
			}
		}
		else
		{
			viewId = IdResources.next;
		}

		// getResourceName turns the numeric id into its resource name for the message, and the
		// NullPointerException then propagates to the caller of bind.
		String viewName = rootView.getResources().getResourceName( viewId );
		throw new NullPointerException( "Missing required view with ID: ".concat( viewName ) );
	}
}
