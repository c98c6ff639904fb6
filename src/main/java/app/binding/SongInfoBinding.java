/*
 * Wraps singer and song TextViews and offers two factories for two layouts. bind expects a
 * LinearLayout root and IdResources ids, while bindConstraintLayout expects a ConstraintLayout
 * root and raw numeric ids. Both return a binding only when both views exist; otherwise they
 * throw, naming the first missing id.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import theme.IdResources;

/**
 * Binds the singer and song views of a layout.
 */
public final class SongInfoBinding
{
	public final TextView singer;

	public final TextView song;

	public SongInfoBinding( TextView singer, TextView song )
	{
		this.singer = singer;
		this.song = song;
	}

	/**
	 * Looks up singer before song. If singer is absent, song is never searched and the message
	 * names the singer id.
	 */
	public static SongInfoBinding bind( View rootView )
	{
		int viewId = IdResources.singer;

		TextView singer =
				( TextView ) ViewBindings.findChildViewById( rootView, IdResources.singer );
		if ( singer != null )
		{
			TextView song =
					( TextView ) ViewBindings.findChildViewById( rootView, IdResources.song );
			if ( song != null )
			{
				// This cast fixes the root type for this factory: calling bind on a
				// ConstraintLayout-rooted layout fails here with ClassCastException even when both
				// views were found.
				LinearLayout layout = ( LinearLayout ) rootView;
				return new SongInfoBinding( singer, song );
			}

			viewId = IdResources.song;
		}
		else
		{
			viewId = IdResources.singer;
		}

		String viewName = rootView.getResources().getResourceName( viewId );
		throw new NullPointerException( "Missing required view with ID: ".concat( viewName ) );
	}

	/**
	 * Runs the same two-step search as bind, but with numeric ids and a ConstraintLayout root, so
	 * the two factories are not interchangeable for one layout.
	 */
	public static SongInfoBinding bindConstraintLayout( View rootView )
	{
		int viewId = 2131427833;

		TextView singer =
				( TextView ) ViewBindings.findChildViewById( rootView, 2131427833 );
		if ( singer != null )
		{
			TextView song =
					( TextView ) ViewBindings.findChildViewById( rootView, 2131429328 );
			if ( song != null )
			{
				ConstraintLayout constraintLayout = ( ConstraintLayout ) rootView;
				return new SongInfoBinding( singer, song );
			}

			viewId = 2131429328;
		}
		else
		{
			viewId = 2131427833;
		}

		String viewName = rootView.getResources().getResourceName( viewId );
		throw new NullPointerException( "Missing required view with ID: ".concat( viewName ) );
	}
}
