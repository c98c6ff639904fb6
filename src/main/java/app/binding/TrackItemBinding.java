/*
 * Wraps icon, status and title views of a LinearLayout-rooted layout, using the same IdResources
 * ids as ItemHeaderBinding. Each view here comes from Ld.b_2.t rather than from ViewBindings.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import theme.IdResources;

/**
 * Binds the icon, status and title views of a layout.
 */
public final class TrackItemBinding
{
	public final ImageView icon;

	public final TextView status;

	public final TextView title;

	public TrackItemBinding( ImageView icon, TextView status, TextView title )
	{
		this.icon = icon;
		this.status = status;
		this.title = title;
	}

	/**
	 * Calls Ld.b_2.t with the id first and the root second for icon, status and title in turn. The
	 * first null result sets viewId, so a missing status makes the exception name the status id.
	 */
	public static TrackItemBinding bind( View rootView )
	{
		int viewId = IdResources.icon;

		ImageView icon =
				( ImageView ) Ld.b_2.t( IdResources.icon, rootView );
		if ( icon != null )
		{
			TextView status =
					( TextView ) Ld.b_2.t( IdResources.status, rootView );
			if ( status != null )
			{
				TextView title =
						( TextView ) Ld.b_2.t( IdResources.title, rootView );
				if ( title != null )
				{
					// The root must be a LinearLayout, or this cast throws ClassCastException.
					LinearLayout layout = ( LinearLayout ) rootView;
					return new TrackItemBinding( icon, status, title );
				}

				viewId = IdResources.title;
			}
			else
			{
				viewId = IdResources.status;
			}
		}
		else
		{
			viewId = IdResources.icon;
		}

		String viewName = rootView.getResources().getResourceName( viewId );
		throw new NullPointerException( "Missing required view with ID: ".concat( viewName ) );
	}
}
