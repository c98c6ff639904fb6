/*
 * Dispatcher is one adapter object that implements many callback interfaces and forwards each
 * callback to the object held in target. The number in kind, fixed at construction, chooses the
 * branch in the few methods that handle more than one case. Every other method casts target to the
 * single type it expects, so an instance must only be handed to the interface that matches the
 * target it was built with; any other pairing throws ClassCastException. The behaviours cover
 * feedback and widget list clicks, crop gestures, Crashlytics breadcrumbs and settings loading, a
 * key-to-scope multimap, Vungle ad events, and HTTP call results delivered to callbacks or
 * coroutines.
 */
package app.bridge

import Ac.l_2
import adapter.OnItemClickListener
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import app.download2.WallpaperStorage
import coil.memory.MemoryCache
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackActivity
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackMode
import com.monti.lib.pag.PagAnimationView
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter
import com.yalantis.ucrop.UCropActivity
import feedback.openFeedbackSubmit
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import org.json.JSONException
import org.json.JSONObject
import prefs.PrefsHelper
import zendesk.core.MediaFileResolver_Factory

class Dispatcher : OnUserEarnedRewardListener, BannerAdListener, H8.b_2, I8.a_2, Nc.a_2, K7.a_2<Any?>, Ic.b_2,
  s.a_2<Any?, Any?>, SuccessContinuation<Any?, Any?>, Sh.h_2<Any?>, T3.h_2, a4.y_2, OnItemClickListener, app.dialogs.P_2,
  Fg.a_2, Vc.b_2, Z1.c_2 {

  /**
   * kind is set once in every constructor. Only the constructor, onItemClick (19), get (25), q and
   * t (12) branch on it, and each of these sends every other value to its else branch.
   */
  val kind: Int
  /**
   * target is mutable so that a() can replace it later. Each method reads it freshly and casts it,
   * so a wrong or null target fails at call time rather than at construction.
   */
  var target: Any? = null

  constructor(kind: Int, flag: Boolean) {
    this.kind = kind
  }

  constructor(target: Any?, kind: Int) {
    this.kind = kind
    this.target = target
  }

  constructor(kind: Int) {
    this.kind = kind
    // The kind alone picks a default target. Kinds 6, 9 and 29 get fixed objects, and every other
    // kind falls back to an object chosen by API level (28 and above versus below).
    when (kind) {
      6 -> target = I1.n_2(2)
      9 -> target = w.n_2()
      29 -> target = d8.e_2(2)
      else -> target = if (Build.VERSION.SDK_INT >= 28) aa.w_2(7) else d8.e_2(7)
    }
  }

  private fun releaseResources() {
  }

  private fun resetState() {
  }

  companion object {
    @JvmStatic
    fun eventToJson(bundle: Bundle, name: String): String {
      val event = JSONObject()
      val parameters = JSONObject()
      for (key in bundle.keySet()) {
        parameters.put(key, bundle.get(key))
      }

      event.put("name", name)
      event.put("parameters", parameters)
      return event.toString()
    }
  }

  override fun onItemClick(position: Int) {
    when (kind) {
      // Feedback list: at level 1 a mode with children drills down, and a leaf mode, or any mode
      // at level 2, opens the submit screen.
      19 -> {
        val activity = target as FeedbackActivity
        val mode = activity.feedbackAdapter.items[position] as FeedbackMode
        if (activity.level == 1) {
          if (mode.children.isEmpty()) {
            // submitSource is 4 whenever launchMode is non-zero and 0 otherwise, and it is set
            // before the mode is passed on.
            mode.submitSource = if (activity.launchMode != 0) 4 else 0
            openFeedbackSubmit(activity, activity.launchSource, mode)
          } else {
            // Drilling down switches to level 2 and replaces the shown modes with the children, so
            // the next click on this list takes the else branch below.
            activity.level = 2
            activity.currentTitle = mode.title
            activity.currentModes = mode.children
            activity.refreshModes()
          }
        } else {
          mode.submitSource = if (activity.launchMode != 0) 4 else 0
          openFeedbackSubmit(activity, activity.launchSource, mode)
        }
        return
      }
      else -> {
        val activity = target as WidgetDiyActivity
        // An empty string marks the add-image slot. Any other item is treated as an image path and
        // previewed.
        if ((activity.imageDragAdapter.items[position] as CharSequence).length == 0) {
          // More than 10 items blocks picking and only shows a toast.
          if (activity.imageDragAdapter.items.size > 10) {
            Toast.makeText(activity, 2132018221, 0).show()
          } else {
            val widgetSize = activity.widgetSize
            // Size 2 uses ratio 2 with max height 400, so h=800 and i=400. Size 3 uses ratio 1
            // with max height 800, so h=800 and i=800. Every other size gives 400 and 400.
            val ratio = if (widgetSize == 2) 2.0f else 1.0f
            val maxHeight = if (widgetSize == 3) 800 else 400
            // The tapped slot is recorded on the activity before the picker builder is launched.
            activity.pickPosition = position
            val builder = T5.a_2(activity, null)
            builder.c = U5.a_2.GALLERY
            builder.k = WallpaperStorage.getWidgetDiyFile(activity, activity.widgetName).absolutePath
            builder.e = ratio
            builder.f = 1.0f
            builder.g = true
            builder.j = 1024 * 1024L
            builder.h = ratio.toInt() * maxHeight
            builder.i = maxHeight
            builder.b()
          }
        } else {
          activity.previewImage(activity.imageDragAdapter.items[position] as String)
        }
        return
      }
    }
  }

  override fun a(handler: J8.r_2) {
    // Replaces target with the breadcrumb handler, which i() later reads. Level 3 is Log.DEBUG.
    this.target = handler
    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
      Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
    }
  }

  override fun apply(input: Any?): Any? {
    // Maps each element through the target function, keeping order and size, so an empty list
    // gives an empty list. Input that is not a List throws ClassCastException.
    val list = input as List<*>
    val result = ArrayList<Any?>(list.size)
    var index = 0
    while (index < list.size) {
      result.add((target as s.a_2<Any?, Any?>).apply(list[index]))
      ++index
    }

    return result
  }

  override fun b() {
    (target as UCropActivity).n.setImageToWrapCropBounds(true)
  }

  override fun c(value: Int) {
  }

  override fun d() {
    (target as UCropActivity).n.f()
  }

  override fun e(delta: Float) {
    val cropImageView = (target as UCropActivity).n
    // The gesture delta is scaled down by 42; for example, a delta of 84 rotates by 2 degrees
    // around the centre of the crop rectangle. A zero angle skips both the matrix update and the
    // label refresh.
    val angle = delta / 42.0f
    val cropRect = cropImageView.p
    val centerX = cropRect.centerX()
    val centerY = cropRect.centerY()
    if (angle != 0.0f) {
      val matrix = cropImageView.d
      matrix.postRotate(angle, centerX, centerY)
      cropImageView.setImageMatrix(matrix)
      val listener = cropImageView.g
      if (listener != null) {
        val values = cropImageView.c
        matrix.getValues(values)
        // Entries 1 and 0 of the matrix values give the rotation through atan2, and the radian
        // result is converted to degrees and negated.
        val skew = values[1].toDouble()
        matrix.getValues(values)
        // Current rotation of the image matrix in degrees
        val degrees = (-(Math.atan2(skew, values[0].toDouble()) * 57.29577951308232)).toFloat()
        val angleText = ((listener as com.smaato.sdk.core.remoteconfig.global.e_2).b as UCropActivity).w
        if (angleText != null) {
          // The label uses one decimal place with the default locale's separator, so 12.345 shows
          // as "12.3°".
          angleText.text = String.format(Locale.getDefault(), "%.1f\u00b0", degrees)
        }
      }
    }
  }

  override fun f(key: MemoryCache.Key): T3.c_2? {
    // Lookups always return null, so this cache never reports a hit.
    return null
  }

  override fun g(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>) {
    // The bitmap's size is computed first and passed along with the entry to the target cache.
    val size = i1.s0_2.p(bitmap)
    (target as T3.i_2).p(key, bitmap, extras, size)
  }

  override fun get(): Any? {
    when (kind) {
      25 -> {
        val resolver = MediaFileResolver_Factory.newInstance((target as Xh.e_2).b)
        L8.m0_2.t(resolver)
        return resolver
      }
      else -> {
        val context = (target as m9.c_2).b as Context
        return D0.a_2(context, 0.toShort())
      }
    }
  }

  fun add(key: Any?, scope: Any?) {
    val map = target as w.n_2
    // Each key maps either to a single value or to a set of values. A negative index means the key
    // is absent and encodes its insertion slot as a bitwise complement.
    val index = map.d(key)
    val isNew = index < 0
    val existing = if (isNew) null else map.c[index]
    var value = scope
    if (existing != null) {
      // An existing set absorbs the new scope, and a different single value is promoted to a new
      // set holding both. The same instance is kept as it is, so adding a duplicate never creates
      // a set.
      if (existing is w.o_2) {
        existing.a(scope)
        value = existing
      } else if (existing !== scope) {
        val set = w.o_2()
        set.a(existing)
        set.a(scope)
        value = set
      } else {
        value = existing
      }
    }
    if (isNew) {
      // Complementing recovers the free slot; for example, index -6 gives slot 5.
      val insertIndex = index.inv()
      map.b[insertIndex] = key
      map.c[insertIndex] = value
    } else {
      map.c[index] = value
    }
  }

  override fun i(bundle: Bundle, name: String) {
    val handler = target as J8.r_2?
    if (handler != null) {
      try {
        // The serialized event is prefixed with "$A$:" and logged with the milliseconds elapsed
        // since the time stored in core.d.
        val message = "\$A\$:" + eventToJson(bundle, name)
        val core = handler.a
        val elapsed = System.currentTimeMillis() - core.d
        val controller = core.g
        val logTask = J8.n_2(controller, elapsed, message)
        controller.e.V(logTask)
      } catch (e: JSONException) {
        Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
      }
    }
  }

  fun onSelectionChanged(index: Int, selected: Boolean) {
    val helper = target as I1.n_2
    // Only selection is forwarded; a deselection is ignored.
    if (selected) {
      helper.a(index)
    }
  }

  fun getItemSize(position: Int): Vb.e_2 {
    val sizeProvider = target as ((Int) -> Vb.e_2)?
    return if (sizeProvider != null) sizeProvider.invoke(position) else Vb.e_2(1, 1)
  }

  override fun l() {
    val activity = target as ControlActivity
    if (activity.showSwipeGuide) {
      // A null flag counts as unfinished, so the guide plays once and the flag is then persisted.
      if (ControlActivity.finishedFirstAccidentalTouch != true) {
        ControlActivity.finishedFirstAccidentalTouch = true
        // Below API 26 the flag goes through PrefsHelper, and otherwise it is written directly to
        // the same preference file with an asynchronous apply().
        if (Build.VERSION.SDK_INT < 26) {
          PrefsHelper.put("PREF_KEY_FINISH_FIRST_ACCIDENTAL_TOUCH_NATIVE", true, PrefsHelper.getPrefs("ad_mediation_prefs"))
        } else {
          val sharedPreferences = activity.applicationContext.getSharedPreferences("ad_mediation_prefs", 0)
          sharedPreferences.edit().putBoolean("PREF_KEY_FINISH_FIRST_ACCIDENTAL_TOUCH_NATIVE", true).apply()
        }

        (activity.binding.guideView as PagAnimationView).setVisibility(0)
        (activity.binding.guideView as PagAnimationView).setPath("assets://pag/control_swipe_click.pag")
        (activity.binding.guideView as PagAnimationView).setRepeatCount(0)
        (activity.binding.guideView as PagAnimationView).play()
      }
    }
  }

  fun remove(key: Any?, scope: Any?): Boolean {
    val map = target as w.n_2
    // An absent key returns false. A set value is searched by probing, and a single value is
    // compared with equals.
    val value = map.e(key) ?: return false
    if (value is w.o_2) {
      // Open-addressing lookup of the scope inside the set, group by group
      val hash = (scope?.hashCode() ?: 0) * -862048943
      val mixedHash = hash xor (hash shl 16)
      val hashTag = mixedHash and 0x7f
      val capacityMask = value.c
      var probeOffset = (mixedHash ushr 7) and capacityMask
      var probeStep = 0
      while (true) {
        val metadata = value.a
        val groupIndex = probeOffset shr 3
        val bitShift = (probeOffset and 7) shl 3
        val low = metadata[groupIndex] ushr bitShift
        // When the offset is not a multiple of 8, the group of eight slot bytes is stitched from
        // two adjacent metadata words.
        val group = (((-bitShift.toLong()) shr 63) and (metadata[groupIndex + 1] shl (64 - bitShift))) or low
        val tagMatch = (hashTag * 72340172838076673L) xor group
        var matches = tagMatch.inv() and (tagMatch - 72340172838076673L) and -0x7f7f7f7f7f7f7f80L
        while (true) {
          val index: Int
          if (matches != 0L) {
            index = ((java.lang.Long.numberOfTrailingZeros(matches) shr 3) + probeOffset) and capacityMask
            if (value.b[index] != scope) {
              // A tag match whose element differs from scope is a collision, so its bit is cleared
              // and the next match is tried.
              matches = matches and (matches - 1L)
              continue
            }
          } else {
            // If the group shows no end of the probe chain, probing moves on by a growing step: 8,
            // then 16, and so on.
            if ((group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) == 0L) {
              probeStep += 8
              probeOffset = (probeOffset + probeStep) and capacityMask
              break
            }
            index = -1
          }

          val removed = index >= 0
          if (removed) {
            value.f(index)
          }
          // Removing the last element of a set also removes the key, so no key is left mapped to
          // an empty set.
          if (removed && value.e()) {
            map.g(key)
          }
          return removed
        }
      }
    }

    // This uses equals here, whereas removeScope matches by identity.
    if (value == scope) {
      map.g(key)
      return true
    }

    return false
  }

  override fun onAdClicked(baseAd: BaseAd) {
    val adapter = target as VungleInterstitialAdapter
    // Every Vungle event is forwarded only when a mediation listener is present; otherwise it is
    // dropped.
    if (VungleInterstitialAdapter.j(adapter) != null) {
      // A click is reported as both clicked and opened.
      VungleInterstitialAdapter.j(adapter).onAdClicked(adapter)
      VungleInterstitialAdapter.j(adapter).onAdOpened(adapter)
    }
  }

  override fun onAdEnd(baseAd: BaseAd) {
  }

  override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
    val error = VungleMediationAdapter.getAdError(adError)
    Log.w(VungleMediationAdapter.TAG, error.toString())
    val adapter = target as VungleInterstitialAdapter
    if (VungleInterstitialAdapter.j(adapter) != null) {
      VungleInterstitialAdapter.j(adapter).onAdFailedToLoad(adapter, error)
    }
  }

  override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
    // Playback failures are only logged and never reach the listener.
    val error = VungleMediationAdapter.getAdError(adError)
    Log.w(VungleMediationAdapter.TAG, error.toString())
  }

  override fun onAdImpression(baseAd: BaseAd) {
  }

  override fun onAdLeftApplication(baseAd: BaseAd) {
    val adapter = target as VungleInterstitialAdapter
    if (VungleInterstitialAdapter.j(adapter) != null) {
      VungleInterstitialAdapter.j(adapter).onAdLeftApplication(adapter)
    }
  }

  override fun onAdLoaded(baseAd: BaseAd) {
    val adapter = target as VungleInterstitialAdapter
    if (VungleInterstitialAdapter.j(adapter) != null) {
      VungleInterstitialAdapter.j(adapter).onAdLoaded(adapter)
    }
  }

  override fun onAdStart(baseAd: BaseAd) {
  }

  override fun onCloseClick() {
  }

  override fun onUserEarnedReward(rewardItem: RewardItem) {
    (target as l_2).c.onUserEarnedReward()
  }

  fun removeScope(scope: Any?) {
    val map = target as w.n_2
    // Scans every occupied slot of the map and removes scope by identity from each entry. Single
    // values equal to scope are dropped, and so are sets left empty.
    val metadata = map.a
    val lastGroup = metadata.size - 2
    if (lastGroup >= 0) {
      var group = 0
      while (true) {
        var slots = metadata[group]
        // Groups that contain no occupied slot are skipped without inspecting their bytes.
        if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
          // Every group before the last scans 8 slots and the last scans 7. For example, with 3
          // metadata words, group 0 scans 8 slots and group 1 scans 7, and then the method
          // returns.
          val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
          for (slot in 0 until slotCount) {
            // A byte below 128 marks an occupied slot, and shifting right by 8 moves to the next
            // slot's byte.
            if ((slots and 0xffL) < 128L) {
              val index = (group shl 3) + slot
              val value = map.c[index]
              val shouldRemove: Boolean
              if (value is w.o_2) {
                val elements = value.b
                val setMetadata = value.a
                val setLastGroup = setMetadata.size - 2
                if (setLastGroup >= 0) {
                  var setGroup = 0
                  while (true) {
                    var setSlots = setMetadata[setGroup]
                    if (((setSlots.inv() shl 7) and setSlots and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                      val setSlotCount = 8 - ((setGroup - setLastGroup).inv() ushr 31)
                      for (setSlot in 0 until setSlotCount) {
                        if ((setSlots and 0xffL) < 128L) {
                          val elementIndex = (setGroup shl 3) + setSlot
                          // Entries are removed in place during the scan, so an entry visited
                          // later still reflects earlier removals.
                          if (elements[elementIndex] === scope) {
                            value.f(elementIndex)
                          }
                        }
                        setSlots = setSlots shr 8
                      }
                      if (setSlotCount != 8) {
                        break
                      }
                    }
                    if (setGroup == setLastGroup) {
                      break
                    }
                    setGroup++
                  }
                }
                // The set is removed from the map only if it ended up empty.
                shouldRemove = value.e()
              } else {
                shouldRemove = value === scope
              }
              if (shouldRemove) {
                map.h(index)
              }
            }
            slots = slots shr 8
          }
          if (slotCount != 8) {
            return
          }
        }
        if (group == lastGroup) {
          return
        }
        group++
      }
    }
  }

  override fun q(call: Sh.e_2<Any?>, response: Sh.U_2<Any?>) {
    when (kind) {
      12 -> {
        // Kind 12 reports to a callback object. Every other kind resumes a coroutine, either with
        // the response body or with an exception built from the response.
        val successful = response.a.isSuccessful
        val callback = target as Sh.k
        if (successful) {
          Sh.i_2.o(callback, response.b)
        } else {
          Sh.i_2.m(callback, Sh.r_2(response))
        }
        return
      }
      else -> {
        val successful = response.a.isSuccessful
        val continuation = target as Continuation<Any?>
        if (successful) {
          continuation.resumeWith(Result.success(response.b))
        } else {
          continuation.resumeWith(Result.failure(Sh.r_2(response)))
        }
        return
      }
    }
  }

  override fun s() {
  }

  override fun t(call: Sh.e_2<Any?>, throwable: Throwable) {
    when (kind) {
      12 -> {
        // A transport failure goes to the same failure path as an unsuccessful response, but
        // carries the original throwable.
        Sh.i_2.p(target as Sh.k, throwable)
        return
      }
      else -> {
        (target as Continuation<Any?>).resumeWith(Result.failure(throwable))
        return
      }
    }
  }

  override fun then(input: Any?): Task<Any?> {
    // Fetches remote settings, caches them to a file, and publishes them. The returned task always
    // succeeds with null, even when the request fails.
    val controller = target as L8.C_2
    val settingsRequest = controller.c as Q8.d_2
    val settingsSpiCall = controller.d as J8.D_2
    val url = settingsSpiCall.b
    var writer: FileWriter? = null
    var settingsJson: JSONObject?
    try {
      val queryParams = J8.D_2.d(settingsRequest)
      // The request carries query parameters derived from the settings request plus fixed
      // identifying headers, added before the call is executed.
      val request = lg.c_2(url, queryParams)
      val headers = request.d as HashMap<String, String>
      headers.put("User-Agent", "Crashlytics Android SDK/19.0.1")
      headers.put("X-CRASHLYTICS-DEVELOPER-TOKEN", "470fa2b4ae81cd56ecbcda9735803434cec591fa")
      J8.D_2.b(request, settingsRequest)
      val requestMessage = "Requesting settings from $url"
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
        Log.d("FirebaseCrashlytics", requestMessage, null)
      }

      val paramsMessage = "Settings query params were: $queryParams"
      if (Log.isLoggable("FirebaseCrashlytics", 2)) {
        Log.v("FirebaseCrashlytics", paramsMessage, null)
      }

      settingsJson = settingsSpiCall.e(request.q())
    } catch (e: IOException) {
      Log.e("FirebaseCrashlytics", "Settings request failed.", e)
      settingsJson = null
    }

    if (settingsJson != null) {
      val settings = (controller.f as m9.c_2).J(settingsJson)
      val expiresAt = settings.c
      val cachedSettingsIo = controller.g as G3.l_2
      if (Log.isLoggable("FirebaseCrashlytics", 2)) {
        Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
      }

      try {
        // The expiry is stored inside the JSON before writing, so the cached file carries it
        // along.
        settingsJson.put("expires_at", expiresAt)
        writer = FileWriter(cachedSettingsIo.a as File)
        writer.write(settingsJson.toString())
        writer.flush()
      } catch (e: Exception) {
        // A failure to cache is logged but does not stop the settings from being published.
        Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
      } finally {
        // The close helper runs even when the writer was never opened.
        J8.h_2.c(writer, "Failed to close settings writer.")
      }

      L8.C_2.o("Loaded settings: ", settingsJson)
      val instanceIdentifier = settingsRequest.f
      val editor = (controller.a as Context).getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
      // The instance identifier is saved with apply(), so the write is asynchronous.
      editor.putString("existing_instance_identifier", instanceIdentifier)
      editor.apply()
      (controller.h as AtomicReference<Any?>).set(settings)
      (controller.i as AtomicReference<TaskCompletionSource<Any?>>).get().trySetResult(settings)
    }

    return Tasks.forResult(null)
  }

  override fun u() {
    // Applies the wallpaper on the target activity with fixed arguments true and 1.
    LiveActivity.applyWallpaper(target as LiveActivity, true, 1)
  }
}
