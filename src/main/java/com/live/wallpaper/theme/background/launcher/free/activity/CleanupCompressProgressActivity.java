/*
 * Builds the compression progress screen by binding seven required views, throwing a
 * NullPointerException that names any id it cannot find. In edge-to-edge mode it pushes the title
 * down by the larger of 24dp and the system status bar height. It then passes the bound views and
 * an optional text gradient to a CompressProgressPresenter. onDestroy only cancels that
 * presenter's progress animator.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.live.wallpaper.theme.background.launcher.free.view.GradientTextView;
import com.monti.lib.pag.PagAnimationView;
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R;

import kotlin.jvm.internal.Intrinsics;

import unnamed.CleanupRouter;
import unnamed.CleanupViewFactory;
import unnamed.CompressProgressBinding;
import unnamed.CompressProgressPresenter;
import unnamed.CompressProgressViews;
import unnamed.TextGradient;

public final class CleanupCompressProgressActivity extends BaseActivity {
  public static final int $stable = 0;

  /**
   * Created at the end of onCreate and set to null in onDestroy, which skips teardown when it is
   * null.
   */
  public CompressProgressPresenter presenter;

  public CompressProgressBinding binding;

  public final boolean edgeToEdge;

  public CleanupCompressProgressActivity() {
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
    // Stays 0 when the system has no status bar height resource, so the 24dp minimum wins.
    int statusBarHeight = 0;
    View view = layoutInflater.inflate(R.layout.activity_cleanup_compress_progress, null, false);
    // Holds the id being looked up, so the throw after the labelled block names the missing view.
    int missingId;
    lookup:
    {
      missingId = R.id.compress_count;
      TextView compressCount = (TextView) ViewBindings.findChildViewById(view, R.id.compress_count);
      if (compressCount == null) {
        break lookup;
      }
      missingId = R.id.compress_keep_open_hint;
      TextView keepOpenHint = (TextView) ViewBindings.findChildViewById(view, R.id.compress_keep_open_hint);
      if (keepOpenHint == null) {
        break lookup;
      }
      missingId = R.id.compress_saved_size;
      TextView savedSize = (TextView) ViewBindings.findChildViewById(view, R.id.compress_saved_size);
      if (savedSize == null) {
        break lookup;
      }
      missingId = R.id.compress_text_pag;
      PagAnimationView textPag = (PagAnimationView) ViewBindings.findChildViewById(view, R.id.compress_text_pag);
      if (textPag == null) {
        break lookup;
      }
      missingId = R.id.content_scroll;
      // content_scroll is only checked for presence and is not kept in the binding.
      if ((NestedScrollView) ViewBindings.findChildViewById(view, R.id.content_scroll) == null) {
        break lookup;
      }
      missingId = R.id.status_pag;
      PagAnimationView statusPag = (PagAnimationView) ViewBindings.findChildViewById(view, R.id.status_pag);
      if (statusPag == null) {
        break lookup;
      }
      missingId = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
      if (title == null) {
        break lookup;
      }
      // The inflated root must be a ConstraintLayout, or this cast throws.
      ConstraintLayout root = (ConstraintLayout) view;
      this.binding = new CompressProgressBinding(root, compressCount, keepOpenHint, savedSize, textPag,
          statusPag, title);
      this.setContentView(root);
      if (this.edgeToEdge) {
        // Push the title below the status bar, at least 24dp.
        int topInset = (int) TypedValue.applyDimension(1, 24.0F, this.getResources().getDisplayMetrics());
        // getIdentifier returns 0 when the platform dimension does not exist, and the check below
        // then skips the lookup.
        int identifier = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
          statusBarHeight = this.getResources().getDimensionPixelSize(identifier);
        }
        if (topInset < statusBarHeight) {
          topInset = statusBarHeight;
        }
        CompressProgressBinding binding = this.binding;
        if (binding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        ViewGroup.LayoutParams layoutParams = ((TextView) binding.title).getLayoutParams();
        // The title's layout params must be MarginLayoutParams for this cast. The inset is added
        // to the margin from the layout, not written over it.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        params.topMargin += topInset;
        // The changed params are set back on the title so the new margin is applied in the next
        // layout pass.
        binding = this.binding;
        if (binding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        ((TextView) binding.title).setLayoutParams(params);
      }

      new CleanupRouter(this);
      CompressProgressBinding binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      // The root, the saved-size text, hint, count and both PAG views go to CompressProgressViews;
      // the title is not passed.
      View rootView = (ConstraintLayout) binding.root;
      TextView savedSizeText = (TextView) binding.savedSize;
      // A gradient is made only when the saved-size text is a GradientTextView. Otherwise null is
      // passed.
      if (savedSizeText instanceof GradientTextView) {
        Context context = rootView.getContext();
        gradient = CleanupViewFactory.createGradient(context);
      }
      CompressProgressViews views = new CompressProgressViews(rootView, savedSizeText,
          (TextView) binding.keepOpenHint, (TextView) binding.compressCount, (PagAnimationView) binding.statusPag,
          (PagAnimationView) binding.textPag, gradient);
      this.presenter = new CompressProgressPresenter(this, views);
      return;
    }

    // Reached only through a break; the message gives the resource name of the id that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  @Override
  public final void onDestroy() {
    CompressProgressPresenter presenter = this.presenter;
    if (presenter != null) {
      // Only the animator is cancelled and cleared here before the presenter reference is dropped.
      ValueAnimator progressAnimator = presenter.progressAnimator;
      if (progressAnimator != null) {
        progressAnimator.cancel();
      }
      presenter.progressAnimator = null;
    }

    this.presenter = null;
    super.onDestroy();
  }
}
