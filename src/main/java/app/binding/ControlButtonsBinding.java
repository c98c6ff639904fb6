/*
 * Wraps three ImageView children of a layout whose root must be a ConstraintLayout. The static
 * bind method looks them up by raw numeric ids and either returns a binding with all three fields
 * non-null or throws, while the constructor stores whatever it is given.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

/**
 * Binds three image buttons of a layout.
 */
public final class ControlButtonsBinding
{
	public final ImageView firstButton;

	public final ImageView secondButton;

	public final ImageView thirdButton;

	public ControlButtonsBinding( ImageView firstButton, ImageView secondButton, ImageView thirdButton )
	{
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
	}

	/**
	 * Searches the ids in order and stops at the first null. If the second lookup fails, the third
	 * is never tried, and viewId holds the second id, which getResourceName turns into a resource
	 * name for the message.
	 */
	public static ControlButtonsBinding bind( View rootView )
	{
		int viewId = 2131427767;

		ImageView firstButton =
				( ImageView ) ViewBindings.findChildViewById( rootView, 2131427767 );
		if ( firstButton != null )
		{
			ImageView secondButton =
					( ImageView ) ViewBindings.findChildViewById( rootView, 2131428271 );
			if ( secondButton != null )
			{
				ImageView thirdButton =
						( ImageView ) ViewBindings.findChildViewById( rootView, 2131429708 );
				if ( thirdButton != null )
				{
					// This cast throws ClassCastException when the root is not a ConstraintLayout,
					// even after all three children were found.
					ConstraintLayout constraintLayout = ( ConstraintLayout ) rootView;
					return new ControlButtonsBinding( firstButton, secondButton, thirdButton );
				}

				viewId = 2131429708;
			}
			else
			{
				viewId = 2131428271;
			}
		}
		else
		{
			viewId = 2131427767;
		}

		String viewName = rootView.getResources().getResourceName( viewId );
		throw new NullPointerException( "Missing required view with ID: ".concat( viewName ) );
	}
}
