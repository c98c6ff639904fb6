/*
 * Builds the big-file deletion screen by inflating one layout and resolving each required child by
 * id into a BigFileDeleteBinding; if any id is missing it throws a NullPointerException that names
 * that id. Once the views are bound, onCreate ties the banner ad to the activity lifecycle, sets
 * up the back button, gets the screen's view model and observes the shared DeleteEvents.updates
 * stream. It then hides and wires the promo cards and gives the views and a CleanupRouter to a
 * BigFileDeletePresenter. onDestroy stops that presenter's jobs, animator and PAG animations.
 * refreshBannerAd either reloads the banner or switches it on or off from remote config.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewbinding.ViewBindings;

import com.ad.mediation.sdk.ui.AdNewMediumBannerView;
import com.live.wallpaper.theme.background.launcher.free.view.GradientTextView;
import com.monti.lib.pag.PagAnimationView;
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.coroutines.Job;

import org.libpag.PAGView;

import unnamed.CardClickListener;
import unnamed.ActivityFunction;
import unnamed.BackButtons;
import unnamed.BatteryCardBinding;
import unnamed.BigFileDeleteBinding;
import unnamed.BigFileDeletePresenter;
import unnamed.BigFileDeleteViewModel;
import unnamed.BigFileDeleteViews;
import unnamed.CleanupRouter;
import unnamed.CleanupViewFactory;
import unnamed.CompositeHolder;
import unnamed.CompressCardBinding;
import unnamed.DeleteEvents;
import app.handlers.ObserverAdapter;
import unnamed.PagPlaybackListener;
import unnamed.PromoCardAction;
import unnamed.PromoLayoutListener;
import remoteconfig.FirebaseRemoteConfigManager;
import unnamed.TextGradient;

public final class CleanupBigFileDeleteActivity extends BaseActivity {
  public static final int $stable = 0;

  /**
   * Assigned as the last step of a successful onCreate and set back to null in onDestroy, which
   * checks for null before using it.
   */
  public BigFileDeletePresenter presenter;

  /**
   * Null until every lookup in onCreate succeeds. Every read checks it again and throws
   * UninitializedPropertyAccessException naming "binding", so onDestroy and refreshBannerAd need
   * onCreate to have finished binding first.
   */
  public BigFileDeleteBinding binding;

  /**
   * Picks the branch in refreshBannerAd: true reloads the banner, false only sets whether it is
   * enabled.
   */
  public boolean adLoaded;

  public boolean destroyed;

  /**
   * Set to true in the constructor. It is returned by isEdgeToEdge and passed to
   * BackButtons.setUp.
   */
  public final boolean edgeToEdge;

  public CleanupBigFileDeleteActivity() {
    this.edgeToEdge = true;
  }

  @Override
  public final boolean isEdgeToEdge() {
    return this.edgeToEdge;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater layoutInflater = this.getLayoutInflater();
    TextGradient gradient = null;
    // Inflated with no parent and without attaching, because the root becomes the content view
    // once every child is found.
    View view = layoutInflater.inflate(R.layout.activity_cleanup_big_file_delete, null, false);
    // Holds the id being looked up. A failed lookup breaks out of the labelled block, and the
    // throw after the block reports this id.
    int missingId;
    // Each step sets missingId before it searches, so a break always reports the view that was
    // just missing.
    lookup:
    {
      missingId = R.id.ad_view;
      AdNewMediumBannerView adView = (AdNewMediumBannerView) ViewBindings.findChildViewById(view, R.id.ad_view);
      if (adView == null) {
        break lookup;
      }
      missingId = R.id.btn_back;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_back);
      if (btnBack == null) {
        break lookup;
      }
      missingId = R.id.btn_retry;
      TextView btnRetry = (TextView) ViewBindings.findChildViewById(view, R.id.btn_retry);
      if (btnRetry == null) {
        break lookup;
      }
      missingId = R.id.content_scroll;
      // content_scroll and, later, result_content_bottom and title are only checked for presence;
      // none of them is stored in the binding.
      if ((NestedScrollView) ViewBindings.findChildViewById(view, R.id.content_scroll) == null) {
        break lookup;
      }
      missingId = R.id.deleting_size;
      TextView deletingSize = (TextView) ViewBindings.findChildViewById(view, R.id.deleting_size);
      if (deletingSize == null) {
        break lookup;
      }
      missingId = R.id.deleting_text_pag;
      PagAnimationView deletingTextPag = (PagAnimationView) ViewBindings.findChildViewById(view, R.id.deleting_text_pag);
      if (deletingTextPag == null) {
        break lookup;
      }
      missingId = R.id.promo_cards;
      View promoCardsView = ViewBindings.findChildViewById(view, R.id.promo_cards);
      if (promoCardsView == null) {
        break lookup;
      }
      // Cards nested inside promo_cards are searched within that view and throw directly instead
      // of breaking, so the error message uses promoCardsView's resources and names the card's own
      // id.
      int cardId = R.id.cardBattery;
      View batteryCardView = ViewBindings.findChildViewById(promoCardsView, R.id.cardBattery);
      if (batteryCardView == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(promoCardsView.getResources().getResourceName(cardId)));
      }
      BatteryCardBinding batteryCard = BatteryCardBinding.bind(batteryCardView);
      View compressCardView = ViewBindings.findChildViewById(promoCardsView, R.id.cardCompress);
      if (compressCardView == null) {
        // cardId still holds cardBattery at this point, so it is changed only on this failure path
        // to make the message name cardCompress.
        cardId = R.id.cardCompress;
        throw new NullPointerException("Missing required view with ID: "
            .concat(promoCardsView.getResources().getResourceName(cardId)));
      }
      CompressCardBinding compressCard = CompressCardBinding.bind(compressCardView);
      CompositeHolder promoCards = new CompositeHolder((LinearLayout) promoCardsView, batteryCard, compressCard, 8);
      missingId = R.id.result_content_bottom;
      if ((Barrier) ViewBindings.findChildViewById(view, R.id.result_content_bottom) == null) {
        break lookup;
      }
      missingId = R.id.result_image;
      ImageView resultImage = (ImageView) ViewBindings.findChildViewById(view, R.id.result_image);
      if (resultImage == null) {
        break lookup;
      }
      missingId = R.id.result_message;
      TextView resultMessage = (TextView) ViewBindings.findChildViewById(view, R.id.result_message);
      if (resultMessage == null) {
        break lookup;
      }
      missingId = R.id.status_pag;
      PagAnimationView statusPag = (PagAnimationView) ViewBindings.findChildViewById(view, R.id.status_pag);
      if (statusPag == null) {
        break lookup;
      }
      missingId = R.id.title;
      if ((TextView) ViewBindings.findChildViewById(view, R.id.title) == null) {
        break lookup;
      }
      // The inflated root must itself be a ConstraintLayout, or this cast throws
      // ClassCastException.
      ConstraintLayout root = (ConstraintLayout) view;
      this.binding = new BigFileDeleteBinding(root, adView, btnBack, btnRetry, deletingSize, deletingTextPag,
          promoCards, resultImage, resultMessage, statusPag);
      this.setContentView(root);
      Lifecycle lifecycle = this.getLifecycle();
      BigFileDeleteBinding binding = this.binding;
      // binding was assigned just above, so this branch cannot fire here. The same guard repeats
      // before each later read.
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      // Registering the banner view as an observer lets it follow the activity's lifecycle events
      // with no manual forwarding.
      lifecycle.addObserver((AdNewMediumBannerView) binding.adView);
      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      BackButtons.setUp((ImageView) binding.btnBack, this, this.edgeToEdge);

      // Obtain the screen's view model through the default provider key.
      ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
      ViewModelStore viewModelStore = this.getViewModelStore();
      CreationExtras creationExtras = this.getDefaultViewModelCreationExtras();
      ViewModelProvider provider = new ViewModelProvider(viewModelStore, factory, creationExtras);
      // getQualifiedName returns null for local and anonymous classes, and those are rejected. The
      // key uses the same DefaultKey prefix as ViewModelProvider.get(Class), so both calls resolve
      // the same stored instance.
      KClass modelClass = Reflection.getOrCreateKotlinClass(BigFileDeleteViewModel.class);
      String qualifiedName = modelClass.getQualifiedName();
      if (qualifiedName == null) {
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
      }
      BigFileDeleteViewModel viewModel = (BigFileDeleteViewModel) provider.get(
          "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), JvmClassMappingKt.getJavaClass(modelClass));
      // Observed with the activity as owner, so LiveData delivers updates only while the activity
      // is at least started and drops the observer when it is destroyed.
      LiveData updates = DeleteEvents.updates;
      ActivityFunction onUpdate = new ActivityFunction(this, 13);
      updates.observe(this, new ObserverAdapter(3, onUpdate));

      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      ((LinearLayout) ((CompositeHolder) binding.promoCards).root).setVisibility(8);
      // The promo card container starts as GONE.
      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      CompositeHolder cards = (CompositeHolder) binding.promoCards;
      // The compress card's action button and the battery card's action button each get their own
      // PromoCardAction, picked by the int passed with the activity.
      PromoCardAction compressAction = new PromoCardAction(this, 0);
      PromoCardAction batteryAction = new PromoCardAction(this, 1);
      CompressCardBinding compressRow = (CompressCardBinding) cards.compressCard;
      BatteryCardBinding batteryRow = (BatteryCardBinding) cards.batteryCard;
      ((TextView) compressRow.actionButton).setOnClickListener(new CardClickListener(0, compressAction));
      ((TextView) batteryRow.actionButton).setOnClickListener(new CardClickListener(1, batteryAction));
      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      ((LinearLayout) ((CompositeHolder) binding.promoCards).root)
          .addOnLayoutChangeListener(new PromoLayoutListener(this, 1));
      // The router is built here and used only by the presenter created below.
      CleanupRouter router = new CleanupRouter(this);
      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      View rootView = (ConstraintLayout) binding.root;
      TextView sizeText = (TextView) binding.deletingSize;
      // A gradient is created only when the size text is a GradientTextView. Otherwise null is
      // passed to BigFileDeleteViews.
      if (sizeText instanceof GradientTextView) {
        Context context = rootView.getContext();
        gradient = CleanupViewFactory.createGradient(context);
      }
      BigFileDeleteViews views = new BigFileDeleteViews(rootView, (ImageView) binding.btnBack,
          (PagAnimationView) binding.statusPag, (PagAnimationView) binding.deletingTextPag, sizeText,
          (ImageView) binding.resultImage, (TextView) binding.resultMessage, (TextView) binding.btnRetry,
          (LinearLayout) ((CompositeHolder) binding.promoCards).root, gradient);
      // The presenter is built last, after the content view is set and the listeners are attached,
      // so that it gets the fully wired views.
      this.presenter = new BigFileDeletePresenter(this, views, router);
      return;
    }

    // Reached only through a break. getResourceName turns the missing id into its resource name
    // for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  @Override
  public final void onDestroy() {
    // This needs onCreate to have bound the views. If onCreate threw first, reading binding here
    // throws too.
    BigFileDeleteBinding binding = this.binding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    ((PagAnimationView) ((CompressCardBinding) ((CompositeHolder) binding.promoCards).compressCard).animationView)
        .setVisibility(8);
    // Teardown runs only when a presenter was created. Otherwise only the field is cleared and
    // super is called.
    BigFileDeletePresenter presenter = this.presenter;
    if (presenter != null) {
      BigFileDeleteViews views = presenter.views;
      View statusAnimation = views.statusAnimation;
      // The generation counter is advanced before the jobs are cancelled.
      presenter.generation++;
      Job loadJob = presenter.loadJob;
      if (loadJob != null) {
        loadJob.cancel(null);
      }
      Job deleteJob = presenter.deleteJob;
      if (deleteJob != null) {
        deleteJob.cancel(null);
      }
      presenter.deleteJob = null;
      ValueAnimator progressAnimator = presenter.progressAnimator;
      if (progressAnimator != null) {
        progressAnimator.cancel();
      }
      presenter.progressAnimator = null;
      // The listener is removed only when the status animation view is a PagAnimationView; the
      // instanceof test is also false for null, so a missing view is skipped.
      PagPlaybackListener pagListener = presenter.pagListener;
      if (pagListener != null) {
        PAGView listenedView;
        if (statusAnimation instanceof PagAnimationView) {
          listenedView = (PagAnimationView) statusAnimation;
        } else {
          listenedView = null;
        }
        if (listenedView != null) {
          listenedView.removeListener(pagListener);
        }
      }
      presenter.pagListener = null;
      PAGView statusPagView;
      // The same type check guards stopping the status animation and, below, the text animation; a
      // view of any other type is left alone.
      if (statusAnimation instanceof PagAnimationView) {
        statusPagView = (PagAnimationView) statusAnimation;
      } else {
        statusPagView = null;
      }
      if (statusPagView != null) {
        statusPagView.stop();
      }
      View textAnimation = views.textAnimation;
      PAGView textPagView;
      if (textAnimation instanceof PagAnimationView) {
        textPagView = (PagAnimationView) textAnimation;
      } else {
        textPagView = null;
      }
      if (textPagView != null) {
        textPagView.stop();
      }
    }

    // Cleared even when it was already null, before the base class runs its own destroy logic.
    this.presenter = null;
    super.onDestroy();
  }

  /**
   * Both branches read binding, so this must not be called before onCreate has bound the views.
   */
  public final void refreshBannerAd() {
    boolean adLoaded = this.adLoaded;
    BigFileDeleteBinding binding = this.binding;
    if (adLoaded) {
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      ((AdNewMediumBannerView) binding.adView).loadAd();
      return;
    }
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
    AdNewMediumBannerView adView = (AdNewMediumBannerView) binding.adView;
    // The enabled flag comes from the remote-config page config, fetched with argument false, and
    // its clean-done-page setting.
    adView.setAdEnabled(FirebaseRemoteConfigManager.Companion.getInstance().getPageConfig(false).getCleanDonePageEnabled());
  }
}
