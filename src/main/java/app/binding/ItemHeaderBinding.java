/*
 * Wraps an icon ImageView and two TextViews, status and title, found under a LinearLayout root by
 * ids from IdResources. bind fills the fields in one call or throws, so a returned binding never
 * holds a null view.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import theme.IdResources;

/**
 * Binds the icon, status and title views of a layout.
 */
public final class ItemHeaderBinding
{
	public final ImageView icon;

	public final TextView status;

	public final TextView title;

	public ItemHeaderBinding( ImageView icon, TextView status, TextView title )
	{
		this.icon = icon;
		this.status = status;
		this.title = title;
	}

	/**
	 * Lookups run icon, status, title, and the first one that comes back null decides viewId. For
	 * example, a layout lacking only the title throws with the title id's resource name.
	 */
	public static ItemHeaderBinding bind( View rootView )
	{
		int viewId = IdResources.icon;

		ImageView icon =
				( ImageView ) ViewBindings.findChildViewById( rootView, IdResources.icon );
		if ( icon != null )
		{
			TextView status =
					( TextView ) ViewBindings.findChildViewById( rootView, IdResources.status );
			if ( status != null )
			{
				TextView title =
						( TextView ) ViewBindings.findChildViewById( rootView, IdResources.title );
				if ( title != null )
				{
					// The root itself must be a LinearLayout; any other root type throws
					// ClassCastException here after all three children were found.
					LinearLayout layout = ( LinearLayout ) rootView;
					return new ItemHeaderBinding( icon, status, title );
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
