/*
 * Holds the views of two different screen layouts in one type, with one constructor per layout.
 * Many fields are typed as View or ViewGroup because the two constructors pass different concrete
 * classes for the same field. Code reading such a field must cast to the class used by the
 * constructor that built the instance. Neither constructor checks its arguments for null.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ad.mediation.sdk.ui.AdNewMediumBannerView;
import com.live.wallpaper.theme.background.launcher.free.view.TestResReportView;
import com.monti.lib.pag.PagAnimationImageView;
import com.elbelix.plugin.views.RoundedCornerImageView;
import com.elbelix.widget.wallpaper.centercontroller.views.SeekBarControlView;

/**
 * Holds the views of two screen layouts that share one binding type.
 */
public final class MainScreenBinding
{
	public final ImageView thumbnail;

	public final ImageView iconImage;

	public final ImageView previewImage;

	public final ImageView backgroundImage;

	/**
	 * This is a RelativeLayout from the first constructor but an ImageView from the second, hence
	 * the View type.
	 */
	public final View bannerContainer;

	/**
	 * This is an AdNewMediumBannerView in the first layout and a plain ImageView in the second.
	 */
	public final View adBanner;

	/**
	 * This is the only field declared with a type from the com.elbelix packages, and both
	 * constructors take a RoundedCornerImageView for it.
	 */
	public final RoundedCornerImageView coverImage;

	/**
	 * This receives a Toolbar from the first constructor and a SeekBarControlView from the second,
	 * so only ViewGroup members are usable without a cast.
	 */
	public final ViewGroup controlBar;

	/**
	 * This is a Button in the first layout and an ImageView in the second; the same split holds
	 * for secondaryButton.
	 */
	public final View primaryButton;

	public final View secondaryButton;

	public final ImageView closeButton;

	public final ConstraintLayout rootLayout;

	public final ImageView menuButton;

	public final ConstraintLayout contentLayout;

	public final TextView titleText;

	public final TextView subtitleText;

	public final View animationView;

	public final ConstraintLayout footerLayout;

	/**
	 * This is a TextView in the first layout but a ConstraintLayout in the second, so a cast to
	 * either type is valid only for instances from the matching constructor.
	 */
	public final View headerView;

	public final View progressIndicator;

	public final View overlay;

	public final View videoView;

	public final View cardView;

	public final View reportView;

	/**
	 * This is a TextView in the first layout and a SeekBarControlView in the second.
	 */
	public final View auxiliaryView;

	/**
	 * Builds the instance for the first layout, taking rootLayout and contentLayout first. The
	 * parameter order differs from the field order, so arguments are matched to fields by name in
	 * the assignments below, not by position.
	 */
	public MainScreenBinding( ConstraintLayout rootLayout, ConstraintLayout contentLayout,
			RelativeLayout bannerContainer, AdNewMediumBannerView adBanner,
			ImageView thumbnail, Button primaryButton,
			Button secondaryButton, ImageButton closeButton,
			ImageButton menuButton, ImageView iconImage, PagAnimationImageView animationView,
			ProgressBar progressIndicator, TextView titleText, TextView subtitleText,
			ImageView previewImage, RoundedCornerImageView coverImage, ImageView backgroundImage,
			View overlay, VideoView videoView, CardView cardView,
			TestResReportView reportView, Toolbar controlBar, TextView auxiliaryView,
			TextView headerView, ConstraintLayout footerLayout )
	{
		this.rootLayout = rootLayout;
		this.contentLayout = contentLayout;
		this.bannerContainer = bannerContainer;
		this.adBanner = adBanner;
		this.thumbnail = thumbnail;
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.closeButton = closeButton;
		this.menuButton = menuButton;
		this.iconImage = iconImage;
		this.animationView = animationView;
		this.progressIndicator = progressIndicator;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.previewImage = previewImage;
		this.coverImage = coverImage;
		this.backgroundImage = backgroundImage;
		this.overlay = overlay;
		this.videoView = videoView;
		this.cardView = cardView;
		this.reportView = reportView;
		this.controlBar = controlBar;
		this.auxiliaryView = auxiliaryView;
		this.headerView = headerView;
		this.footerLayout = footerLayout;
	}

	/**
	 * Builds the instance for the second layout, with parameters in the same order as the field
	 * declarations. Several fields that are buttons, banners, cards or video views in the first
	 * layout are plain ImageViews here.
	 */
	public MainScreenBinding( ImageView thumbnail, ImageView iconImage, ImageView previewImage,
			ImageView backgroundImage, ImageView bannerContainer, ImageView adBanner,
			RoundedCornerImageView coverImage, SeekBarControlView controlBar, ImageView primaryButton,
			ImageView secondaryButton, ImageView closeButton, ConstraintLayout rootLayout,
			ImageView menuButton, ConstraintLayout contentLayout, TextView titleText,
			TextView subtitleText, ImageView animationView, ConstraintLayout footerLayout,
			ConstraintLayout headerView, ImageView progressIndicator, ImageView overlay,
			ImageView videoView, ImageView cardView, ImageView reportView,
			SeekBarControlView auxiliaryView )
	{
		this.thumbnail = thumbnail;
		this.iconImage = iconImage;
		this.previewImage = previewImage;
		this.backgroundImage = backgroundImage;
		this.bannerContainer = bannerContainer;
		this.adBanner = adBanner;
		this.coverImage = coverImage;
		this.controlBar = controlBar;
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.closeButton = closeButton;
		this.rootLayout = rootLayout;
		this.menuButton = menuButton;
		this.contentLayout = contentLayout;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.animationView = animationView;
		this.footerLayout = footerLayout;
		this.headerView = headerView;
		this.progressIndicator = progressIndicator;
		this.overlay = overlay;
		this.videoView = videoView;
		this.cardView = cardView;
		this.reportView = reportView;
		this.auxiliaryView = auxiliaryView;
	}
}
