/*
 * Holds five views of a controller layout: two ImageViews, an AnimationImageView, a
 * ConstraintLayout container and a TextView label. Both constructors set the same five fields and
 * differ only in parameter order, so a caller picks one by whether the animated image comes first.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbelix.widget.wallpaper.centercontroller.views.AnimationImageView;

/**
 * Holds the views of a controller layout with an animated image.
 */
public final class PlayerControllerBinding
{
	public final ImageView firstImage;

	public final ImageView secondImage;

	public final AnimationImageView animationImage;

	public final ConstraintLayout container;

	public final TextView label;

	public PlayerControllerBinding( ImageView firstImage, ImageView secondImage,
			AnimationImageView animationImage, ConstraintLayout container, TextView label )
	{
		this.firstImage = firstImage;
		this.secondImage = secondImage;
		this.animationImage = animationImage;
		this.container = container;
		this.label = label;
	}

	/**
	 * Gives the same result as the other constructor; only the position of animationImage in the
	 * argument list changes.
	 */
	public PlayerControllerBinding( AnimationImageView animationImage, ImageView firstImage,
			ImageView secondImage, ConstraintLayout container, TextView label )
	{
		this.animationImage = animationImage;
		this.firstImage = firstImage;
		this.secondImage = secondImage;
		this.container = container;
		this.label = label;
	}
}
