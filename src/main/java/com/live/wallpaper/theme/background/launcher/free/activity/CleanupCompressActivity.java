/*
 * Builds the compression screen by binding about fifteen required views; a missing id raises a
 * NullPointerException that names it. The four photo and video card views are wrapped into media
 * card controllers, and the bottom panel gets the compress action label; CompressViews carries
 * them to a CompressPresenter together with two colors and two section titles. onResume cancels
 * any running refresh, starts a new one when the presenter asks for it, and takes a pending
 * compression result from CompressResults exactly once. onDestroy cancels the refresh job and
 * every card's load job and removes four compress entries from SharedMediaStore.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R;

import java.util.ArrayList;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import unnamed.ActivityClickListener;
import app.ads3.AdEventReporter;
import unnamed.BackButtons;
import unnamed.BottomPanelBinding;
import unnamed.CleanupRouter;
import unnamed.CleanupViewFactory;
import unnamed.CompositeHolder;
import unnamed.CompressBinding;
import unnamed.CompressPresenter;
import unnamed.CompressRefreshTask;
import unnamed.CompressResult;
import unnamed.CompressResults;
import unnamed.CompressViews;
import unnamed.DeferredAction;
import unnamed.MediaCardController;
import unnamed.SharedMediaStore;

public final class CleanupCompressActivity extends BaseActivity {
  public static final int $stable = 0;

  /**
   * Created at the end of a successful onCreate and set to null in onDestroy. onResume and
   * onDestroy both skip their work when it is null.
   */
  public CompressPresenter presenter;

  /**
   * Null until every lookup succeeds. Each read checks it again and throws
   * UninitializedPropertyAccessException naming "binding".
   */
  public CompressBinding binding;

  public final boolean edgeToEdge;

  public CleanupCompressActivity() {
    this.edgeToEdge = true;
  }

  @Override
  public final boolean isEdgeToEdge() {
    return this.edgeToEdge;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = this.getLayoutInflater().inflate(R.layout.activity_cleanup_compress, null, false);
    // Holds the id being looked up, so the throw after the labelled block names the view that made
    // the lookup break out.
    int missingId;
    lookup:
    {
      missingId = R.id.btn_back;
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_back);
      if (btnBack == null) {
        break lookup;
      }
      missingId = R.id.btn_delete;
      ImageView btnDelete = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_delete);
      if (btnDelete == null) {
        break lookup;
      }
      missingId = R.id.card_result_photo;
      View resultPhotoView = ViewBindings.findChildViewById(view, R.id.card_result_photo);
      if (resultPhotoView == null) {
        break lookup;
      }
      // Each card view is wrapped with CompositeHolder.bind as soon as it is found, before the
      // next lookup runs.
      CompositeHolder resultPhotoCard = CompositeHolder.bind(resultPhotoView);
      missingId = R.id.card_result_video;
      View resultVideoView = ViewBindings.findChildViewById(view, R.id.card_result_video);
      if (resultVideoView == null) {
        break lookup;
      }
      CompositeHolder resultVideoCard = CompositeHolder.bind(resultVideoView);
      missingId = R.id.card_source_photo;
      View sourcePhotoView = ViewBindings.findChildViewById(view, R.id.card_source_photo);
      if (sourcePhotoView == null) {
        break lookup;
      }
      CompositeHolder sourcePhotoCard = CompositeHolder.bind(sourcePhotoView);
      missingId = R.id.card_source_video;
      View sourceVideoView = ViewBindings.findChildViewById(view, R.id.card_source_video);
      if (sourceVideoView == null) {
        break lookup;
      }
      CompositeHolder sourceVideoCard = CompositeHolder.bind(sourceVideoView);
      missingId = R.id.compress_bottom_panel;
      View bottomPanelView = ViewBindings.findChildViewById(view, R.id.compress_bottom_panel);
      if (bottomPanelView == null) {
        break lookup;
      }
      BottomPanelBinding bottomPanel = BottomPanelBinding.bind(bottomPanelView);
      missingId = R.id.loading_container;
      View loadingContainer = ViewBindings.findChildViewById(view, R.id.loading_container);
      if (loadingContainer == null) {
        break lookup;
      }
      missingId = R.id.loading_group;
      Group loadingGroup = (Group) ViewBindings.findChildViewById(view, R.id.loading_group);
      if (loadingGroup == null) {
        break lookup;
      }
      missingId = R.id.loading_message;
      TextView loadingMessage = (TextView) ViewBindings.findChildViewById(view, R.id.loading_message);
      if (loadingMessage == null) {
        break lookup;
      }
      missingId = R.id.loading_progress;
      // loading_progress and title are only checked for presence and are not kept in the binding.
      if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.loading_progress) == null) {
        break lookup;
      }
      missingId = R.id.result_scroll;
      NestedScrollView resultScroll = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.result_scroll);
      if (resultScroll == null) {
        break lookup;
      }
      missingId = R.id.source_scroll;
      NestedScrollView sourceScroll = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.source_scroll);
      if (sourceScroll == null) {
        break lookup;
      }
      missingId = R.id.tab_container;
      View tabContainer = ViewBindings.findChildViewById(view, R.id.tab_container);
      if (tabContainer == null) {
        break lookup;
      }
      missingId = R.id.tab_result;
      TextView tabResult = (TextView) ViewBindings.findChildViewById(view, R.id.tab_result);
      if (tabResult == null) {
        break lookup;
      }
      missingId = R.id.tab_source;
      TextView tabSource = (TextView) ViewBindings.findChildViewById(view, R.id.tab_source);
      if (tabSource == null) {
        break lookup;
      }
      missingId = R.id.title;
      if ((TextView) ViewBindings.findChildViewById(view, R.id.title) == null) {
        break lookup;
      }
      // The inflated root must be a ConstraintLayout, or this cast throws.
      ConstraintLayout root = (ConstraintLayout) view;
      this.binding = new CompressBinding(root, btnBack, btnDelete, resultPhotoCard, resultVideoCard,
          sourcePhotoCard, sourceVideoCard, bottomPanel, loadingContainer, loadingGroup, loadingMessage,
          resultScroll, sourceScroll, tabContainer, tabResult, tabSource);
      this.setContentView(root);
      CompressBinding binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      // setUp is called first. A View keeps a single click listener, so the listener set below
      // replaces any click listener setUp installed on btnBack.
      BackButtons.setUp(binding.btnBack, this, this.edgeToEdge);
      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      binding.btnBack.setOnClickListener(new ActivityClickListener(this, 13));
      CleanupRouter router = new CleanupRouter(this);
      binding = this.binding;
      if (binding == null) {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      // The two colors and two section strings are resolved once here and handed to the views
      // holder with the bound card controllers and the bottom panel.
      CompressViews views = new CompressViews(binding.root,
          binding.btnBack, binding.btnDelete, binding.tabSource, binding.tabResult,
          (NestedScrollView) binding.resultScroll,
          (NestedScrollView) binding.sourceScroll, (Group) binding.loadingGroup,
          binding.loadingMessage, CleanupViewFactory.bindMediaCard((CompositeHolder) binding.sourcePhotoCard),
          CleanupViewFactory.bindMediaCard((CompositeHolder) binding.sourceVideoCard),
          CleanupViewFactory.bindMediaCard((CompositeHolder) binding.resultPhotoCard),
          CleanupViewFactory.bindMediaCard((CompositeHolder) binding.resultVideoCard),
          CleanupViewFactory.bindBottomPanel(this, (BottomPanelBinding) binding.bottomPanel,
              R.string.cleanup_compress_action),
          ContextCompat.getColor(this, R.color.setting_switch_text_selected),
          ContextCompat.getColor(this, R.color.big_btn_unenable_color),
          this.getString(R.string.cleanup_compress_section_image),
          this.getString(R.string.cleanup_compress_section_videos));
      this.presenter = new CompressPresenter(this, views, router);
      // The event is logged only once the presenter exists, so a missing view stops it from being
      // logged.
      AdEventReporter.logAdEvent("A_Compress_onCreate");
      return;
    }

    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  @Override
  public final void onDestroy() {
    // Nothing is cleaned up when onCreate failed before making the presenter.
    CompressPresenter presenter = this.presenter;
    if (presenter != null) {
      Job refreshJob = presenter.refreshJob;
      if (refreshJob != null) {
        refreshJob.cancel(null);
      }
      presenter.refreshJob = null;
      // Each card's load job is cancelled and cleared so that no card work outlives the activity.
      for (MediaCardController card : (ArrayList<MediaCardController>) presenter.cards) {
        Job loadJob = card.loadJob;
        if (loadJob != null) {
          loadJob.cancel(null);
        }
        card.loadJob = null;
      }
      // These four keys in the shared static map are removed only when a presenter existed, so
      // entries written elsewhere under the same keys are also dropped at this point.
      Map entries = SharedMediaStore.entries;
      entries.remove("compress_source_photo");
      entries.remove("compress_source_video");
      entries.remove("compress_result_photo");
      entries.remove("compress_result_video");
    }

    this.presenter = null;
    super.onDestroy();
  }

  @Override
  public final void onResume() {
    super.onResume();
    CompressPresenter presenter = this.presenter;
    if (presenter != null) {
      CleanupCompressActivity activity = presenter.activity;
      // Any running refresh is cancelled on every resume, so at most one refresh runs at a time.
      // When needsRefresh is false the field keeps the cancelled job.
      Job refreshJob = presenter.refreshJob;
      if (refreshJob != null) {
        refreshJob.cancel(null);
      }
      if (presenter.needsRefresh) {
        // Launched in the lifecycle scope, so the job is also cancelled automatically when the
        // activity is destroyed.
        presenter.refreshJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new CompressRefreshTask(presenter, null, 4));
      }
      View root = presenter.views.root;
      CleanupRouter router = presenter.router;
      // A finished compression result is consumed once and shown after layout.
      CompressResult pending = CompressResults.pending;
      // The static slot is cleared before posting, so a later resume cannot show the same result a
      // second time.
      CompressResults.pending = null;
      if (pending != null) {
        root.post(new DeferredAction(activity, router, pending, 7));
      }
    }
  }
}
