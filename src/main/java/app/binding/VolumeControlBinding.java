/*
 * Wraps a title TextView and a SeekBarControlView under a LinearLayout root, both found by
 * IdResources ids. bind returns a complete binding or throws, so volumeSeekBar is never null on an
 * instance that bind returns.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.widget.wallpaper.centercontroller.views.SeekBarControlView;

import theme.IdResources;

/**
 * Binds the title and volume slider of a layout.
 */
public final class VolumeControlBinding
{
	public final TextView titleText;

	public final SeekBarControlView volumeSeekBar;

	public VolumeControlBinding( TextView titleText, SeekBarControlView volumeSeekBar )
	{
		this.titleText = titleText;
		this.volumeSeekBar = volumeSeekBar;
	}

	/**
	 * The title is searched before the volume view. If only the volume view is missing, viewId
	 * becomes IdResources.volume and the message carries that id's resource name.
	 */
	public static VolumeControlBinding bind( View rootView )
	{
		int viewId = IdResources.title;

		TextView titleText =
				( TextView ) ViewBindings.findChildViewById( rootView, IdResources.title );
		if ( titleText != null )
		{
			SeekBarControlView volumeSeekBar =
					( SeekBarControlView ) ViewBindings.findChildViewById( rootView, IdResources.volume );
			if ( volumeSeekBar != null )
			{
				// Any root other than a LinearLayout throws ClassCastException at this cast.
				LinearLayout layout = ( LinearLayout ) rootView;
				return new VolumeControlBinding( titleText, volumeSeekBar );
			}

			viewId = IdResources.volume;
		}
		else
		{
			viewId = IdResources.title;
		}

		String viewName = rootView.getResources().getResourceName( viewId );
		throw new NullPointerException( "Missing required view with ID: ".concat( viewName ) );
	}
}
