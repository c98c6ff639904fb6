package app.db.dao

import android.graphics.Bitmap

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.model.AIUserInfoData
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.j_2
import com.moloco.sdk.internal.ortb.model.h0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.D_2

import dialogs.PermissionFragment

import factory.DefaultFactory

import io.bidmachine.e0_2

import kg.j0_2
import kg.o0_2
import kg.r0_2

import w0.h_2
import w0.r_2

/** Holder for many small callbacks; [kind] selects the one that runs. */
class AppCallbacks(val kind: Int) : Function1<Any?, Any?> {

    /**
     * Always selects case 27.
     */
    constructor(parent: D_2) : this(27)

    /**
     * Each case casts p1 to the type it expects, so a wrong type throws instead of being ignored.
     * Kinds with no case of their own fall to the last branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val _stmt: h3.c_2 = (p1 as h3.a_2).l0("""
        SELECT *
        FROM petWidgetStyle
        """)
                try {
                    val _columnIndexOfKey: Int = e0_2.t(_stmt, "key")
                    val _columnIndexOfName: Int = e0_2.t(_stmt, "name")
                    val _columnIndexOfLevel: Int = e0_2.t(_stmt, "level")
                    val _columnIndexOfSmall: Int = e0_2.t(_stmt, "small")
                    val _columnIndexOfMedium: Int = e0_2.t(_stmt, "medium")
                    val _columnIndexOfLarge: Int = e0_2.t(_stmt, "large")
                    val _result: MutableList<PetWidgetStyleEntity> = mutableListOf()
                    while (_stmt.h0()) {
                        val _item: PetWidgetStyleEntity
                        _item = PetWidgetStyleEntity()
                        val _tmpKey: String
                        _tmpKey = _stmt.Y(_columnIndexOfKey)
                        _item.key = _tmpKey
                        val _tmpName: String
                        _tmpName = _stmt.Y(_columnIndexOfName)
                        _item.name = _tmpName
                        val _tmpLevel: Int
                        _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
                        _item.level = _tmpLevel
                        val _tmpSmall: String
                        _tmpSmall = _stmt.Y(_columnIndexOfSmall)
                        _item.small = _tmpSmall
                        val _tmpMedium: String
                        _tmpMedium = _stmt.Y(_columnIndexOfMedium)
                        _item.medium = _tmpMedium
                        val _tmpLarge: String
                        _tmpLarge = _stmt.Y(_columnIndexOfLarge)
                        _item.large = _tmpLarge
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            1 -> {
                val _stmt: h3.c_2 = (p1 as h3.a_2).l0("""
        SELECT *
        FROM rewardad_unlock_status
        """)
                try {
                    val _columnIndexOfKey: Int = e0_2.t(_stmt, "key")
                    val _columnIndexOfIsAdLocked: Int = e0_2.t(_stmt, "isAdLocked")
                    val _result: MutableList<RewardAdUnlockStatusEntity> = mutableListOf()
                    while (_stmt.h0()) {
                        val _item: RewardAdUnlockStatusEntity
                        val _tmpKey: String
                        _tmpKey = _stmt.Y(_columnIndexOfKey)
                        val _tmpIsAdLocked: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsAdLocked).toInt()
                        // Any non-zero value counts as locked: 0 gives false, while 1 and 2 give
                        // true.
                        _tmpIsAdLocked = _tmp != 0
                        _item = RewardAdUnlockStatusEntity(_tmpKey, _tmpIsAdLocked)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            2 -> {
                // Throws when p1 is null or not an Int.
                val i: Int = p1 as Int
                // Int.MAX_VALUE wraps: 2147483647 + 1 gives -2147483648.
                i + 1
            }
            // The nullable cast lets null through, so null yields false instead of throwing.
            3 -> (p1 as Bitmap?) != null
            // provider is invoked anew on every call.
            4 -> DefaultFactory.provider.invoke()
            // isInstance is false for null.
            5 -> io.bidmachine.analytics.internal.h.a_2::class.java.isInstance(p1)
            6 -> p1 == null
            // Only the Map.Entry type is checked at run time; the String and Any type arguments
            // are not.
            7 -> AIUserInfoData.formatLabelEntry(p1 as Map.Entry<String, Any>)
            8 -> {
                val config = p1 as eg.e_2
                // Each call gets its own PermissionFragment(11) instance.
                config.a(r0_2.b, PermissionFragment(11))
                config.a(j0_2.b, PermissionFragment(11))
                Unit
            }
            9 -> {
                val url = p1 as o0_2
                url.a = (com.moloco.sdk.xenoss.sdkdevkit.android.core.a_2.a.value
                    as com.moloco.sdk.xenoss.sdkdevkit.android.core.c_2).a.value as String
                Unit
            }
            10 -> {
                // null falls back to j_2.a.value. Case 11 behaves identically.
                val aiReward = p1 as h0_2?
                if (aiReward != null) j_2.d(aiReward) else j_2.d(j_2.a.value as h0_2)
            }
            11 -> {
                val aiReward = p1 as h0_2?
                if (aiReward != null) j_2.d(aiReward) else j_2.d(j_2.a.value as h0_2)
            }
            12 -> {
                // Cases 12, 14, 19 to 25 and 28 pass one string to both r_2 calls, and only the
                // string differs between them.
                val contentDescription = p1 as h_2
                r_2.a(contentDescription, "playback_control_button")
                r_2.c(contentDescription, "playback_control_button")
                Unit
            }
            13 -> {
                val builder = p1 as zh.f_2
                builder.d = true
                builder.c = true
                Unit
            }
            14 -> {
                val contentDescription = p1 as h_2
                r_2.a(contentDescription, "Watermark Overlay")
                r_2.c(contentDescription, "Watermark Overlay")
                Unit
            }
            15 -> {
                // Cases 15, 16, 17 and the last branch only check the type of p1 and return Unit;
                // a mismatch throws.
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                Unit
            }
            16 -> {
                p1 as String
                Unit
            }
            17 -> {
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
                Unit
            }
            18 -> {
                p1 as d.A_2
                // Nothing else happens on a back press.
                MolocoLogger.debug("FullscreenWebviewActivity", "Back press detected, but disabled")
                Unit
            }
            19 -> {
                val contentDescription = p1 as h_2
                r_2.a(contentDescription, "Ad Badge")
                r_2.c(contentDescription, "Ad Badge")
                Unit
            }
            20 -> {
                val contentDescription = p1 as h_2
                r_2.a(contentDescription, "rewarded_countdown_timer")
                r_2.c(contentDescription, "rewarded_countdown_timer")
                Unit
            }
            21 -> {
                val contentDescription = p1 as h_2
                r_2.a(contentDescription, "rewarded_countdown_timer_custom")
                r_2.c(contentDescription, "rewarded_countdown_timer_custom")
                Unit
            }
            22 -> {
                val contentDescription = p1 as h_2
                r_2.a(contentDescription, "custom_countdown_timer_text")
                r_2.c(contentDescription, "custom_countdown_timer_text")
                Unit
            }
            23 -> {
                val contentDescription = p1 as h_2
                r_2.a(contentDescription, "custom_timer_container")
                r_2.c(contentDescription, "custom_timer_container")
                Unit
            }
            24 -> {
                val contentDescription = p1 as h_2
                r_2.a(contentDescription, "timer_container")
                r_2.c(contentDescription, "timer_container")
                Unit
            }
            25 -> {
                val contentDescription = p1 as h_2
                r_2.a(contentDescription, "countdown_timer_text")
                r_2.c(contentDescription, "countdown_timer_text")
                Unit
            }
            26 -> {
                // Draws the content clipped to the left half of the area.
                val scope = p1 as s0.v_2
                val ad: f0.b_2 = scope.a
                // Half of the value from c0.e_2.d; 300 gives 150.
                val centerX: Float = c0.e_2.d(ad.b.I()) / 2.0f
                val iab: c2.u_2 = ad.b
                val topY: Float = c0.e_2.b(iab.I())
                // Read before drawing and passed back to O once scope.c() has run.
                val widthPx: Long = iab.I()
                iab.E().l()
                ((iab.b as Xh.d_2).b as c2.u_2).E().d(0.0f, 0.0f, centerX, topY, 1)
                scope.c()
                iab.E().f()
                iab.O(widthPx)
                Unit
            }
            // The cast checks only that p1 is a List; its elements are not checked.
            27 -> {
                // List<Nothing> fits any element type the callee expects.
                D_2.b(p1 as List<Nothing>)
            }
            28 -> {
                val contentDescription = p1 as h_2
                r_2.a(contentDescription, "mute_button")
                r_2.c(contentDescription, "mute_button")
                Unit
            }
            else -> {
                // Reached for kind 29 and above and for negative kinds.
                p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2
                Unit
            }
        }
    }
}
