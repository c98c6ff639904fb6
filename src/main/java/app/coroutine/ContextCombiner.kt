/*
 * Gathers many two-argument callbacks into one Function2, chosen by kind: several are fold steps
 * over ContextElement values (joining names, merging, counting, collecting thread-bound elements),
 * others forward to platform or library helpers. Each branch casts its arguments to the types it
 * expects, so a mismatched argument throws ClassCastException, and any kind not listed, negatives
 * included, falls to the last branch.
 */
package app.coroutine

import app.hooks.HookEntry
import app.modules.EmptySerializersModule
import app.queue.ThreadBindingState
import app.queue.ThreadBoundElement
import com.inmobi.media.ci
import com.inmobi.media.zc_2
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations
import com.live.wallpaper.theme.background.launcher.free.activity.StartActivity
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAd
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.publisher.c
import com.moloco.sdk.publisher.e
import com.moloco.sdk.publisher.h
import io.bidmachine.e0_2
import app.retry.DelayContext
import app.retry.HookContext
import kotlin.reflect.KClass
import app.serializers.wrapSerializer
import org.json.JSONObject
import app.text.MatchSource
import serialization.TypeClassifierProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

class ContextCombiner(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (kind) {
        0 -> {
            val acc = arg1 as String
            val aliasCandidate = arg2 as ContextElement
            // An empty accumulator skips the separator: folding A then B from "" gives "A", then
            // "A, B".
            if (acc.length == 0) aliasCandidate.toString()
            else acc + ", " + aliasCandidate
        }

        1 -> {
            val acc = arg1 as CoroutineContext
            val aliasCandidate = arg2 as ContextElement
            // Removing the incoming element's key first makes a later element replace an earlier
            // one with the same key instead of adding a duplicate.
            val left = acc.minusKey(aliasCandidate.key)
            if (left === EmptyContext) aliasCandidate
            else {
                // The element keyed by AiUnlockCoroutine is lifted out and made the first argument
                // of the outermost AdLoader2, so it stays on top however many elements are added
                // after it.
                val serviceCandidate = left[AiUnlockCoroutine] as ControllerActions?
                if (serviceCandidate == null) AdLoader2(aliasCandidate, left)
                else {
                    val remainingWithoutService = left.minusKey(AiUnlockCoroutine)
                    // When it was the only other element, no inner AdLoader2 is needed.
                    if (remainingWithoutService === EmptyContext) AdLoader2(serviceCandidate, aliasCandidate)
                    else AdLoader2(serviceCandidate, AdLoader2(aliasCandidate, remainingWithoutService))
                }
            }
        }

        2 -> ci.a(arg1 as String, arg2 as Map<*, *>)
        3 -> zc_2.a(arg1 as Bundle?, arg2 as String?)
        4 -> TimeoutConfigurations.a(arg1 as JSONObject?, arg2 as Int)
        5 -> {
            val placementId = arg1 as String
            val price = arg2 as String
            val launchFlag = StartActivity.launchFlag
            Unit
        }

        6 -> {
            val placementId = arg1 as String
            val price = arg2 as String
            val launchFlag = StartActivity.launchFlag
            Unit
        }

        7 -> h(arg1 as RewardedInterstitialAd?, arg2 as MolocoAdError.AdCreateError?)
        8 -> e(arg1 as NativeAd?, arg2 as MolocoAdError.AdCreateError?)
        9 -> c(arg1 as InterstitialAd?, arg2 as MolocoAdError.AdCreateError?)
        10, 11 -> {
            val `$this$delayMillis` = arg1 as DelayContext
            val eventId = arg2 as Int
            100L
        }

        12 -> {
            val `$this$isIntentForLaunchUrlAvailable` = arg1 as PackageManager
            val intentForLaunchUrl = arg2 as Intent
            // True only when some activity resolves the intent, since resolveActivity returns null
            // otherwise.
            intentForLaunchUrl.resolveActivity(`$this$isIntentForLaunchUrlAvailable`) != null
        }

        13 -> {
            val matches = arg1 as Boolean
            val element = arg2 as ContextElement
            // The accumulated flag passes through unchanged and the element is not inspected.
            matches
        }

        14 -> {
            val acc = arg1 as CoroutineContext
            val element = arg2 as ContextElement
            acc.plus(element)
        }

        15 -> {
            val acc = arg1 as CoroutineContext
            val element = arg2 as ContextElement
            acc.plus(element)
        }

        16 -> {
            val usedContainer = arg1 as HookContext
            val entry = arg2 as HookEntry
            Unit
        }

        17 -> {
            val acc = arg1 as Int
            val element = arg2 as ContextElement
            // Counts elements: folding three elements from 0 yields 3.
            acc + 1
        }

        18 -> {
            val acc = arg1
            val element = arg2 as ContextElement
            if (element is ThreadBoundElement) {
                // Counts ThreadBoundElement instances but keeps the first one itself: from 0, the
                // first yields that element, the second yields 2 (a non-Int accumulator counts as
                // 1), the third 3; other elements leave the accumulator as is.
                val index = if (acc is Int) acc else 1
                if (index == 0) element else index + 1
            } else {
                acc
            }
        }

        19 -> {
            val found = arg1 as ThreadBoundElement?
            val element = arg2 as ContextElement
            // Keeps the first ThreadBoundElement seen and ignores later ones; the result stays
            // null only if none occurs.
            if (found == null) if (element is ThreadBoundElement) element else null else found
        }

        20 -> {
            val accumulator = arg1 as ThreadBindingState
            val element = arg2 as ContextElement
            if (element is ThreadBoundElement) {
                // Each bind result and its element share one slot, so values and elements need
                // room for every ThreadBoundElement in the context; index ends equal to their
                // count.
                val merged = element.bind(accumulator.context)
                val index = accumulator.index
                accumulator.values[index] = merged
                accumulator.index = index + 1
                accumulator.elements[index] = element
            }
            accumulator
        }

        21 -> {
            val `$this$elementAtOrElse` = arg1 as CharSequence
            val index = arg2 as Int
            // No bounds check here, so an index outside the sequence throws from the CharSequence.
            `$this$elementAtOrElse`[index]
        }

        22 -> {
            val `$this$elementAtOrElse` = arg1 as MatchSource<*>
            val index = arg2 as Int
            `$this$elementAtOrElse`.input[index]
        }

        23 -> {
            val kClass = arg1 as KClass<*>
            val types = arg2 as List<*>
            val args = e0_2.Q(EmptySerializersModule, types, true)
            args!!
            e0_2.I(kClass, args, TypeClassifierProvider(types, 0))
        }

        else -> {
            val kClass = arg1 as KClass<*>
            val types = arg2 as List<*>
            val args = e0_2.Q(EmptySerializersModule, types, true)
            args!!
            val serializer = e0_2.I(kClass, args, TypeClassifierProvider(types, 1))
            // Differs from kind 23 only in passing 1 to TypeClassifierProvider and wrapping a
            // non-null serializer; null is passed through.
            if (serializer != null) wrapSerializer(serializer) else null
        }
    }
}
